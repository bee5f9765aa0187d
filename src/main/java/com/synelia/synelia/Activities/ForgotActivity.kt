/*
 * Collects an email address, sends it to the server's forgot-password call and sends the user back
 * to the login screen when it succeeds. The submit listener checks the field, swaps the form for a
 * progress view and enqueues the Retrofit call. The callbacks then either open LoginActivity with
 * an extra that makes it show a reset notice, or restore the form and show an error that clears
 * itself after five seconds. The button label, its enabled state and the visibility of the form
 * and progress views are the state each path sets back.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Support.SessionManagement
import kotlinx.android.synthetic.main.activity_forgot.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNREACHABLE_CODE")
class ForgotActivity : AppCompatActivity() {

    internal var session: SessionManagement? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot)
        title = ""
        session = SessionManagement(applicationContext)
        session!!.setGetStart("1")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title="Forgot Password"
        val buttonlogin = nextlogin1


        buttonlogin.setOnClickListener {

            // Only a literally empty field is rejected; a single space passes and is sent as is.
            if (input_email1.text.toString() != "") {

                // Disabling the button keeps repeated taps from enqueuing a second request while
                // this one is pending; the error and failure paths below re-enable it.
                buttonlogin.setText("Loading..")
                buttonlogin.setEnabled(false)

                main1.visibility = View.GONE
                progress_main1.visibility = View.VISIBLE

                val apiService : ApiInterface = ApiInterface.Factory.create()
                val call : Call<ForgotResponse> = apiService.goForgot(input_email1.text.toString())
                Log.d("REQUEST",""+call.toString())
                // Retrofit on Android runs these callbacks on the main thread, so they can touch
                // the views directly.
                call.enqueue(object : Callback<ForgotResponse> {
                    override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {

                        if(response != null){
                            // A missing body or status is handled as "error"; both are read
                            // before the status is checked.
                            val status : String = response.body()?.status ?: "error"
                            // When the body has no message, the HTTP reason phrase of the response
                            // is shown instead.
                            val message : String = response.body()?.message ?: response.message()
                            if(status == "ok") {
                                val intent = Intent(applicationContext,LoginActivity::class.java)
                                // LoginActivity looks for the value msg in the New extra and shows
                                // a green snackbar asking the user to check their email.
                                intent.putExtra("New","msg")
                                startActivity(intent)

                                main1.visibility = View.VISIBLE
                                progress_main1.visibility = View.GONE

                            }else if(status == "error"){
                                buttonlogin.setText("Submit")
                                buttonlogin.setEnabled(true)

                                main1.visibility = View.VISIBLE
                                progress_main1.visibility = View.GONE

                                error_msg1.setText(message)
                                error_msg1.visibility = View.VISIBLE

                                // INVISIBLE rather than GONE keeps the message's space in the
                                // layout, so the form does not shift when it disappears after 5000
                                // ms.
                                Handler().postDelayed({
                                    error_msg1.visibility = View.INVISIBLE
                                }, 5000)

                            }
                        }
                    }
                    // Network or conversion failures arrive here. The button and the form are
                    // reset and the progress view is hidden.
                    override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                        buttonlogin.setText("Submit")
                        buttonlogin.setEnabled(true)
                        main1.visibility = View.VISIBLE
                        progress_main1.visibility = View.GONE
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app." , Toast.LENGTH_LONG).show()
                    }
                })


            } else {
                buttonlogin.setText("Submit")
                buttonlogin.setEnabled(true)

                error_msg1.setText("Enter email id")
                error_msg1.visibility = View.VISIBLE

                Handler().postDelayed({
                    error_msg1.visibility = View.INVISIBLE
                }, 5000)
            }

        }


        // Opens the login screen without the New extra, so no notice appears there.
        link_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)

            }
        })
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, acts as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
