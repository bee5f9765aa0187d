package com.synelia.synelia

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import java.io.File
import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener, OnItemClick {


    var session: SessionManagement? = null
    private var dialog: AlertDialog? = null
    private lateinit var ProductID: String
    lateinit var mView: View
    private lateinit var IntentImage: ArrayList<String>
    private lateinit var imogene: ArrayList<String>
    private var couname: String? = null
    private var couname1: String? = null
    private lateinit var variationnotsel: String


    private fun addtocart(qty: String, spin1: String) {
        // "not" marks that no variation is chosen; no request is sent and the Add button is
        // restored so the user can retry.
        if (variationnotsel.equals("not")){
            val snack = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val view = snack.view
            val tv = view.findViewById(R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
            // textAlignment exists only from API 17; older devices fall back to gravity.
            if (Build.VERSION.SDK_INT >= 17) {
                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                tv.gravity = Gravity.BOTTOM
            }
            snack.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        }else{
            val user = session!!.getUserDetails()
            val fid = user["FID"]
            // Always 0 for this path.
            var interested: Int = 0
            val service = ApiInterface.Factory_2.create()
            // parseInt throws NumberFormatException unless fid, qty and ProductID are decimal
            // integers; fid!! throws if the session has no "FID".
            val call = service.GetSetCart("add_to_cart",Integer.parseInt(fid!!),Integer.parseInt(qty),Integer.parseInt(ProductID),interested,"",spin1)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        // Only "ok" and "error" are handled; any other status makes no UI change.
                        if (response.body()!!.status == "ok") {
                            // The cart badge shows the count returned by the server.
                            findViewById<TextView>(R.id.totitem1).setText(response.body()!!.count.toString())
                            val maiv = findViewById<RelativeLayout>(R.id.contain_main)
                            val snack = Snackbar.make(maiv, "Product added to cart.", Snackbar.LENGTH_LONG)
                            val view = snack.view
                            val tv = view.findViewById(R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.green_light))
                            if (Build.VERSION.SDK_INT >= 17) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            snack.show()

                            // The dialog closes only on success; on "error" it stays open so the
                            // selection can be changed.
                            dialog!!.dismiss()

                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                        if (response.body()!!.status == "error") {
                            val snack = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "" + response.body()!!.message, Snackbar.LENGTH_LONG)
                            val view = snack.view
                            val tv = view.findViewById(R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
                            if (Build.VERSION.SDK_INT >= 17) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            snack.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                    }
                }

                // On a network failure the Add button is restored so the request can be repeated.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }
    }

    private fun shareimag(productName : String){

        // Cleared first so names from an earlier share don't carry over into this list.
        imogene.clear()
        for (i in 0 until IntentImage.size) {
            var im = ""
            im = IntentImage.get(i)
            im = im.trim()
            println("hiiiiii : $im")
            // load the image as a bitmap and save it to the downloads folder once ready
            Glide.with(applicationContext)
                    .asBitmap()
                    .load(im)
                    .into(object : SimpleTarget<Bitmap>() {
                        // Glide calls this asynchronously, once per image, possibly after the loop
                        // has ended; i is the value for this iteration.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            downImage(resource,i,productName)
                        }
                    })
            // Each image gets the name P plus its list index, so the third URL becomes JPEG_P2.jpg
            // under Downloads/Flaw Swing/<productName>/, the same index that goes to downImage.
            imogene.add("P" + i.toString())
        }
        val shareImage: MutableList<Uri> = ArrayList()
        for (img in imogene) {
            shareImage.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Flaw Swing/"+productName+"/JPEG_" + img + ".jpg")))
        }
        // The chooser opens 2000 ms after posting, whether or not every onResourceReady above has
        // run by then; the progress bar is hidden at the same moment.
        val handler = Handler()
        handler.postDelayed({
            val main_progress = findViewById<ProgressBar>(R.id.main_progress)
            main_progress.setVisibility(View.GONE)
            val shareIntent = Intent()
            shareIntent.setAction(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // shareImage is an ArrayList, which is Serializable, so the cast succeeds.
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImage as Serializable)
            shareIntent.type = "image/jpeg"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "send"))
        }, 2000)
    }

    /**
     * sta picks the target: "mob" fills ccode_pop and couname, "whats" fills ccodewhaats_pop and
     * couname1, and any other value only makes the request.
     */
    private fun callcoucode(sta: String, country: String) {
        val service = ApiInterface.Factory_2.create()
        val call = service.Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val res = response.body()!!.countrycode.toString()
                    if (sta == "mob") {
                        val mcn = mView_reg.findViewById<EditText>(R.id.ccode_pop)!!
                        // A countrycode of 91 becomes "+91".
                        mcn.setText("+$res")
                        couname = "+$res"
                    }

                    if (sta == "whats") {
                        val mcn = mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)!!
                        mcn.setText("+$res")
                        couname1 = "+$res"
                    }

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
}
