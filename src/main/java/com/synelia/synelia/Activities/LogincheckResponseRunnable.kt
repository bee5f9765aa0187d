/*
 * Runs on the delayed "error" path of LogincheckCallback and opens the Varification screen. It
 * passes the account fields from the held response, plus the email the callback was built with, as
 * string extras.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import com.synelia.synelia.Response.AccountResponse
import retrofit2.Response

class LogincheckResponseRunnable(
    private val callback: LogincheckCallback,
    private val response: Response<AccountResponse>
) : Runnable {

    override fun run() {
        // toString() makes each field a String extra; if a field is null, Kotlin turns it into the
        // text "null" rather than throwing.
        val uid = response.body()!!.userid.toString()
        val phone = response.body()!!.mobile.toString()
        val whatsno = response.body()!!.whatsno.toString()
        val name = response.body()!!.name.toString()
        val fname = response.body()!!.fname.toString()
        val lname = response.body()!!.lname.toString()

        val intent: Intent = Intent(callback.favourite.applicationContext,Varification::class.java)
        intent.putExtra("uid",uid)
        intent.putExtra("email",callback.email)
        intent.putExtra("phone",phone)
        intent.putExtra("name",name)
        intent.putExtra("fname",fname)
        intent.putExtra("lname",lname)
        intent.putExtra("whatsno",whatsno)
        intent.putExtra("New","msg")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        callback.favourite.startActivity(intent)
    }
}
