package com.synelia.synelia

import android.os.Build
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Support.OnItemClick
import java.security.SecureRandom

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClick {

    lateinit var mView_reg: View

    private fun register(){
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString() != "") {
            if (mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString() != "") {
                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString() != "") {
                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString() != "") {
                        if (mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() != "") {
                            if (mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString() != "") {
                                if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() != "") {
                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() != "") {
                                        if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).text.toString() == mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()) {
                                            // Indian numbers (+91) must have exactly 10 digits
                                            if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                                                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString().length == 10) {
                                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                        if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                            // six-digit one-time code sent with the request
                                                            val rng = SecureRandom()
                                                            val result = String.format("%06d", rng.nextInt(999999))
                                                            val apiService2 = ApiInterface.Factory.create()
                                                            val call8 = apiService2.GetSetAccount("otp_send",
                                                                    mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                    "",
                                                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                    "",
                                                                    "",
                                                                    "",
                                                                    result,
                                                                    mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                    ""
                                                                    )
                                                            Log.d("REQUEST","${call8.toString()}")
                                                            call8.enqueue(RegisterCallback1(this,result))
                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                            val view = sc.view
                                                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                            } else {
                                                                tv.gravity = Gravity.BOTTOM
                                                            }
                                                            sc.show()
                                                        }
                                                    }else{
                                                        val rng = SecureRandom()
                                                        val result = String.format("%06d", rng.nextInt(999999))
                                                        val apiService2 = ApiInterface.Factory.create()
                                                        val call8 = apiService2.GetSetAccount("otp_send",
                                                                mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                result,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                ""
                                                        )
                                                        Log.d("REQUEST","${call8.toString()}")
                                                        call8.enqueue(RegisterCallback2(this,result))
                                                    }
                                                } else {
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                    val view = sc.view
                                                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                    } else {
                                                        tv.gravity = Gravity.BOTTOM
                                                    }
                                                    sc.show()
                                                }
                                            }else{
                                                if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                        val rng = SecureRandom()
                                                        val result = String.format("%06d", rng.nextInt(999999))
                                                        val apiService2 = ApiInterface.Factory.create()
                                                        val call8 = apiService2.GetSetAccount("otp_send",
                                                                mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                result,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                ""
                                                        )
                                                        Log.d("REQUEST","${call8.toString()}")
                                                        call8.enqueue(RegisterCallback3(this,result))
                                                    } else {
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                        val view = sc.view
                                                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            tv.gravity = Gravity.BOTTOM
                                                        }
                                                        sc.show()
                                                    }
                                                }else{
                                                    val rng = SecureRandom()
                                                    val result = String.format("%06d", rng.nextInt(999999))
                                                    val apiService2 = ApiInterface.Factory.create()
                                                    val call8 = apiService2.GetSetAccount("otp_send",
                                                            mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                            "",
                                                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            result,
                                                            mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                            ""
                                                    )
                                                    Log.d("REQUEST","${call8.toString()}")
                                                    call8.enqueue(RegisterCallback4(this,result))
                                                }
                                            }
                                        }else {
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Password Doesn't match", Snackbar.LENGTH_LONG)
                                            val view = sc.view
                                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                            } else {
                                                tv.gravity = Gravity.BOTTOM
                                            }
                                            sc.show()
                                        }
                                    }else{
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                        val view = sc.view
                                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            tv.gravity = Gravity.BOTTOM
                                        }
                                        sc.show()
                                    }
                                }else{
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                    val view = sc.view
                                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        tv.gravity = Gravity.BOTTOM
                                    }
                                    sc.show()
                                }
                            }else {
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                val view = sc.view
                                val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    tv.gravity = Gravity.BOTTOM
                                }
                                sc.show()
                            }
                        }else {
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                            val view = sc.view
                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            sc.show()
                        }
                    }else {
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                        val view = sc.view
                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            tv.gravity = Gravity.BOTTOM
                        }
                        sc.show()
                    }
                }else {
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                    val view = sc.view
                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        tv.gravity = Gravity.BOTTOM
                    }
                    sc.show()
                }
            }else {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                val view = sc.view
                val tv = view.findViewById<TextView>(R.id.snackbar_text)
                view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    tv.gravity = Gravity.BOTTOM
                }
                sc.show()
            }
        }else {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val view = sc.view
            val tv = view.findViewById<TextView>(R.id.snackbar_text)
            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                tv.gravity = Gravity.BOTTOM
            }
            sc.show()
        }
    }

}
