/*
 * Verifies an account with a six-digit code before sign-up is finished. The sign-up details and
 * the expected code arrive as intent extras. The user types the code, or a local broadcast
 * carrying an SMS fills it in, and onsub compares it with OTP before sending the sign-up request
 * and opening MainActivity on success. The resend link asks the server to send a freshly generated
 * code and, when the server accepts it, replaces OTP. disa runs a 30-second countdown through the
 * shared field coun, and the receiver is registered only between onResume and onPause.
 */
package com.synelia.synelia.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Response

import java.security.SecureRandom

class Varification : AppCompatActivity() {

    /**
     * Built in onCreate; it is registered only while the screen is resumed.
     */
    var receiver: BroadcastReceiver? = null
    /**
     * The resend link; it is disabled while a countdown runs and re-enabled by disa's delayed
     * post.
     */
    var res: TextView?=null
    var myCountDownTimer: MyCountDownTimer? = null
    var session: SessionManagement? = null

    var cmpname = ""
    var email = ""
    var phone = ""
    var whatsno = ""
    var name = ""
    var fname = ""
    var lname = ""
    var countrycode = ""
    var countrycode1 = ""
    /**
     * The code the typed input must equal; it is set from the "OTP" extra and replaced when a
     * resend is accepted.
     */
    var OTP = ""
    /**
     * The seconds shown in the counter view; disa resets it to 30 and each timer tick decrements
     * it.
     */
    var coun = 30
    var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_varification)
        title = ""

        //Session manager
        session = SessionManagement(applicationContext)

        session!!.setGetStart("1")
        // get the Intent that started this activity and extract the string
        val intent = getIntent()

        res=findViewById(R.id.resend)


        val New = intent.getStringExtra("New")
        // These six extras must be present, because they are read without a default into non-null
        // fields, unlike the four below that fall back to "".
        email = intent.getStringExtra("email")
        phone = intent.getStringExtra("phone")
        whatsno = intent.getStringExtra("whatsno")
        name = intent.getStringExtra("name")
        fname = intent.getStringExtra("fname")
        lname = intent.getStringExtra("lname")
        cmpname = intent.getStringExtra("cmpname") ?: ""

        countrycode = intent.getStringExtra("countrycode") ?: ""
        countrycode1 = intent.getStringExtra("countrycode1") ?: ""
        OTP = intent.getStringExtra("OTP") ?: ""
        password = intent.getStringExtra("password") ?: ""

        findViewById<TextView>(R.id.email1).text = "Email : $email"
        findViewById<TextView>(R.id.phone1).text = "Mobile Number : $countrycode $phone"


        // Only the "msg" entry shows the hint. Any other value opens LoginActivity, yet the rest
        // of onCreate still runs for this screen.
        if (New == "msg"){
            // A "+91" country code is told the code went by SMS, and every other country code is
            // told to check mail; either banner hides itself after 5 s.
            if (countrycode.equals("+91")){
                findViewById<TextView>(R.id.error_msg1).text = "Please check your sms for verification code"
                findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.green_light)
                Handler().postDelayed({
                    findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                }, 5000)
            }else{
                findViewById<TextView>(R.id.error_msg1).text = "Please check your mail for verification code"
                findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.green_light)
                Handler().postDelayed({
                    findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                }, 5000)
            }
        }else{
            startActivity(Intent(applicationContext, LoginActivity::class.java))
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action

                // The receiver is registered for the action "otp", and this check also ignores
                // case.
                if (action!!.equals("otp", ignoreCase = true)) {
                    val message = intent.getStringExtra("message")

                    // The code sits at a fixed position in the incoming SMS text
                    val OTP_Result = message!!.substring(65, 71)


                    // The code is taken from characters 65 to 70 of the SMS, so the message must
                    // be at least 71 characters long. It is shown in the input and submitted at
                    // once through onsub, just as a tap on the submit button would.
                    findViewById<EditText>(R.id.input_email1).setText(OTP_Result)
                    findViewById<TextView>(R.id.error_msg1).text = "Waiting for verification"
                    findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                    Handler().postDelayed({
                        findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                    }, 3000)
                    onsub()
                }
            }
        }


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Account Verification"

        findViewById<Button>(R.id.nextlogin1).setOnClickListener {
           onsub()
        }


        // Going back returns to the previous screen so the user can change the number.
        findViewById<ImageView>(R.id.changenum).setOnClickListener {
            super.onBackPressed()

        }

        // The resend flow disables the link and restarts the countdown at once, then asks the
        // server, with action "otp_send", to deliver a new code.
        findViewById<TextView>(R.id.resend).setOnClickListener {
            findViewById<TextView>(R.id.resend).setText("Resend OTP")
            res!!.setEnabled(false)
            disa()
            val random = SecureRandom()

            // The number is zero-padded to six digits; nextInt gives 0 to 999998, so 4821 becomes
            // "004821".
            val OTP = String.format("%06d", random.nextInt(999999))
            val call = ApiInterface.Factory.create().GetSetAccount("otp_send", email, "", phone, "", "", "", "", OTP,countrycode, "")
            Log.d("REQUEST", "" + call.toString())

            call.enqueue(object : retrofit2.Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    if (response != null && response.body() != null) {
                        if (response.body()!!.status.equals("ok")){
                            // Flag "0" means the server refused; its message is shown on a red
                            // banner and the stored code stays unchanged.
                            if (response.body()!!.flag.equals("0")){
                                val OTP = response.body()!!.message
                                findViewById<TextView>(R.id.error_msg1).text = OTP
                                findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.red_light)
                                Handler().postDelayed({
                                    findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                                }, 5000)
                            }else if (response.body()!!.flag.equals("1")){
                                findViewById<TextView>(R.id.resend).setText("Resend OTP")
                                // At this point OTP still names the code generated at the click,
                                // because the shadowing val below is declared after this line. The
                                // accepted new code therefore becomes the one onsub expects.
                                this@Varification.OTP = OTP
                                val OTP = response.body()!!.message
                                findViewById<TextView>(R.id.error_msg1).text = OTP
                                findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.green_light)
                                Handler().postDelayed({
                                    findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                                }, 5000)
                            }
                        }
                    }
                }

                // A network failure leaves the link disabled until disa's delayed post re-enables
                // it.
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }

        // The first countdown starts as soon as the screen opens, so resend is unavailable for its
        // first 28 s.
        disa()
    }

    /**
     * Restarts the countdown. Any running timer is cancelled first, so only one decrements coun,
     * and the resend link is re-enabled after 28 s, about when the counter hides.
     */
    fun disa(){
        coun = 30
        findViewById<TextView>(R.id.counter).visibility = View.VISIBLE

        myCountDownTimer?.cancel()
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        Handler().postDelayed({
            res!!.setEnabled(true)
        }, 28000)
    }

    /**
     * Checks the typed code and, when it matches, completes sign-up.
     */
    fun onsub(){
        // Empty input skips the server and shows "Enter verification code".
        if (findViewById<EditText>(R.id.input_email1).getText().toString() != "") {

            // The button is disabled during the request to block double submits, and every failure
            // path below restores it to "Submit".
            findViewById<Button>(R.id.nextlogin1).text = "Loading.."
            findViewById<Button>(R.id.nextlogin1).isEnabled = false

            // The comparison is an exact string match against OTP, done locally; the sign-up
            // request is sent only on a match.
            if (findViewById<EditText>(R.id.input_email1).getText().toString().equals(OTP)) {

                val call = ApiInterface.Factory.create().GetSetAccount("sign_with_email", email, password, phone, whatsno, fname, lname, cmpname, "",countrycode, countrycode1)
                Log.d("REQUEST", "" + call.toString())

                call.enqueue(object : retrofit2.Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        // Success needs a body whose status is "ok". The returned userid and the
                        // extras are saved in the session before MainActivity opens.
                        if (response != null && response.body() != null && response.body()!!.status.equals("ok")) {
                            val userID = response.body()!!.userid.toString()
                            session!!.setId(userID, email, phone, whatsno, name, fname, lname)
                            val intent = Intent(applicationContext, MainActivity::class.java)
                            startActivity(intent)
                        } else {
                            findViewById<Button>(R.id.nextlogin1).text = "Submit"
                            findViewById<Button>(R.id.nextlogin1).isEnabled = true
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        findViewById<Button>(R.id.nextlogin1).text = "Submit"
                        findViewById<Button>(R.id.nextlogin1).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })

            }else{
                findViewById<Button>(R.id.nextlogin1).text = "Submit"
                findViewById<Button>(R.id.nextlogin1).isEnabled = true
                findViewById<TextView>(R.id.error_msg1).text = "OTP is not valid!"
                findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.red_light)
                Handler().postDelayed({
                    findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
                }, 5000)
            }
        } else {
            findViewById<Button>(R.id.nextlogin1).text = "Submit"
            findViewById<Button>(R.id.nextlogin1).isEnabled = true
            findViewById<TextView>(R.id.error_msg1).setText("Enter verification code")
            findViewById<TextView>(R.id.error_msg1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_msg1).setBackgroundResource(R.color.red_light)
            Handler().postDelayed({
                findViewById<TextView>(R.id.error_msg1).visibility = View.INVISIBLE
            }, 5000)
        }
    }



    /**
     * Ticks about once a second and counts coun down on screen.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            coun -= 1
            findViewById<TextView>(R.id.counter).text = "$coun"

            // When coun reaches 1 the timer cancels itself and hides the counter, so onFinish runs
            // only if the timer expires before that.
            if (Integer.valueOf(coun).equals(1)) {
                myCountDownTimer!!.cancel()
                findViewById<TextView>(R.id.counter).visibility = View.GONE
            }
        }

        /**
         * Closes this screen when the timer runs out.
         */
        override fun onFinish() {
            finish()
        }
    }

    /**
     * The receiver is registered before super.onResume and unregistered in onPause, so SMS
     * broadcasts are handled only while the screen is in front.
     */
    override fun onResume() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, IntentFilter("otp"))
        }
        super.onResume()
    }




    override fun onPause() {
        super.onPause()
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
        }
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed();
        return true
    }

}
