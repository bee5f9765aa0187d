/*
 * Collects the registration form, checks it locally, then sends it through a Retrofit call built
 * by ApiInterface.create(). The asynchronous callback reads status and flag from RegisterResponse:
 * status "ok" with a flag other than "0" saves the returned user in SessionManagement and opens
 * MainActivity, and every other outcome shows a red snackbar. A non-cancelable ProgressDialog is
 * shown before the request and hidden in each branch of the callback, so the form stays blocked
 * until the server answers or the call fails.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.app.ProgressDialog
import android.view.Gravity
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.RegisterResponse
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
   /**
    * Stays null until a registration succeeds, when it is created from the application context.
    */
   internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("Register")


        findViewById<AppCompatButton>(R.id.btn_signup).setOnClickListener { view ->
            val email = findViewById<EditText>(R.id.reg_email).text.toString()
            val name = findViewById<EditText>(R.id.reg_name).text.toString()
            val password = findViewById<EditText>(R.id.reg_password).text.toString()
            val cpassword = findViewById<EditText>(R.id.reg_cpassword).text.toString()
            val mob = findViewById<EditText>(R.id.reg_mob).text.toString()
            // Only exact empty strings are rejected, so input made of spaces passes this check.
            if (email == "" || name == "" || password == "" || cpassword == "" || mob == "") {
                showSnack("Please fill all field!")
            } else if (password != cpassword) {
                showSnack("Both password dont not match !")
            } else {
                val progress = ProgressDialog(this,R.style.AppTheme_Dark_Dialog)
                progress.setMessage("Loading..")
                progress.setCancelable(false)
                progress.isIndeterminate = false
                progress.show()
                var api = ApiInterface.create()
                // The arguments go in the order name, email, mob, password, which must match the
                // parameter order of goRegister.
                var call = api.goRegister(name, email, mob, password)
                call.enqueue(object : retrofit2.Callback<RegisterResponse> {
                    override fun onResponse(call: Call<RegisterResponse>?, response: Response<RegisterResponse>?) {
                        // Retrofit gives a null body for non-2xx replies or an unparsable payload,
                        // so these are treated like a network failure.
                        if (response == null || response.body() == null) {
                            progress.hide()
                            showSnack("Registration failed, please try again!")
                        } else {
                            // The !! on status, flag and message throws if the server leaves any
                            // of them out, even on error replies.
                            var _status = response.body()!!.status!!

                            var _flag = response.body()!!.flag!!
                            var _message = response.body()!!.message!!

                            if (_status == "ok") {
                                // With status "ok", a flag of "0" is shown as a rejection with the
                                // server's message; any other flag value counts as success.
                                if (_flag == "0") {
                                    showSnack(_message)
                                    progress.hide()
                                } else {
                                    progress.hide()

                                    var _uid = response.body()!!.uid!!
                                    var _email = response.body()!!.email!!
                                    var _mobile = response.body()!!.mobile!!
                                    var _name = response.body()!!.name!!
                                    session = SessionManagement(applicationContext)
                                    // The seven arguments must follow the parameter order of
                                    // SessionManagement.setId; the mobile and name values each
                                    // fill two slots.
                                    session!!.setId(_uid, _email, _mobile, _mobile, _name, _name, "")
                                    val intent = Intent(applicationContext, MainActivity::class.java)
                                    // This activity is not finished, so Back from MainActivity
                                    // returns to the form.
                                    startActivity(intent)
                                }
                            }else if (_status == "NA") {
                                showSnack("Account already exist!")
                                progress.hide()
                            } else {
                                showSnack(_message)
                                progress.hide()
                            }
                        }
                    }

                    override fun onFailure(call: Call<RegisterResponse>?, t: Throwable?) {
                        println(t)
                        println("4")
                        // the dialog is not cancelable, so it has to be closed here
                        progress.hide()
                        showSnack("Registration failed, please try again!")
                    }
                })

            }
        }
        findViewById<TextView>(R.id.link_login1).setOnClickListener { view ->
            val intent = Intent(applicationContext, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Shows msg as a long red snackbar anchored to the cordinate2 view, which must exist in
     * activity_register.
     */
    fun showSnack(msg:String) {
        val xsnackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate2), msg, Snackbar.LENGTH_LONG)
        val snackbarview = xsnackbar.view
        val tv = snackbarview.findViewById<TextView>(R.id.snackbar_text)
        snackbarview.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

        // textAlignment needs API 17 or later; older devices fall back to setting gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        } else {
            tv.gravity = Gravity.TOP

        }
        xsnackbar.show()

    }
    /**
     * Every menu item, including the up arrow enabled in onCreate, acts as Back; returning true
     * marks the event handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

}
