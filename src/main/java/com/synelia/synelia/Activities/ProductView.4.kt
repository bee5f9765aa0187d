package com.synelia.synelia.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.subimageResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {
    lateinit var pDialog: ProgressDialog
    private var adapter: MultiImageAdapter? = null
    private var multics: List<MultiImage>? = null
    private val item_list = ArrayList<MultiImage>()
    private var session: SessionManagement? = null
    private var couname: String? = null
    private var couname1: String? = null



    /**
     * The dialog cannot be cancelled, so back does not dismiss it. It stays up until dismissed in
     * code.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()

    }

    /**
     * The scroll view and bottom bar stay hidden and the progress bar shows until the sub-image
     * response arrives. On failure only the progress bar is hidden, and the content stays
     * invisible.
     */
    private fun prepareAlbums(productID: String) {
        var apiService = ApiInterface.Factory_2.create()
        val pbh = findViewById<View>(R.id.progressBarview) as ProgressBar
        pbh.visibility = View.VISIBLE

        val mScrollViews = findViewById<View>(R.id.scrollbar) as ScrollView

        // INVISIBLE keeps the view's layout space while loading, unlike GONE.
        mScrollViews.visibility = View.INVISIBLE


        val bts = findViewById<View>(R.id.bottombar) as LinearLayout
        bts.visibility = View.INVISIBLE


        val call = apiService.getProductSubimage( productID)

        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: Response<subimageResponse>?) {

                if (response != null)
                {
                    val pbhh = findViewById<View>(R.id.progressBarview) as ProgressBar
                    pbhh.visibility = View.GONE

                    val mScrollView = findViewById<View>(R.id.scrollbar) as ScrollView

                    mScrollView.visibility = View.VISIBLE


                    val bt = findViewById<View>(R.id.bottombar) as LinearLayout
                    bt.visibility = View.VISIBLE


                    productSub = response.body()!!.img
                    productOther = response.body()!!.other_detail
                    cat_id_ret = response.body()!!.cat_id

                    System.out.println(" hiii"+ productSub)

                    // An empty other_detail hides the whole row rather than showing a blank one.
                    if (productOther == "")
                    {
                        val tableRow = findViewById<View>(R.id.othertab) as TableRow
                        tableRow.visibility = View.GONE
                    }
                    else
                    {
                        val tableRow = findViewById<View>(R.id.othertab) as TableRow
                        tableRow.visibility = View.VISIBLE

                        // Strip escaped HTML markup from the extra details text
                        other1 = productOther.replace("&lt;p&gt;", "", ignoreCase = false)
                        other2 = other1.replace("&lt;/p&gt;", "", ignoreCase = false)
                        other3 = other2.replace("&lt;br /&gt;", "", ignoreCase = false)
                        other4 = other3.replace("&nbsp;", "", ignoreCase = false)
                        // Runs after the other replacements, so "&lt;p&gt;Size=&gt;M&lt;/p&gt;"
                        // ends up as "Size" and "M" on separate lines.
                        other4 = other4.replace("=&gt;", "\n", ignoreCase = false)

                        val otherText = findViewById<View>(R.id.other_text) as TextView
                        otherText.text = other4
                    }
                    // productSub holds either one image or a comma-separated list of images
                    if (!(productSub == "")) {
                        // indexOf returns -1 when there is no comma, so this branch takes
                        // productSub as a single image, e.g. "a.jpg" gives one MultiImage at
                        // position 0.
                        if (productSub.indexOf(',', 0, false).toString() == "-1")
                        {
                            val album2 = MultiImage(0,productSub,false)
                            (multics as ArrayList<MultiImage>).add(album2)

                            item_list.add(album2)
                            allImage.add(productSub)
                        } else {
                            intentImage = (productSub.split(",")) as ArrayList<String>

                            // ik is the position given to each MultiImage, from 0 upward, e.g.
                            // "a.jpg, b.jpg" gives (0, "a.jpg") and (1, "b.jpg") after trimming.
                            var ik = 0
                            var i = 0
                            while (i < intentImage!!.size) {
                                val dd = intentImage!![i].trim()
                                val album2 = MultiImage(ik, dd,false)
                                (multics as ArrayList<MultiImage>).add(album2)

                                item_list.add(album2)
                                ik++
                                allImage.add(intentImage!![i])
                                i++
                            }
                        }
                        // The adapter is told of the new items only in this branch.
                        adapter!!.notifyDataSetChanged()
                    }
                    else
                    {
                        // An empty sub-image list falls back to productImage as the only image.
                        intentImage!!.add(productImage)
                        val album2 = MultiImage(0,productImage,false)
                        (multics as ArrayList<MultiImage>).add(album2)

                        item_list.add(album2)
                        allImage.add(productImage)
                    }
                    // The related catalog request is sent only after this response arrives and
                    // only when cat_id is non-empty, so it always follows the sub-image load.
                    if(cat_id_ret != "")
                    {
                        catelog_ret(cat_id_ret,productID)
                        System.out.println("brand_id"+cat_id_ret)
                    }

                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 2", Toast.LENGTH_LONG).show()
                val pbhh = findViewById<View>(R.id.progressBarview) as ProgressBar
                pbhh.visibility = View.INVISIBLE


            }
        })

    }





    private var adapter_ret: AlbumsAdapter_ret? = null
    private var recyclerView_ret: RecyclerView? = null
    private var albumList_ret: MutableList<Album>? = null
    /**
     * brand_id_ret is the cat_id from the sub-image response and s is the product ID. The FID from
     * the session is sent with them, so session must be set before this runs.
     */
    private fun catelog_ret(brand_id_ret: String,s:String) {

        val apiService = ApiInterface.Factory_2.create()
        val session=session
        val call = apiService.getRelatedCategoryDetails(

                brand_id_ret, session!!.userDetails["FID"].toString(),s)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response != null) {
                    val catelog_count = response.body()!!.count
                    val versionname = response.body()!!.version


                    // The span count is the item count from the response, so 3 related items are
                    // laid out as 3 columns.
                    val layoutManager = StaggeredGridLayoutManager(catelog_count, StaggeredGridLayoutManager.VERTICAL)
                    recyclerView_ret!!.layoutManager = layoutManager


                    // A count of zero hides the related catalog section instead of filling the
                    // list.
                    if (catelog_count > 0) {
                        val tableRow = findViewById<View>(R.id.releted_catelog) as LinearLayout
                        tableRow.visibility = View.VISIBLE


                        val categories= response.body()!!.categories
                        var catalogNames = ""
                        for (para in categories!!)
                        {

                            catalogNames += para.name + ("\n")

                            val album1 = Album(
                                    para.pid,
                                    para.name,
                                    para.image,
                                    para.price,
                                    para.psc,
                                    para.outof,
                                    para.cname,
                                    para.moq,
                                    para.subimage,
                                    para.weight,
                                    para.size,
                                    para.other_detail,
                                    para.protid,
                                    para.stock_text,
                                    para.upload,
                                    para.fullrate,
                                    para.fabrice_description,
                                    para.sets,
                                    para.discount,
                                    para.status,
                                    para.user_id,
                                    para.front_title,
                                    para.brand,
                                    para.gst,
                                    para.shipp,
                                    para.gst_price,
                                    para.lehenga_fabric,
                                    para.blouse_fabric,
                                    para.saree_fabric,
                                    para.dupatta_fabric,
                                    para.bottom_fabric,
                                    para.top_fabric,
                                    para.stitch,
                                    para.ideal_for,
                                    para.product_seo_url
                            )

                            albumList_ret!!.add(album1)

                        }
                        adapter_ret!!.notifyDataSetChanged()

                    } else {
                        val tableRow = findViewById<View>(R.id.releted_catelog) as LinearLayout
                        tableRow.visibility = View.GONE

                    }
                }


            }

            // Failure is ignored here, so the related catalog section keeps whatever visibility it
            // already had.
            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
            }
        })

    }




    /**
     * sta picks the target. "mob" fills ccode_pop and couname, "whats" fills ccodewhaats_pop and
     * couname1, and any other value changes nothing.
     */
    private fun callcoucode(sta: String,contryname: String)
    {



        val apiService = ApiInterface.Factory_2.create()

        val call = apiService.Getcountry1(contryname)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null)
                {
                     // This local shadows the field, which is why the fields are set through
                     // this@ProductView. A code of 91 is stored as "+91".
                     var couname = response.body()!!.countrycode.toString()
                   if(sta=="mob")
                    {
                         // mView_reg must be non-null when the response arrives, since the code
                         // fields are looked up in it.
                         var  mtext = mView_reg!!.findViewById<View>(R.id.ccode_pop) as EditText
                        mtext.setText("+"+couname)
                        this@ProductView.couname  = "+"+couname
                    }

                  if(sta=="whats")
                    {
                        var  mtext = mView_reg!!.findViewById<View>(R.id.ccodewhaats_pop) as EditText
                        mtext.setText("+"+couname)
                        this@ProductView.couname1  = "+"+couname
                    }

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {

                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t)

            }
        })


    }
}
