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
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick

class ProductView : Activity(), OnItemClick {
    lateinit var mView_reg: View

    // Sign-up validation: checks each entry field, shows a snackbar for the first failure,
    // and otherwise sends the one-time password request.
    private fun register() {
        if ((mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString() != "") {
            if ((mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString() != "") {
                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString() != "") {
                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString() != "") {
                        if ((mView_reg.findViewById(R.id.input_firstname_pop) as EditText).text.toString() != "") {
                            if ((mView_reg.findViewById(R.id.input_lastname_pop) as EditText).text.toString() != "") {
                                if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() != "") {
                                    if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() != "") {
                                        if ((mView_reg.findViewById(R.id.input_cpassword_pop) as EditText).text.toString()
                                            == (mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString()
                                        ) {
                                            if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() == "+91") {
                                                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString().length == 10) {
                                                    if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                        if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                            val rand = java.security.SecureRandom()
                                                            val n = rand.nextInt(999999)
                                                            val formatted = String.format("%06d", n)
                                                            val mApiService = ApiInterface.create()
                                                            val mService = mApiService.GetSetAccount(
                                                                "otp_send",
                                                                (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                                "",
                                                                (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                                (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                formatted,
                                                                (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                                ""
                                                            )
                                                            Log.d("REQUEST", "" + mService.toString())
                                                            mService.enqueue(RegisterCallback1(this,formatted))
                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                            val snackbar = Snackbar.make(
                                                                mView_reg.findViewById(R.id.custpo_reg),
                                                                "Whatsapp Number must be 10 digit",
                                                                Snackbar.LENGTH_LONG
                                                            )
                                                            val sbView = snackbar.view
                                                            val textView =
                                                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                            sbView.setBackgroundColor(
                                                                ContextCompat.getColor(
                                                                    applicationContext,
                                                                    R.color.colorRed
                                                                )
                                                            )
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                textView.textAlignment =
                                                                    TextView.TEXT_ALIGNMENT_CENTER
                                                            } else {
                                                                textView.gravity =
                                                                    Gravity.BOTTOM
                                                            }
                                                            snackbar.show()
                                                        }
                                                    } else {
                                                        val rand = java.security.SecureRandom()
                                                        val n = rand.nextInt(999999)
                                                        val formatted = String.format("%06d", n)
                                                        val mApiService = ApiInterface.create()
                                                        val mService = mApiService.GetSetAccount(
                                                            "otp_send",
                                                            (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                            "",
                                                            (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                            (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            formatted,
                                                            (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                            ""
                                                        )
                                                        Log.d("REQUEST", "" + mService.toString())
                                                        mService.enqueue(RegisterCallback2(this,formatted))
                                                    }
                                                } else {
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                    val snackbar = Snackbar.make(
                                                        mView_reg.findViewById(R.id.custpo_reg),
                                                        "Phone Number must be 10 digit",
                                                        Snackbar.LENGTH_LONG
                                                    )
                                                    val sbView = snackbar.view
                                                    val textView =
                                                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                    sbView.setBackgroundColor(
                                                        ContextCompat.getColor(
                                                            applicationContext,
                                                            R.color.colorRed
                                                        )
                                                    )
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        textView.textAlignment =
                                                            TextView.TEXT_ALIGNMENT_CENTER
                                                    } else {
                                                        textView.gravity =
                                                            Gravity.BOTTOM
                                                    }
                                                    snackbar.show()
                                                }
                                            } else {
                                                if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                        val rand = java.security.SecureRandom()
                                                        val n = rand.nextInt(999999)
                                                        val formatted = String.format("%06d", n)
                                                        val mApiService = ApiInterface.create()
                                                        val mService = mApiService.GetSetAccount(
                                                            "otp_send",
                                                            (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                            "",
                                                            (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                            (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            formatted,
                                                            (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                            ""
                                                        )
                                                        Log.d("REQUEST", "" + mService.toString())
                                                        mService.enqueue(RegisterCallback3(this,formatted))
                                                    } else {
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                        val snackbar = Snackbar.make(
                                                            mView_reg.findViewById(R.id.custpo_reg),
                                                            "Whatsapp Number must be 10 digit",
                                                            Snackbar.LENGTH_LONG
                                                        )
                                                        val sbView = snackbar.view
                                                        val textView =
                                                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                        sbView.setBackgroundColor(
                                                            ContextCompat.getColor(
                                                                applicationContext,
                                                                R.color.colorRed
                                                            )
                                                        )
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.textAlignment =
                                                                TextView.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            textView.gravity =
                                                                Gravity.BOTTOM
                                                        }
                                                        snackbar.show()
                                                    }
                                                } else {
                                                    val rand = java.security.SecureRandom()
                                                    val n = rand.nextInt(999999)
                                                    val formatted = String.format("%06d", n)
                                                    val mApiService = ApiInterface.create()
                                                    val mService = mApiService.GetSetAccount(
                                                        "otp_send",
                                                        (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                        "",
                                                        (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                        (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                        "",
                                                        "",
                                                        "",
                                                        formatted,
                                                        (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                        ""
                                                    )
                                                    Log.d("REQUEST", "" + mService.toString())
                                                    mService.enqueue(RegisterCallback4(this,formatted))
                                                }
                                            }
                                        } else {
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                            val snackbar = Snackbar.make(
                                                mView_reg.findViewById(R.id.custpo_reg),
                                                "Password Doesn't match",
                                                Snackbar.LENGTH_LONG
                                            )
                                            val sbView = snackbar.view
                                            val textView =
                                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                            sbView.setBackgroundColor(
                                                ContextCompat.getColor(
                                                    applicationContext,
                                                    R.color.colorRed
                                                )
                                            )
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                textView.textAlignment =
                                                    TextView.TEXT_ALIGNMENT_CENTER
                                            } else {
                                                textView.gravity =
                                                    Gravity.BOTTOM
                                            }
                                            snackbar.show()
                                        }
                                    } else {
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                        val snackbar = Snackbar.make(
                                            mView_reg.findViewById(R.id.custpo_reg),
                                            "Fill all detail",
                                            Snackbar.LENGTH_LONG
                                        )
                                        val sbView = snackbar.view
                                        val textView =
                                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                        sbView.setBackgroundColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorRed
                                            )
                                        )
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            textView.textAlignment =
                                                TextView.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            textView.gravity = Gravity.BOTTOM
                                        }
                                        snackbar.show()
                                    }
                                } else {
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                    val snackbar = Snackbar.make(
                                        mView_reg.findViewById(R.id.custpo_reg),
                                        "Fill all detail",
                                        Snackbar.LENGTH_LONG
                                    )
                                    val sbView = snackbar.view
                                    val textView =
                                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                    sbView.setBackgroundColor(
                                        ContextCompat.getColor(
                                            applicationContext,
                                            R.color.colorRed
                                        )
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            } else {
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                val snackbar = Snackbar.make(
                                    mView_reg.findViewById(R.id.custpo_reg),
                                    "Fill all detail",
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView =
                                    sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        R.color.colorRed
                                    )
                                )
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        } else {
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                            val snackbar = Snackbar.make(
                                mView_reg.findViewById(R.id.custpo_reg),
                                "Fill all detail",
                                Snackbar.LENGTH_LONG
                            )
                            val sbView = snackbar.view
                            val textView =
                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.colorRed
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    } else {
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                        val snackbar = Snackbar.make(
                            mView_reg.findViewById(R.id.custpo_reg),
                            "Fill all detail",
                            Snackbar.LENGTH_LONG
                        )
                        val sbView = snackbar.view
                        val textView =
                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                        sbView.setBackgroundColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorRed
                            )
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    }
                } else {
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                    val snackbar = Snackbar.make(
                        mView_reg.findViewById(R.id.custpo_reg),
                        "Fill all detail",
                        Snackbar.LENGTH_LONG
                    )
                    val sbView = snackbar.view
                    val textView =
                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorRed
                        )
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }
            } else {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                val snackbar = Snackbar.make(
                    mView_reg.findViewById(R.id.custpo_reg),
                    "Fill all detail",
                    Snackbar.LENGTH_LONG
                )
                val sbView = snackbar.view
                val textView =
                    sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                sbView.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.colorRed
                    )
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        } else {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
            val snackbar = Snackbar.make(
                mView_reg.findViewById(R.id.custpo_reg),
                "Fill all detail",
                Snackbar.LENGTH_LONG
            )
            val sbView = snackbar.view
            val textView =
                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

}
