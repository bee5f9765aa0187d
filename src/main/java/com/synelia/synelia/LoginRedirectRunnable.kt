/*
 * Runs two seconds after a login check returns flag "error" and opens the Varification screen. It
 * reads the user fields from the same Response that LoginCheckCallback received, together with the
 * email held by that callback. Each field goes into an Intent extra under its own key, and the
 * activity is started with FLAG_ACTIVITY_NEW_TASK.
 */
package com.synelia.synelia

import android.content.Intent

import com.synelia.synelia.Activities.Varification
import com.synelia.synelia.Response.AccountResponse

import retrofit2.Response

class LoginRedirectRunnable(
    val loginCheck: LoginCheckCallback,
    val response: Response<AccountResponse>
) : Runnable {

    override fun run() {
        // toString() on a nullable field gives "null" instead of throwing, so a missing field
        // reaches the next screen as that text.
        val uid = response.body()!!.userid.toString()
        val phone = response.body()!!.mobile.toString()
        val whatsapp_no = response.body()!!.whatsno.toString()
        val chat_userid = response.body()!!.name.toString()
        val firstname = response.body()!!.fname.toString()
        val lastname = response.body()!!.lname.toString()

        val intent =
                Intent(loginCheck.activity.applicationContext, Varification::class.java).apply {
                    putExtra("uid", uid)
                    putExtra("email", loginCheck.email)
                    putExtra("phone", phone)
                    putExtra("name", chat_userid)
                    putExtra("fname", firstname)
                    putExtra("lname", lastname)
                    putExtra("whatsno", whatsapp_no)
                    putExtra("New", "msg")
                }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        loginCheck.activity.startActivity(intent)
    }
}
