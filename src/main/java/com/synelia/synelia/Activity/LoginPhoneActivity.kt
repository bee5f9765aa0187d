/*
 * Reads the phone number typed into the phoneno field when the next button is tapped, then sends
 * an asynchronous "login_with_phone" account request. While it runs, the main layout is hidden and
 * the progress layout shown. Every callback path restores both. On a status "ok" reply, flag "0"
 * shows an error message for five seconds, and flag "1" opens PhoneVerifyPin with the returned
 * code, user id and the entered phone. A network failure shows a toast instead.
 */
package com.synelia.synelia.Activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Activities.PhoneVerifyPin
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPhoneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        setTitle("")

        var nextverify = findViewById<Button>(R.id.nextverify)
        nextverify.setOnClickListener {
            // The text is read when the button is tapped, not in onCreate, so each tap sends what
            // the field holds at that moment; despite its name, `otp` carries the phone number.
            val countryPickerView:EditText= findViewById(R.id.phoneno)
            val otp: String = countryPickerView.text.toString()

            // Hiding the form before the call keeps the button out of reach while a request is
            // pending; the progress layout replaces it until a callback runs.
            val main: LinearLayout = findViewById(R.id.main)
            main.setVisibility(View.GONE)
            val progress_main: LinearLayout = findViewById(R.id.progress_main)
            progress_main.setVisibility(View.VISIBLE)


            // Only the Type and Phone query parameters carry values; the other nine are empty
            // strings and are still sent as empty parameters.
            val api1 = ApiInterface.create().GetSetAccount("login_with_phone", "", "", otp,"","","","","","","");
            Log.d("REQUEST",""+api1.toString())
            // enqueue returns at once; on Android, Retrofit delivers onFailure or onResponse on
            // the main thread, which is why the callbacks can touch views directly.
            api1.enqueue(object : Callback<AccountResponse> {
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    Toast.makeText(applicationContext,"Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    main.setVisibility(View.VISIBLE)
                    progress_main.setVisibility(View.GONE)

                }

                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    // The layout is restored before any check, so a null body, a status other than
                    // "ok" or an unknown flag leaves the form visible with no further feedback.
                    main.setVisibility(View.VISIBLE)
                    progress_main.setVisibility(View.GONE)

                    if (response != null) {
                        // The safe call makes a null body compare unequal to "ok", so the `!!`
                        // reads below only run when a body exists.
                        if(response.body()?.status == "ok") {
                            val flag = response.body()!!.flag
                            if (flag == "0") {
                                val main: LinearLayout = findViewById(R.id.main)
                                main.setVisibility(View.VISIBLE)
                                val progress_main: LinearLayout =
                                    findViewById(R.id.progress_main)
                                progress_main.setVisibility(View.GONE)

                                val error_msg: TextView = findViewById(R.id.error_msg)
                                error_msg.setVisibility(View.VISIBLE)
                                // Handler() binds to the main looper here; after 5000 ms error_msg
                                // becomes INVISIBLE, which keeps its space in the layout rather
                                // than collapsing it.
                                Handler().postDelayed({
                                    val error_msg: TextView = findViewById(R.id.error_msg)
                                    error_msg.setVisibility(View.INVISIBLE)
                                }, 5000)
                            }
                            else if (flag == "1") {
                                val code = response.body()!!.code
                                val userid = response.body()!!.userid
                                // Starting from applicationContext rather than the activity
                                // requires FLAG_ACTIVITY_NEW_TASK, which is why it is added below;
                                // the extras travel under the keys "Code", "UserID" and "Phone".
                                val in1 = Intent(applicationContext, PhoneVerifyPin::class.java)
                                in1.putExtra("Code", code.toString())
                                in1.putExtra("UserID", userid.toString())
                                in1.putExtra("Phone", otp.toString())
                                in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                applicationContext.startActivity(in1)
                            }
                        }
                    }
                }
            })
        }
    }
}
