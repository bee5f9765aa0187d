package com.synelia.synelia.Activities

import android.app.Activity
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick
import java.security.SecureRandom

class ProductViewSingle : Activity(), OnItemClick {
    lateinit var mView_reg: View

    // Checks the sign-up form fields in turn, shows a message on failure,
    // and otherwise sends the one-time password request.
    private fun register() {
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString() != "") {
            if (mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString() != "") {
                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString() != "") {
                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString() != "") {
                        if (mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() !=
                                "") {
                            if (mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.
                                            toString() != "") {
                                if (mView_reg.findViewById<EditText>(R.id.ccode_pop).
                                                text.toString() != "") {
                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).
                                                    text.toString() != "") {
                                        if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop)
                                                .text.toString() ==
                                                mView_reg.findViewById<EditText>(R.id.
                                                        input_password_pop).text.toString())
                                        {
                                            if (mView_reg.findViewById<EditText>(R.id.ccode_pop).
                                                            text.toString() == "+91")
                                            {
                                                if (mView_reg.findViewById<EditText>(R.id.
                                                                input_phone_pop).text.toString().length == 10)
                                                {
                                                    if (mView_reg.findViewById<EditText>(R.id.
                                                                    ccodewhaats_pop).text.toString() == "+91")
                                                    {
                                                        if (mView_reg.findViewById<EditText>(R.id.
                                                                        input_whatsphone_pop).text.toString().length == 10)
                                                        {
                                                            val r = SecureRandom()
                                                            val sixDigitRandomNumber = r.nextInt(999999)
                                                            val str = String.format("%06d", sixDigitRandomNumber)
                                                            val apiService = ApiInterface.create()
                                                            val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                    findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.
                                                                            toString(), mView_reg.findViewById<EditText>(R.id.
                                                                    input_whatsphone_pop).text.toString(), "", "", "",
                                                                    str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.
                                                                            toString(), "")
                                                            Log.d("REQUEST", "" + call.toString())
                                                            call.enqueue(registerCallback1(this,
                                                                            str))
                                                        }
                                                        else
                                                        {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).
                                                                    text = "Sign Up"
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                            val snackbar = Snackbar.make(mView_reg.findViewById
                                                            <LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be" + " 10 digit",
                                                                    Snackbar.LENGTH_LONG)
                                                            val snackbarview = snackbar.view
                                                            val text =
                                                                    snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                            snackbarview.setBackgroundColor(ContextCompat.getColor
                                                            (applicationContext, R.color.colorRed))
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                                            {
                                                                text.textAlignment =
                                                                        View.TEXT_ALIGNMENT_CENTER
                                                            }else
                                                            {
                                                                text.gravity =
                                                                        Gravity.BOTTOM
                                                            }
                                                            snackbar.show()
                                                        }
                                                    }
                                                    else
                                                    {
                                                        val r = SecureRandom()
                                                        val sixDigitRandomNumber = r.nextInt(999999)
                                                        val str = String.format("%06d", sixDigitRandomNumber)
                                                        val apiService = ApiInterface.create()
                                                        val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(), mView_reg.
                                                                findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "",
                                                                str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                        Log.d("REQUEST", "" + call.toString())
                                                        call.enqueue(registerCallback2(this, str))
                                                    }
                                                }
                                                else
                                                {
                                                    mView_reg.findViewById<Button>
                                                    (R.id.nextlogin_popreg).text = "Sign Up"
                                                    mView_reg.findViewById<Button>
                                                    (R.id.nextlogin_popreg).isEnabled = true
                                                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                                            (R.id.custpo_reg), "Phone Number must be" +
                                                            " 10 digit", Snackbar.LENGTH_LONG)
                                                    val snackbarview = snackbar.view
                                                    val text =
                                                            snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                    snackbarview.
                                                    setBackgroundColor(ContextCompat.
                                                    getColor(applicationContext, R.color.colorRed))
                                                    if (Build.VERSION.SDK_INT >=
                                                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        text.textAlignment =
                                                                View.TEXT_ALIGNMENT_CENTER
                                                    }else
                                                    {
                                                        text.gravity =
                                                                Gravity.BOTTOM
                                                    }
                                                    snackbar.show()
                                                }
                                            }
                                            else
                                            {
                                                if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).
                                                                text.toString() == "+91")
                                                {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).
                                                                    text.toString().length == 10) {
                                                        val r = SecureRandom()
                                                        val sixDigitRandomNumber = r.nextInt(999999)
                                                        val str = String.format("%06d", sixDigitRandomNumber)
                                                        val apiService = ApiInterface.create()
                                                        val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(), mView_reg.
                                                                findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "",
                                                                str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                        Log.d("REQUEST", "" + call.toString())
                                                        call.enqueue(registerCallback3(this, str))
                                                    }
                                                    else
                                                    {
                                                        mView_reg.findViewById<Button>(R.id.
                                                                nextlogin_popreg).text = "Sign Up"
                                                        mView_reg.findViewById<Button>(
                                                                R.id.nextlogin_popreg).isEnabled = true
                                                        val snackbar = Snackbar.make(mView_reg.findViewById
                                                        <LinearLayout>
                                                        (R.id.custpo_reg), "Whatsapp Number must be" +
                                                                " 10 digit", Snackbar.LENGTH_LONG)
                                                        val snackbarview = snackbar.view
                                                        val text =
                                                                snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                        snackbarview.
                                                        setBackgroundColor(ContextCompat.
                                                        getColor(applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >=
                                                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            text.textAlignment =
                                                                    View.TEXT_ALIGNMENT_CENTER
                                                        }else
                                                        {
                                                            text.gravity =
                                                                    Gravity.BOTTOM
                                                        }
                                                        snackbar.show()
                                                    }
                                                }
                                                else
                                                {
                                                    val r = SecureRandom()
                                                    val sixDigitRandomNumber = r.nextInt(999999)
                                                    val str = String.format("%06d", sixDigitRandomNumber)
                                                    val apiService = ApiInterface.create()
                                                    val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                            findViewById<EditText>
                                                            (R.id.input_email_pop).text.
                                                                    toString(), "", mView_reg.
                                                            findViewById<EditText>
                                                            (R.id.input_phone_pop).text.
                                                                    toString(), mView_reg.
                                                            findViewById<EditText>(R.id.
                                                                    input_whatsphone_pop).text.
                                                                    toString(), "", "", "", str,
                                                            mView_reg.
                                                            findViewById<EditText>(R.id.
                                                                    ccode_pop).text.
                                                                    toString(), "")
                                                    Log.d("REQUEST", "" + call.toString())
                                                    call.enqueue(registerCallback4(this, str))
                                                }
                                            }
                                        }
                                        else
                                        {
                                            mView_reg.findViewById<Button>
                                            (R.id.nextlogin_popreg).
                                                    text = "Sign Up"
                                            mView_reg.findViewById<Button>
                                            (R.id.nextlogin_popreg).isEnabled = true
                                            val snackbar = Snackbar.make(mView_reg.findViewById
                                            <LinearLayout>
                                            (R.id.custpo_reg), "Password Doesn't match",
                                                    Snackbar.LENGTH_LONG)
                                            val snackbarview = snackbar.view
                                            val text =
                                                    snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                            snackbarview.
                                            setBackgroundColor(ContextCompat.
                                            getColor(applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >=
                                                    Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                text.textAlignment =
                                                        View.TEXT_ALIGNMENT_CENTER
                                            }
                                            else
                                            {
                                                text.gravity =
                                                        Gravity.BOTTOM
                                            }
                                            snackbar.show()
                                        }
                                    }
                                    else
                                    {
                                        mView_reg.findViewById<Button>(R.id.
                                                nextlogin_popreg).text = "Sign Up"
                                        mView_reg.findViewById<Button>(R.id.
                                                nextlogin_popreg).isEnabled = true
                                        val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                                (R.id.custpo_reg), "Fill all detail",
                                                Snackbar.LENGTH_LONG)
                                        val snackbarview = snackbar.view
                                        val text = snackbarview.findViewById<View>(R.id.snackbar_text)
                                                as TextView
                                        snackbarview.
                                        setBackgroundColor(ContextCompat.
                                        getColor(applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >=
                                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            text.textAlignment =
                                                    View.TEXT_ALIGNMENT_CENTER
                                        }
                                        else
                                        {
                                            text.gravity =
                                                    Gravity.BOTTOM
                                        }
                                        snackbar.show()
                                    }
                                }
                                else
                                {
                                    mView_reg.findViewById<Button>
                                    (R.id.nextlogin_popreg).text = "Sign Up"
                                    mView_reg.findViewById<Button>
                                    (R.id.nextlogin_popreg).isEnabled = true
                                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                            (R.id.custpo_reg), "Fill all detail",
                                            Snackbar.LENGTH_LONG)
                                    val snackbarview = snackbar.view
                                    val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                    snackbarview.setBackgroundColor(ContextCompat.
                                    getColor(applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >=
                                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        text.textAlignment =
                                                View.TEXT_ALIGNMENT_CENTER
                                    }
                                    else
                                    {
                                        text.gravity =
                                                Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            }
                            else
                            {
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                        (R.id.custpo_reg), "Fill all detail",
                                        Snackbar.LENGTH_LONG)
                                val snackbarview = snackbar.view
                                val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                snackbarview.
                                setBackgroundColor(ContextCompat.
                                getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >=
                                        Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    text.textAlignment =
                                            View.TEXT_ALIGNMENT_CENTER
                                }
                                else
                                {
                                    text.gravity =
                                            Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }
                        else
                        {
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                    (R.id.custpo_reg), "Fill all detail",
                                    Snackbar.LENGTH_LONG)
                            val snackbarview = snackbar.view
                            val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbarview.
                            setBackgroundColor(ContextCompat.
                            getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >=
                                    Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                text.textAlignment =
                                        View.TEXT_ALIGNMENT_CENTER
                            }
                            else
                            {
                                text.gravity =
                                        Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                    else
                    {
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                (R.id.custpo_reg), "Fill all detail",
                                Snackbar.LENGTH_LONG)
                        val snackbarview = snackbar.view
                        val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                        snackbarview.
                        setBackgroundColor(ContextCompat.
                        getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            text.textAlignment =
                                    View.TEXT_ALIGNMENT_CENTER
                        }
                        else
                        {
                            text.gravity =
                                    Gravity.BOTTOM
                        }
                        snackbar.show()
                    }
                }
                else
                {
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                            (R.id.custpo_reg), "Fill all detail",
                            Snackbar.LENGTH_LONG)
                    val snackbarview = snackbar.view
                    val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbarview.
                    setBackgroundColor(ContextCompat.
                    getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >=
                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        text.textAlignment =
                                View.TEXT_ALIGNMENT_CENTER
                    }
                    else
                    {
                        text.gravity =
                                Gravity.BOTTOM
                    }
                    snackbar.show()
                }
            }
            else
            {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                        (R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                val snackbarview = snackbar.view
                val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                snackbarview.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
                else
                {
                    text.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }
        else
        {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                    (R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarview = snackbar.view
            val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
            snackbarview.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            else
            {
                text.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }
}
