/*
 * Handles the login-check reply for SubCatalogView's login popup, and acts only when the body is
 * present and its status is "ok". The flag picks one of three paths. "0" re-enables the login
 * button and shows the server's message in a red snackbar inside the popup. "error" opens
 * Varification two seconds later with the account fields and the email given to the constructor.
 * Any other value saves the account in SessionManagement and restarts the activity. A null
 * response, a null body or any other status changes nothing. A network failure re-enables the
 * button and shows a toast.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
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

class SubCatalogViewLoginCheckCallback(private val activity: SubCatalogView, private val email: String) : Callback<AccountResponse> {
    @SuppressLint("SetTextI18n", "ShowToast")
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response != null) {
            val textView: TextView
            @SuppressLint("ShowToast") val sb: Snackbar
            if (response.body() != null && response.body()!!.status.equals("ok")) {
                val flag = response.body()!!.flag
                if (flag.equals("0")) {
                    activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
                    activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                    val txt = response.body()!!.message
                    sb = Snackbar.make(activity.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "$txt", Snackbar.LENGTH_LONG)
                    val sbView = sb.getView()
                    textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                    sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.red_light))

                    // textAlignment needs API 17 (JELLY_BEAN_MR1); older devices fall back to
                    // gravity instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView!!.gravity = Gravity.BOTTOM
                    }

                    sb.show()
                } else if (flag.equals("error")) {

                    val txt = response.body()!!.message


                    // Opens the verification screen with the account data after a short delay
                    Handler().postDelayed({
                        // String templates turn a null field into the text "null", so none of
                        // these extras is ever null.
                        val uid = "${response.body()!!.userid}"
                        val mo = "${response.body()!!.mobile}"
                        val wt = "${response.body()!!.whatsno}"
                        val nm: String? = "${response.body()!!.name}"
                        val fnm: String? = "${response.body()!!.fname}"
                        val lnm: String? = "${response.body()!!.lname}"


                        val homeIntent = Intent(activity.applicationContext, Varification::class.java)
                        homeIntent.putExtra("uid", uid)
                        homeIntent.putExtra("email", email)
                        homeIntent.putExtra("phone", mo)
                        homeIntent.putExtra("name", nm)
                        homeIntent.putExtra("fname", fnm)
                        homeIntent.putExtra("lname", lnm)
                        homeIntent.putExtra("whatsno", wt)
                        homeIntent.putExtra("New", "msg")
                        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(homeIntent)
                    }, 2000)



                } else {
                    // Unlike the "error" path, these values are passed as they are, so a null
                    // field reaches setId as null. The exception is uid, which toString() turns
                    // into "null".
                    val uid = response.body()!!.userid
                    val mo = response.body()!!.mobile
                    val wt = response.body()!!.whatsno
                    val nm: String? = response.body()!!.name
                    val fnm: String? = response.body()!!.fname
                    val lnm: String? = response.body()!!.lname

                    activity.session = SessionManagement(activity.applicationContext)
                    activity.session!!.setId(uid.toString(), email, mo, wt, nm, fnm, lnm)

                    // Restarts the screen with its own Intent. Finishing before starting, with
                    // transitions set to none around both calls and NO_ANIMATION on the Intent,
                    // makes it reload in place, now with a stored session.
                    val i = activity.intent
                    activity.overridePendingTransition(0, 0)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(i)
                }
            }
        }
    }
    @SuppressLint("ShowToast")
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        // Same reset as the "0" path, so the user can try again after a network error.
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
        Toast.makeText(activity.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
    }
}
