/*
 * Sign-in screen that sends the typed email and password to the account endpoint through Retrofit
 * and routes the user by the reply. On creation it sends an already logged-in session to the main
 * screen, marks the get-start step, and can show a reset-password notice. A tap on the login
 * button disables it and enqueues the login call. The callback re-enables the button when the call
 * fails, the status is not ok, or the flag is 0 or error; any other flag stores the user in the
 * session. Separately, prepareData fetches the country list that the sign-up link passes on.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.SessionManagement

import kotlinx.android.synthetic.main.activity_login__fw.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity_FW : AppCompatActivity() {

    /**
     * Created in onCreate and created again after a successful login; it is nullable so it can be
     * declared before a Context exists.
     */
    internal var session: SessionManagement? = null
    /**
     * Raw pieces of the country string split on "@"; each country response replaces it.
     */
    internal var countrnameyarr = ArrayList<String>()
    /**
     * Country values handed to the sign-up screen. It is filled asynchronously and only appended
     * to, so a sign-up tap before the country reply arrives passes whatever has been added so far,
     * possibly nothing.
     */
    internal var countrynameval = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login__fw)
        supportActionBar!!.setTitle("Sign In")
        title = ""
        session = SessionManagement(applicationContext)
        if (session!!.isLoggedIn()) {
            val i = Intent(applicationContext, MainActivity::class.java)
            startActivity(i)
        }
        // Runs on every creation of this screen, whether or not the session was already logged in.
        session!!.setGetStart("1")
        // When launched with extra New equal to msg, shows the reset-password notice in green for
        // 5000 ms; INVISIBLE keeps the view's layout space.
        if(intent.getStringExtra("New")=="msg") {
            error_msglog.text = "Please check your email for reset password"
            error_msglog.visibility = View.VISIBLE
            error_msglog.setBackgroundResource(R.color.green_light)
            Handler().postDelayed({
                error_msglog.visibility = View.INVISIBLE
            }, 5000)
        }
        nextlogin.setOnClickListener {
            // Relabels and disables the button before the request so another tap cannot start a
            // second login while one is pending; the non-success paths below restore "Login".
            nextlogin.text = "Loading.."
            nextlogin.isEnabled = false
            // Both fields must be non-empty; whitespace-only input still passes this check.
            if (input_passwordlog.text.toString() != "" && input_emaillog.text.toString() != "") {
                val `is` = ApiInterface.Factory.create()
                // Action login_with_email with email and password; the remaining eight parameters
                // are sent empty.
                val call = `is`.GetSetAccount("login_with_email", input_emaillog.text.toString(),
                        input_passwordlog.text.toString(), "", "", "",
                        "", "", "", "", "")
                Log.d("REQUEST", call.toString() + "")
                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        if (response != null) {
                            // Status must equal "ok" exactly (case-sensitive). A missing body
                            // makes status?. yield null, and null.equals returns false, so it
                            // falls to the else branch.
                            if (response.body()?.status.equals("ok", ignoreCase = false)) {

                                val flag = response.body()!!.flag
                                // Flag "0" shows the server message for 2000 ms with the button
                                // usable again.
                                if (flag == "0") {
                                    nextlogin.text = "Login"
                                    nextlogin.isEnabled = true
                                    val message = response.body()!!.message
                                    error_msglog.text = message
                                    error_msglog.visibility = View.VISIBLE
                                    Handler().postDelayed({
                                        error_msglog.visibility = View.INVISIBLE
                                    }, 2000)
                                } else if (flag == "error") {
                                    nextlogin.text = "Login"
                                    nextlogin.isEnabled = true
                                    val message = response.body()!!.message
                                    main.visibility = View.VISIBLE
                                    progress_main.visibility = View.GONE
                                    error_msglog.text = message
                                    error_msglog.visibility = View.VISIBLE
                                    Handler().postDelayed({
                                        error_msglog.visibility = View.INVISIBLE
                                        // Fields are read after the delay; toString turns a null
                                        // field into the text "null". The uid extra carries
                                        // userid.
                                        val name = response.body()!!.userid.toString()
                                        val mobile = response.body()!!.mobile.toString()
                                        val whatsno = response.body()!!.whatsno.toString()
                                        val nam = response.body()!!.name.toString()
                                        val fname = response.body()!!.fname.toString()
                                        val lname = response.body()!!.lname.toString()
                                        val i = Intent(applicationContext, Varification::class.java)
                                        i.putExtra("uid", name)
                                        i.putExtra("email", input_emaillog.text.toString())
                                        i.putExtra("phone", mobile)
                                        i.putExtra("name", nam)
                                        i.putExtra("fname", fname)
                                        i.putExtra("lname", lname)
                                        i.putExtra("whatsno", whatsno)
                                        i.putExtra("New", "msg")
                                        // Starting from the application context rather than the
                                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        applicationContext.startActivity(i)
                                    }, 2000)
                                } else {
                                    // Any other flag counts as a successful login: the reply's
                                    // fields go into a fresh session and the main screen opens.
                                    // The button stays disabled on this path.
                                    val userid = response.body()!!.userid
                                    val mobile = response.body()!!.mobile
                                    val whatsno = response.body()!!.whatsno
                                    val nam = response.body()!!.name
                                    val fname = response.body()!!.fname
                                    val lname = response.body()!!.lname
                                    session = SessionManagement(applicationContext)
                                    // The email stored is the one typed into the field, not one
                                    // from the reply.
                                    session!!.setId(userid.toString(), input_emaillog.text.toString(), mobile, whatsno, nam, fname, lname)
                                    val i = Intent(applicationContext, MainActivity::class.java)
                                    startActivity(i)
                                }

                            } else {
                                // Only the button is restored here; no message is shown.
                                nextlogin.text = "Login"
                                nextlogin.isEnabled = true
                            }
                        }

                    }

                    // On a network or conversion failure, restores the button and the main view,
                    // hides the progress view, and shows a long toast.
                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        nextlogin.text = "Login"
                        nextlogin.isEnabled = true
                        main.visibility = View.VISIBLE
                        progress_main.visibility = View.GONE
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })
            } else {
                // If either field is empty, the button is restored at once and a message shows for
                // 5000 ms.
                nextlogin.text = "Login"
                nextlogin.isEnabled = true
                error_msglog.text = "Fill all detail"
                error_msglog.visibility = View.VISIBLE
                Handler().postDelayed({ error_msglog.visibility = View.INVISIBLE }, 5000)
            }

        }
        // Runs independently of the login flow; its result only feeds the sign-up link.
        prepareData()

        link_signup1.setOnClickListener {
            val i = Intent(applicationContext, SignEmail::class.java)
            // Passed as a Serializable ArrayList extra.
            i.putExtra("countryval", countrynameval)
            startActivity(i)
        }
        forgot1.setOnClickListener {
            val i = Intent(applicationContext, ForgotActivity::class.java)
            startActivity(i)
        }

    }

    /**
     * The server returns all countries as one string joined by "@"; for example "A@B" yields
     * entries A and B, each appended to countrynameval. A null country field becomes the single
     * entry "null".
     */
    private fun prepareData() {
        val `is` = ApiInterface.Factory.create()
        val call = `is`.Getcountry("")
        Log.d("REQUEST", call.toString() + "")
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                // A null response or body is ignored, and the list keeps its current contents.
                if (response != null && response.body() != null) {
                    val countryval = response.body()!!.country.toString()
                    countrnameyarr = ArrayList(countryval.split("@"))

                    for (ref in countrnameyarr.indices) {
                        countrynameval.add(countrnameyarr[ref])
                    }
                }
            }

            // On failure the list stays unchanged; the throwable is only printed.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
}
