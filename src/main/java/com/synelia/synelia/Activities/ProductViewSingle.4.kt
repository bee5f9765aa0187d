package com.synelia.synelia.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.R
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement

import java.io.File
import java.io.FileOutputStream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingle : Activity(), OnItemClick {

    private var couname: String? = null
    private var couname1: String? = null
    private var session: SessionManagement? = null
    private var adapter_ret: AlbumsAdapter_ret? = null
    private var recyclerView_ret: RecyclerView? = null
    private var albumList_ret: MutableList<Album>? = null
    lateinit var pDialog: ProgressDialog
  

 

    /**
     * Each call makes a new dialog and replaces the one held in pDialog.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductViewSingle)
        pDialog.setMessage("Loading..")
        // Not cancelable, so Back cannot dismiss the dialog while loading.
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

   

    private fun prepareCatalog(name:String,nameid:String) {

        // Content and the bottom bar are hidden and the spinner shown while the request runs.
        val scrollbar=findViewById<View>(R.id.scrollbar) as ScrollView
        scrollbar.visibility=View.GONE
        val bottombar=findViewById<View>(R.id.bottombar) as LinearLayout
        bottombar.visibility=View.GONE
        val prog=findViewById<View>(R.id.progressBarview) as ProgressBar
        prog.visibility=View.VISIBLE

        val apiService = ApiInterface.Factory_2.create()
        // session must be set before this runs; the user's FID goes with every request.
        val callGetCountryCode = apiService.getSingleResult(name,nameid, session!!.getUserDetails()["FID"].toString())
        callGetCountryCode.enqueue(PrepareCatalogCallback(this))

    }


fun catelog_ret(brand_id_ret: String,relatedId: String)
{
    val apiService = ApiInterface.Factory_2.create()
    val callGetCountryCode = apiService.getRelatedCategoryDetails(brand_id_ret,session!!.getUserDetails()["FID"].toString(),relatedId)
    Log.d("REQUEST", "" + callGetCountryCode.toString())
    callGetCountryCode.enqueue(object : Callback<CatalogListResponse> {
        override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {

        }

        override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?)
        {
            if (response != null) {
                val count = response.body()!!.count
                val version = response.body()!!.version
                // The server's count is used as the grid's span count as well as the test below,
                // so the related grid gets one column per returned item.
                val layoutManager = StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL)
                recyclerView_ret!!.setLayoutManager(layoutManager)
                if (count > 0)
                {
                    val releted_catelog=findViewById<LinearLayout>(R.id.releted_catelog)
                    releted_catelog.setVisibility(View.VISIBLE)

                    var catval_1 = response.body()!!.categories;
                    var yesga: String = ""
                    for (catvalue_ret in catval_1!!) {

                        yesga += catvalue_ret.name + "\n";
                        val a = Album(
                            catvalue_ret.pid,
                            catvalue_ret.name, catvalue_ret.image, catvalue_ret.price,catvalue_ret.psc,
                            catvalue_ret.outof,catvalue_ret.cname,
                            catvalue_ret.moq,catvalue_ret.subimage, catvalue_ret.weight, catvalue_ret.size,catvalue_ret.other_detail,
                            catvalue_ret.protid,catvalue_ret.stock_text,catvalue_ret.upload,catvalue_ret.fullrate,catvalue_ret.fabrice_description,
                            catvalue_ret.sets,catvalue_ret.discount,catvalue_ret.status,catvalue_ret.user_id,catvalue_ret.front_title,
                            catvalue_ret.brand,catvalue_ret.gst,catvalue_ret.shipp,catvalue_ret.gst_price,catvalue_ret.lehenga_fabric,catvalue_ret.blouse_fabric,catvalue_ret.saree_fabric,catvalue_ret.dupatta_fabric,catvalue_ret.bottom_fabric,catvalue_ret.top_fabric,
                            catvalue_ret.stitch,catvalue_ret.ideal_for,catvalue_ret.product_seo_url
                        )
                        // Items are appended to the existing list, so each call adds to whatever
                        // earlier calls put there.
                        albumList_ret!!.add(a)
                    }
                    // Notified once after the loop, so the adapter redraws a single time for the
                    // whole batch.
                    adapter_ret!!.notifyDataSetChanged()
                }else{
                    val releted_catelog=findViewById<LinearLayout>(R.id.releted_catelog)
                    releted_catelog.setVisibility(View.GONE)
                }
            }
        }
    })
}

fun saveImage(image: Bitmap,i: Int,file:String): String? {
    val path: String?
    val imageName = "JPEG_" + "P" + i + ".jpg"
    val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Flaw Swing/"+file)
    var success = true

    if (!mediaStorageDir.exists())
        // mkdirs also creates missing parent folders; if it returns false, the method returns null
        // and writes nothing.
        success = mediaStorageDir.mkdirs()

    if (success) {
        val imageFile = File(mediaStorageDir, imageName)
        // The path is taken before writing, so it is returned even when compress or close throws.
        path = imageFile.absolutePath
        try {
            val fout = FileOutputStream(imageFile)

            // Quality 100 is the highest JPEG quality setting.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            fout.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    } else {
        return null
    }
    return path
}
    fun downImage(image: Bitmap,i: Int,file:String): String? {
        val path: String?
        val imageName = "JPEG_" +"P"+ i + ".jpg"
        // Same naming and overwrite rules as saveImage, but under the public Downloads folder.
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Flaw Swing/"+file)
        var success = true

        if (!mediaStorageDir.exists())
            success = mediaStorageDir.mkdirs()

        if (success) {
            val imageFile = File(mediaStorageDir, imageName)
            path = imageFile.absolutePath
            try {
                val fout = FileOutputStream(imageFile)

                image.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            return null
        }
        return path
    }




    /**
     * Every menu item, including the home/up arrow, acts as Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean //Menu Item
    {
        onBackPressed()
        return true
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3dp is 4.5px and becomes 5.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Please Select Image!", Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment exists only from API 17, so older versions fall back to gravity.
        if (Build.VERSION.SDK_INT >= 17)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        else
            textView.gravity = Gravity.TOP

        snackbar.show()
    }
    private fun callcoucode(sta: String,country: String) {
        var call: Call<countryResponse> = ApiInterface.Factory_2.create().Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    var s = response.body()!!.getCountrycode().toString()
                    // Only "mob" or "whats" fills a field; any other value leaves both untouched.
                    // A code of 44 is shown and stored as "+44".
                    if(sta.equals("mob")) {
                        getMView_reg().findViewById<EditText>(R.id.ccode_pop).setText("+" + s)
                        couname = "+" + s;
                    }
                    if(sta.equals("whats")) {
                        getMView_reg().findViewById<EditText>(R.id.ccodewhaats_pop).setText("+" + s)
                        couname1 = "+" + s;
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                // On failure only a toast is shown, and couname and couname1 keep their previous
                // values.
                Toast.makeText(getApplicationContext(),"Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t);
            }

        })
    }



}
