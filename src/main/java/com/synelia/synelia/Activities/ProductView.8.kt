package com.synelia.synelia.Activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {
    internal lateinit var mView1: View
    private var dialog: AlertDialog? = null
    lateinit var mView: View

    internal var session: SessionManagement? = null
    private var ProductProtID = ""
    private lateinit var ProductName: String

    private lateinit var variationnotsel: String
    var myCountDownTimer: ProductView.MyCountDownTimer? = null

    private fun callWhatsapp1(status: Int, pack: String) {
        val url: String
        if (status == 1)
        {
            url = "Hi Alex!"
        }
        else
        {
            url = "Hi Sam!"
        }
        val pm: PackageManager
        val callIntent = Intent(Intent.ACTION_VIEW)
        try {

            pm = applicationContext.packageManager

            val registeredNumberWithCountryCode = "+910000000000"

            // The message goes after the number as a second query parameter, "&text=". URLEncoder
            // turns spaces into '+', which the link reads back as spaces.
            val toNumber = registeredNumberWithCountryCode + "&text=" + URLEncoder.encode(url, "UTF-8")

            // Pinning the package makes the link open in the chosen app rather than a browser or
            // chooser.
            callIntent.`package` = pack
            callIntent.data = Uri.parse("https://api.whatsapp.com/send?phone=$toNumber")
            // Without a matching activity nothing starts and nothing is shown, which avoids
            // ActivityNotFoundException.
            if (callIntent.resolveActivity(pm) != null) {
                startActivity(callIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsapp(status: Int) {

        // The consumer app is preferred over the business app. If neither is present, only a toast
        // is shown.
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val iswBInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (iswBInstalled) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }


    }

    private fun callWhatsappinq1(pack : String) {
        val url = "Hi.. I want to inquiry for "+ProductName
        val pm: PackageManager
        val callIntent = Intent(Intent.ACTION_VIEW)
        try {

            pm = applicationContext.packageManager

            val registeredNumberWithCountryCode = "+910000000000"

            val toNumber = registeredNumberWithCountryCode + "&text=" + URLEncoder.encode(url, "UTF-8")

            callIntent.`package` = pack
            callIntent.data = Uri.parse("https://api.whatsapp.com/send?phone=$toNumber")
            if (callIntent.resolveActivity(pm) != null) {
                startActivity(callIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsappinq() {

        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val iswBInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsappinq1("com.whatsapp")
        } else if (iswBInstalled) {
            callWhatsappinq1("com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }


    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent, and that
            // throw is what marks it as not installed.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }

    internal fun saveImage(finalBitmap: Bitmap, image_name: Int, fname : String): String? {

        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Images go into a per-name subfolder under the public Pictures directory.
        val file = File(path.toString() + "/Flaw Swing/"+ fname)
        var savedPath: String? = null
        // Only write when the folder exists or could be created
        if (file.exists() || file.mkdirs()) {

            // The file name comes only from image_name, e.g. 7 gives "JPEG_P7.jpg", so saving the
            // same number again overwrites that file.
            val fname = "JPEG_P$image_name.jpg"
            val f = File(file, fname)
            // The path is set before writing, so a non-null result means the folder was available,
            // not that the write succeeded.
            savedPath = f.absolutePath

            val fout: FileOutputStream
            try {
                fout = FileOutputStream(f)
                // Quality 100 is the highest JPEG setting. JPEG keeps no transparency.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return savedPath
    }

    internal fun downImage(finalBitmap: Bitmap, image_name: Int, fname : String): String? {

        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(path.toString() + "/Flaw Swing/"+ fname)
        var savedPath: String? = null
        // Only write when the folder exists or could be created
        if (file.exists() || file.mkdirs()) {

            val fname = "JPEG_P$image_name.jpg"
            val f = File(file, fname)
            savedPath = f.absolutePath

            val fout: FileOutputStream
            try {
                fout = FileOutputStream(f)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return savedPath
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item acts as back navigation
        onBackPressed()
        return true
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Rounds to whole pixels. Example: 8 dp at density 2.75 is 22 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    internal fun showSnack(msg: String) {

        val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Please Select Image!", Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment exists only from API 17, so older devices fall back to gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }
        snackbar.show()
    }

    private fun addtocart(qty: String, spin1: String) {

        // "not" marks that no variation is chosen. The button is restored so the user can pick one
        // and retry.
        if (variationnotsel == "not") {

            val snackbar = Snackbar.make(mView.findViewById(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<View>(R.id.donecart).isEnabled = true
            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
        } else {
            val user = session!!.userDetails
            val FID = user["FID"]

            println("valuepass=" + spin1 + "=" + ProductProtID + "===" + FID + qty.toString())

            val apiService = ApiInterface.Factory_2.create()
            // FID, qty and ProductProtID must all parse as integers, or parseInt throws before the
            // request is sent. ProductProtID's initial value does not parse.
            val call = apiService.GetSetCart("add_to_cart", Integer.parseInt(FID!!), Integer.parseInt(qty),
                    Integer.parseInt(ProductProtID), 0, "", spin1)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {

                        val STATUS = response.body()!!.getStatus()
                        val COUNT = response.body()!!.getCount()
                        // Status matching is case-sensitive. A status other than "ok" or "error"
                        // changes nothing on screen.
                        if (STATUS.equals("ok", ignoreCase = false)) {

                            (findViewById<View>(R.id.totitem) as TextView).text = COUNT.toString()

                            val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Product added to cart.", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            // The dialog closes only on success. On "error" it stays open, and the
                            // message appears inside it.
                            dialog!!.dismiss()
                            mView.findViewById<View>(R.id.donecart).isEnabled = true
                            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                        }
                        if (STATUS.equals("error", ignoreCase = false)) {

                            val message = response.body()!!.getMessage()

                            val snackbar = Snackbar.make(mView.findViewById(R.id.custpo), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<View>(R.id.donecart).isEnabled = true
                            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                    // After a network failure the button is restored so the add can be retried.
                    mView.findViewById<View>(R.id.donecart).isEnabled = true
                    (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app. 12", Toast.LENGTH_LONG).show();
                }
            })
        }

    }

    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Each tick lowers coun by one and shows it. Counting stops at 1, not at onFinish.
         * Example: coun 5 shows 4, 3, 2, 1 and then the counter is hidden.
         */
        override fun onTick(millisUntilFinished: Long) {
            coun--
            val tt = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
            tt.setText(coun.toString())
            if (Integer.valueOf(coun).equals(1)) {
                // This cancels whatever timer the outer field holds, so it stops this timer only
                // when that field refers to this instance.
                myCountDownTimer!!.cancel()
                val tt1 = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
                tt1.visibility = View.GONE
            }
        }

        override fun onFinish() {

        }
    }


    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Each item is assumed to take exactly one column; wider spans would put the offsets
            // in the wrong column.
            val column = position % spanCount // item column

            if (includeEdge) {
                // With edges, each column's left and right split the spacing so every gap totals
                // spacing. Example: spanCount 3, spacing 30 gives left/right of 30/10, 20/20 and
                // 10/30, so inner gaps are 10+20 = 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets top spacing here; every row gets bottom spacing, so rows
                // end up spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, the outer columns get 0 on their outer side. Example: spanCount
                // 3, spacing 30 gives 0/20, 10/10 and 20/0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                // Every row but the first gets top spacing, so there is no spacing above the first
                // row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
