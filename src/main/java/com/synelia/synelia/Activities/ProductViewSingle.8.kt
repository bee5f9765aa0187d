package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingle : Activity(), OnItemClick {
    private var session: SessionManagement? = null
    lateinit var mView: View
    private var ProductName: String = ""
    private var ProductID: Int = 0
    private var variationnotsel: String = ""
    lateinit var mView1: View
    private var dialog: AlertDialog? = null
    private lateinit var myDialog: Dialog
    var myCountDownTimer: MyCountDownTimer? = null


    private fun addtocart(qty: String, spin1: String) {

        val SyneliaID: String?
        if (variationnotsel.equals("not", ignoreCase = false)) {
            val snackbar = Snackbar
                .make(
                    mView.findViewById<View>(R.id.custpo) as LinearLayout, "Please Select Variation",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    com.synelia.synelia.R.color.red_light
                )
            )
            // textAlignment exists only from API 17. Older devices fall back to gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        } else {

            // A missing FID throws at the !! below. A non-numeric FID or qty throws
            // NumberFormatException before any request is made.
            SyneliaID = session!!.userDetails["FID"] as String?


            println("valuepass=" + spin1 + "=" + ProductID + "===" + SyneliaID)

            //Create Retrofit

            val apiInterface = ApiInterface.Factory_2.create()

            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + Integer.parseInt(SyneliaID!!) + "&Qty=" + Integer.parseInt(
            qty) + "&ProId=" + ProductID +
                    "&CID=0&Pincode=")

            // The 0 and empty string fill the CID and Pincode slots, matching the logged URL.
            // spin1 carries the selected variation.
            val call = apiInterface.GetSetCart(
                "add_to_cart", Integer.parseInt(SyneliaID),
                Integer.parseInt(qty), ProductID, 0, "", spin1
            )
            Log.d("REQUEST", "" + call.toString())

            // Retrofit delivers these callbacks on the main thread, so views can be updated
            // directly.
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(
                    call: Call<CartResponse>,
                    response: Response<CartResponse>?
                ) {
                    if (response != null) {
                        val status = response.body()!!.status
                        val count = response.body()!!.count

                        // A status other than "ok" or "error" shows nothing and does not reset the
                        // donecart button.
                        if (status.equals("ok", ignoreCase = false)) {
                            // The success message is anchored to the activity layout, not mView,
                            // so it stays visible after the dialog is dismissed below.
                            findViewById<TextView>(R.id.totitem).text = count.toString()
                            val snackbar = Snackbar
                                .make(
                                    findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Product added to cart.",
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView =
                                sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.synelia.synelia.R.color.green_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            // Only success closes the dialog. On "error" it stays open so the user
                            // can change the selection and retry.
                            dialog!!.dismiss()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }

                        // The error snackbar is anchored inside mView, so it shows within the
                        // still-open dialog.
                        if (status.equals("error", ignoreCase = false)) {
                            val message = response.body()!!.message
                            val snackbar = Snackbar
                                .make(
                                    mView.findViewById<View>(R.id.custpo) as LinearLayout, message.toString(),
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.synelia.synelia.R.color.red_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true

                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true

                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app. 1",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })

        }

    }


    fun showdown() {
        // The layout is set again on every call, so the listeners below are rebound each time the
        // popup opens.
        myDialog.setContentView(R.layout.custompopup1)
        val txtclose = myDialog.findViewById<View>(R.id.close) as ImageView
        val whatsapp1 = myDialog.findViewById<View>(R.id.chat1) as Button
        val whatsapp2 = myDialog.findViewById<View>(R.id.chat2) as Button
        txtclose.setOnClickListener { myDialog.dismiss() }
        // chat1 passes 2 and chat2 passes 1. The number only selects the greeting in
        // callWhatsapp1.
        whatsapp1.setOnClickListener { callWhatsapp(2) }
        whatsapp2.setOnClickListener { callWhatsapp(1) }
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }

    private fun callWhatsapp1(status: Int, pack: String) {

        var location : String
        // Any value other than 1 gets the second greeting.
        if(status == 1) {
            location = "Hi Alex!"
        }
        else {
            location = "Hi Sam!"
        }
        val id = "+910000000000"
        val context = applicationContext

        val packageManager = context.packageManager
        val i = Intent(Intent.ACTION_VIEW)

        try {
            // The text is URL-encoded so spaces and characters in the greeting or product name
            // survive as one query value.
            val url = "https://api.whatsapp.com/send?phone=$id&text=" + URLEncoder.encode(
                location,
                "UTF-8"
            )
            // Pinning the package keeps the link from opening in a browser or a chooser.
            i.setPackage(pack)
            i.data = Uri.parse(url)
            // If no activity in that package handles the link, nothing is started and no message
            // is shown.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsapp(status: Int) {
        // The consumer app is preferred. The business app is used only when the consumer app is
        // absent.
        val whatsappInstalledOrNot = appInstalledOrNot("com.whatsapp")
        val whatsappInstalledOrNot1 = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalledOrNot) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (whatsappInstalledOrNot1) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun callWhatsappinq() {
        val whatsappInstalledOrNot = appInstalledOrNot("com.whatsapp")
        val whatsappInstalledOrNot1 = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalledOrNot) {
            callWhatsappinq1("com.whatsapp")
        } else if (whatsappInstalledOrNot1) {
            callWhatsappinq1("com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun callWhatsappinq1(pack: String) {

        val location = "Hi.. I want to inquiry for $ProductName"
        val id = "+910000000000"
        val uri : String
        val context = applicationContext

        val packageManager = context.packageManager
        val i = Intent(Intent.ACTION_VIEW)

        try {
            uri = "https://api.whatsapp.com/send?phone=$id&text=" + URLEncoder.encode(
                location,
                "UTF-8"
            )
            i.setPackage(pack)
            i.data = Uri.parse(uri)
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager

        return try {
            // NameNotFoundException is the only signal for "not installed". The returned info is
            // not used.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * Back always starts MainActivity instead of returning to the previous screen. This activity
     * is not finished here.
     */
    override fun onBackPressed() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        this.startActivity(intent)
    }

    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // Worked example with spanCount 3 and spacing 30: columns get left/right of 30/10,
                // 20/20 and 10/30. Each inner gap sums to 30, the same as the outer edges. Integer
                // division truncates when spacing is not a multiple of spanCount.
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset. Every row gets a bottom offset, so each
                // gap between rows is exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 30 give left/right of 0/20, 10/10 and
                // 20/0. The outer columns sit flush and inner gaps still sum to 30.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first is pushed down by spacing, so the first row touches
                // the top.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * The display drops by one per tick regardless of millisUntilFinished. The timer cancels
     * itself when the value reaches 1, so onFinish has nothing left to do.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            coun -= 1
            mView_vari.findViewById<TextView>(R.id.counter_pop)!!.text = coun.toString()
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.GONE
            }
        }

        override fun onFinish() {

        }
    }
}
