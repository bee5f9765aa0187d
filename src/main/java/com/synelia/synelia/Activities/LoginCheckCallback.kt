/*
 * Retrofit callback for a login request made from ProductView with the given email. When the
 * body's status is "ok", its flag picks the outcome. "0" re-enables the login button and shows the
 * server message in a red, centered Snackbar. "error" opens Varification after two seconds with
 * the account fields, and any other flag stores the account in SessionManagement and restarts
 * ProductView without animation. Failures, including a missing body, reset the button and show a
 * Toast.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCheckCallback internal constructor(private val productView: ProductView, private val email: String) : Callback<AccountResponse> {

    /**
     * A null response is ignored. A null body is handled as a failure.
     */
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

        // A null response does nothing and the button is not reset; a status other than "ok" is
        // also left unhandled.
        if (response != null) {
            if (response.body() == null) {
                onFailure(call, IllegalStateException("Empty response body"))
                return
            }
            if (response.body()!!.status == "ok") {
                val flag = response.body()!!.flag
                if (flag == "0") {
                    // Restores the button text and enables it again so the user can retry.
                    productView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
                    productView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                    val message = response.body()!!.message
                    val snackbar = Snackbar.make(productView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "$message", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext, R.color.red_light))
                    // textAlignment needs API 17, so older devices center the text with gravity
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.CENTER_HORIZONTAL
                    }
                    snackbar.show()

                } else if (flag == "error") {
                    response.body()!!.message
                    // The delayed block reads response.body() again when it runs; each field is
                    // turned into a string by a template, so a null value becomes the text null.
                    Handler().postDelayed({
                        val tokenid = "${response.body()!!.userid}"
                        val mobile = "${response.body()!!.mobile}"
                        val whatsno = "${response.body()!!.whatsno}"
                        val name = "${response.body()!!.name}"
                        val fname = "${response.body()!!.fname}"
                        val lname = "${response.body()!!.lname}"

                        // Extras carry the account fields, the email given to this callback and a
                        // fixed New marker.
                        val intent = Intent(productView.applicationContext, Varification::class.java)
                        intent.putExtra("uid", tokenid)
                        intent.putExtra("email", email)
                        intent.putExtra("phone", mobile)
                        intent.putExtra("name", name)
                        intent.putExtra("fname", fname)
                        intent.putExtra("lname", lname)
                        intent.putExtra("whatsno", whatsno)
                        intent.putExtra("New", "msg")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        productView.startActivity(intent)
                    }, 2000)


                } else {
                    // Fields are passed on as they are; only userid is turned into a string for
                    // setId.
                    val tokenid = response.body()!!.userid
                    val mobile = response.body()!!.mobile
                    val whatsno = response.body()!!.whatsno
                    val name = response.body()!!.name
                    val fname = response.body()!!.fname
                    val lname = response.body()!!.lname

                    productView.session = SessionManagement(productView.applicationContext)
                    productView.session!!.setId("$tokenid", email, mobile, whatsno, name, fname, lname)
                    // Restarts ProductView with its own intent. overridePendingTransition(0, 0)
                    // before finish and before startActivity, plus NO_ANIMATION, keeps the swap
                    // from animating.
                    val intent = productView.getIntent()
                    productView.overridePendingTransition(0, 0)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    productView.finish()
                    productView.overridePendingTransition(0, 0)
                    productView.startActivity(intent)
                }
            }
        }
    }

    /**
     * Also reached from onResponse when the body is null, so the button reset here covers both
     * cases.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        productView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
        productView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
        Toast.makeText(productView.applicationContext, "Something went wrong! Please re-open the app. 9", Toast.LENGTH_LONG).show()
    }
}
