/*
 * Signs a user in with email and password and stores the returned account details before opening
 * MainActivity. onCreate first reads the New extra to show any notice requested by the screen that
 * opened it. It then wires the login button to a progress dialog that cannot be cancelled and to
 * an enqueued Retrofit call, whose callback either shows a message or saves a new session.
 * showSnack is the shared way to show red error messages, and two links open the registration and
 * forgot-password screens.
 */
package com.synelia.synelia.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.LoginResponse
import com.synelia.synelia.Support.SessionManagement
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNREACHABLE_CODE")
class LoginActivity : AppCompatActivity() {

    internal var session: SessionManagement? = null

    /**
     * Builds a long snackbar on the view with id cordinate, colours it red and centres its text;
     * centring needs API 17 or higher, and older versions fall back to top gravity.
     */
    fun showSnack(msg: String) {
        val snack = Snackbar.make(findViewById(R.id.cordinate), msg, Snackbar.LENGTH_LONG)
        val view = snack.view
        val tv = view.findViewById<View>(R.id.snackbar_text) as TextView
        // to change the background color of snack bar
        view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // center the snackbar text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        else
            tv.setGravity(Gravity.TOP)

        snack.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        getSupportActionBar()!!.setDisplayShowTitleEnabled(false);
        getSupportActionBar()!!.setTitle("");

        // getStringExtra returns null when the extra is absent, so neither branch runs; 1 asks for
        // the login-required notice, and msg is the value ForgotActivity passes after a reset
        // request succeeds.
        val msg1 = getIntent().getStringExtra("New")
        if(msg1 == "1"){
            showSnack("You must be login first!")
        }

        if(msg1 == "msg"){
            // Same styling as showSnack but with a green background, since this notice is a
            // confirmation rather than an error.
            val snack = Snackbar.make(findViewById(R.id.cordinate), "Please check your email for reset password", Snackbar.LENGTH_LONG)
            val view = snack.view
            val tv = view.findViewById<View>(R.id.snackbar_text) as TextView
            // to change the background color of snack bar
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
            // center the snackbar text
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            else
                tv.setGravity(Gravity.TOP)

            snack.show()
        }

        val buttonlogin = btnloginnow

        buttonlogin.setOnClickListener {
            // Both fields must be non-empty before any request is made.
            if (input_email.text.toString() != "") {
                if (input_password.text.toString() != "") {

                    // The dialog cannot be cancelled, so the form stays blocked until a callback
                    // hides it.
                    val mProgressDialog = ProgressDialog(this@LoginActivity,
                            R.style.AppTheme_Dark_Dialog)
                    mProgressDialog.setMessage("Loading..")
                    mProgressDialog.setCancelable(false)
                    mProgressDialog.setIndeterminate(false)
                    mProgressDialog.show()


                    val apiService : ApiInterface = ApiInterface.Factory.create()
                    val call : Call<LoginResponse> = apiService.goLogin(input_email.text.toString(), input_password.text.toString())
                    call.enqueue(object : Callback<LoginResponse> {
                        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {
                            // A missing response or body only hides the dialog, with no message to
                            // the user.
                            if(response == null || response.body() == null){
                                mProgressDialog.hide()
                            } else {
                                val status : String = response.body()!!.status!!
                                val flag : String = response.body()!!.flag!!
                                val msg : String = response.body()!!.message!!
                                // With status ok, flag 0 shows the server's own message and the
                                // user stays here; any other flag is taken as a successful
                                // sign-in.
                                if(status == "ok") {
                                    if(flag == "0"){
                                        showSnack(msg)
                                        mProgressDialog.hide()
                                    }else {
                                        mProgressDialog.hide()
                                        val userid : String = response.body()!!.userid!!
                                        val email : String = response.body()!!.email!!
                                        val mobile : String = response.body()!!.mobile!!
                                        val name : String = response.body()!!.name!!


                                        // Account fields from the body are saved through
                                        // SessionManagement before MainActivity starts.
                                        session = SessionManagement(applicationContext)
                                        session!!.setId(userid, email, mobile, mobile, name, name, "")
                                        val intent = Intent(applicationContext,MainActivity::class.java)
                                        startActivity(intent)
                                    }
                                }else if(status == "error"){
                                    // The error status ignores the server's message and shows a
                                    // fixed one.
                                    showSnack("Invalid Username and Password.............!")
                                    mProgressDialog.hide()
                                }
                            }
                        }
                        // Failures are only printed to standard output; hiding the dialog unblocks
                        // the form so the user can try again.
                        override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                            System.out.println(t)
                            System.out.println("4")
                            mProgressDialog.hide()
                        }
                    })


                } else {

                    showSnack("Enter Email Id or Username!")

                }

            } else {
                showSnack("Enter Email Id or Username!")
            }

        }


        // Both links start new activities and leave this one on the back stack.
        link_signup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val intent = Intent(applicationContext, RegisterActivity::class.java)
                startActivity(intent)

            }
        })

        forgot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val intent = Intent(applicationContext, ForgotActivity::class.java)
                startActivity(intent)

            }
        })
    }

    /**
     * Every menu item is treated as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

}
