package com.synelia.synelia

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener, OnItemClick {
    private var spinner: Spinner? = null
    var session: SessionManagement? = null

    lateinit var mView_login: View

    private lateinit var myDialog: Dialog
    private var adapter: AlbumsAdapter? = null

    private fun logincheck(u_name: String, pass: String) {
        // Empty username or password skips the request and shows the error Snackbar.
        if (u_name != "" && pass != "") {
            var callall = ApiInterface.Factory_2.create().GetSetAccount(
                "login_with_email",
                u_name, pass, "", "", "", "","", "","", "",""
            )
            Log.d("REQUEST", callall.toString() + "")
            callall.enqueue(LogincheckCallback(this, u_name))
        } else {
            // Re-enables the login button and resets its label, so the user can retry after
            // correcting the fields.
            mView_login!!.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
            mView_login!!.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(
                mView_login!!.findViewById<LinearLayout>(R.id.custpo_login),
                "Fill all detail",
                0
            )
            val sbView = snackbar.view
            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.red_light
                )
            )
            // textAlignment exists only from API 17. Older devices use gravity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun prepareData1() {

        // Blocks every touch on the window until the country list arrives, so the country spinners
        // can't be opened before they are filled; onResponse clears the flag.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        val call = ApiInterface.Factory_2.create().Getcountry("")
        Log.d("REQUEST", call.toString() + "")

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(
                call: Call<countryResponse>,
                response: Response<countryResponse>?
            ) {
                if (response != null) {
                    this@MainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    // The server sends countries as one '@'-separated string, and the prompt is
                    // added ahead of them. For example, "INDIA@NEPAL" gives countryval ["Select
                    // Country", "INDIA", "NEPAL"], with INDIA at position 1.
                    countryarr =
                        response.body()!!.country.toString().split("@") as ArrayList<String>
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size) {
                        countryval.add(countryarr.get(i))
                    }
                    val adapter = ArrayAdapter(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    );
                    adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item
                    );
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop).setAdapter(adapter)
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop)
                        .setTitle("Select Country")
                    // The match is exact and case-sensitive, so a list holding "India" does not
                    // preselect it.
                    val spinnerPosition: Int =
                        countryval.indexOf("INDIA")
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop)
                        .setSelection(spinnerPosition)

                    // Each spinner gets its own adapter, but both read the same countryval list.
                    val adapter1 = ArrayAdapter(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    );
                    adapter1.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item
                    );
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                        .setAdapter(adapter1)
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                        .setTitle("Select Country")
                    val spinnerPosition1: Int =
                        countryval.indexOf("INDIA")
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                        .setSelection(spinnerPosition1)

                }

            }


            override fun onFailure(call: retrofit2.Call<countryResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "coun Something went wrong! Please re-open the app." + "",
                    Toast.LENGTH_LONG
                ).show()
                println(t)
            }

        })

    }

    private fun calcart() {
        val call = ApiInterface.Factory_2.create()
            .GetSetCart(
                "view_cart",
                session!!.userDetails["FID"]!!.toInt(), 0, 0,0, "","")

        call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        if (response.body()!!.status == "ok") {
                            // The cart count is shown in totitem1 only when status is "ok". Other
                            // statuses leave the previous value.
                            var counttot = response.body()!!.count
                            findViewById<TextView>(R.id.totitem1).text =
                                counttot.toString()

                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<CartResponse>, t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                    println(t)
                }

            })
    }

    private fun downImage(
        finalBitmap: Bitmap,
        index: Int,
        s_id: String
    ): String? {
        // Once the directory exists, the path is set before writing. The caller gets it even if
        // compress or close throws. Null means only that the directory could not be made.
        var select: String? = null
        // For example, index 3 and s_id "A1" give Downloads/Flaw Swing/A1/JPEG_P3.jpg. The same
        // index and s_id overwrite the earlier file.
        val fname = "JPEG_P" + index + ".jpg"
        val extstr =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Flaw Swing/" + s_id
        val dirstr = File(extstr)
        var success = true
        if (!dirstr.exists()) {
            success = dirstr.mkdirs()
        }
        if (success) {
            val myFile = File(dirstr, fname)
            select = myFile.absolutePath
            try {
                val out = FileOutputStream(myFile)
                // Quality 100 is the highest JPEG setting, so files are as large as the format
                // allows.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return select
    }

    fun showdown() {
        myDialog.setContentView(R.layout.custompopup1);
        val txtclose = myDialog.findViewById<ImageView>(R.id.close1)
        val chatbtn = myDialog.findViewById<Button>(R.id.chat1)
        val chatbtn1 = myDialog.findViewById<Button>(R.id.chat2)

        txtclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                myDialog.dismiss()
            }
        })

        chatbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // chat1 passes 2 and chat2 passes 1. callWhatsapp1 maps 1 to "Hi Alex!" and
                // anything else to "Hi Sam!".
                callWhatsapp(2)
            }
        })

        chatbtn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callWhatsapp(1)
            }
        })

        // Makes the dialog window transparent, so only the layout's own background is drawn.
        myDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        myDialog.show()

    }

    private fun callWhatsapp1(u: Int, pack: String) {
        var number = ""
        if (u == 1) {
            number = "Hi Alex!"
        } else {
            number = "Hi Sam!"
        }
        val mPackageManager = applicationContext.packageManager
        val mIntent = Intent(Intent.ACTION_VIEW)
        try {

            // The greeting is URL-encoded. For example, "Hi Alex!" becomes "Hi+Alex%21".
            val url = "https://api.whatsapp.com/send?phone=" + "+915550100123" + "&text=" +
                    URLEncoder.encode(number, "UTF-8")

            // Restricts the intent to the chosen WhatsApp package, so the link never opens in a
            // browser.
            mIntent.setPackage(pack)

            mIntent.data = Uri.parse(url)
            // If no activity in that package handles the link, nothing happens and no message is
            // shown.
            if (mIntent.resolveActivity(mPackageManager) != null) {
                startActivity(mIntent)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsapp(u: Int) {
        // The consumer app is preferred. The business app is used only when the consumer app is
        // missing.
        val whatsapp = appInstalledOrNot("com.whatsapp")
        val whatsappb = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsapp) {
            callWhatsapp1(u, "com.whatsapp")
        } else if (whatsappb) {
            callWhatsapp1(u, "com.whatsapp.w4b")
        } else {
            Toast.makeText(
                applicationContext,
                "App is not currently installed on your phone",
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Same flow as callWhatsapp, but with one fixed greeting instead of a per-button one.
     */
    private fun callWhatsapp_sing() {
        val whatsapp = appInstalledOrNot("com.whatsapp")
        val whatsappb = appInstalledOrNot("com.whatsapp.w4b")
        var s: String
        var app = ""
        if (whatsapp) {
            s = "1"
            app = "com.whatsapp"
        } else if (whatsappb) {
            s = "1"
            app = "com.whatsapp.w4b"
        } else {
            s = "0"
        }
        if (s == "1") {
            var number = ""
            number = "Hi Example Store!"
            val mPackageManager = applicationContext.packageManager
            val mIntent = Intent(Intent.ACTION_VIEW)
            try {

                val url = "https://api.whatsapp.com/send?phone=" + "+915550100123" + "&text=" +
                        URLEncoder.encode(number, "UTF-8")

                mIntent.setPackage(app)

                mIntent.data = Uri.parse(url)
                if (mIntent.resolveActivity(mPackageManager) != null) {
                    startActivity(mIntent)
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                applicationContext,
                "App is not currently installed on your phone",
                Toast.LENGTH_LONG
            )
                .show()
        }

    }

    private fun appInstalledOrNot(s: String): Boolean {
        var appInstalledOrNot: Boolean = false
        var pm: PackageManager = getPackageManager()
        try {
            // Throws NameNotFoundException when the package isn't installed; the method returns
            // false in that case.
            pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES)
            appInstalledOrNot = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalledOrNot = false
        }
        return appInstalledOrNot
    }

}
