package com.synelia.synelia

import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.CardView.CatList1
import com.synelia.synelia.Response.CatListAdapter_braw
import com.synelia.synelia.Response.FavResponse
import com.synelia.synelia.Response.MenuData1
import com.synelia.synelia.Response.subimageResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.synnapps.carouselview.ImageListener
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnItemClick {

    internal lateinit var mView: View
    private var countNext = 1

    var session: SessionManagement? = null

    private var albumList: MutableList<Album>? = null
    private var adapter: AlbumsAdapter? = null

    private lateinit var ProductID: String

    private lateinit var variationnotsel: String
    private lateinit var sticharray1: java.util.ArrayList<String>
    private lateinit var spinval1: java.util.ArrayList<String>

    private lateinit var spinnerval1: String
    lateinit var imageListener: ImageListener
    private var ref: String = ""
    private var recyclerView_cat: RecyclerView? = null

    private var catList: MutableList<CatList1>? = null
    private var adapter_cat: CatListAdapter_braw? = null
    private var dialog_login: AlertDialog? = null
    private var dialog: AlertDialog? = null

    private fun braw_cat() {
        findViewById<ConstraintLayout>(R.id.emptyhere3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.main_progress).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory_2.create()
        val call64 = apiService.category1

        call64!!.enqueue(object : Callback<MenuData1> {
            override fun onResponse(call: Call<MenuData1>, response: Response<MenuData1>?) {
                if (response != null) {
                    try {
                        findViewById<TextView>(R.id.t11).visibility = View.VISIBLE
                        // countNext sets both the span count and which branch runs below.
                        countNext = response!!.body()!!.count

                        // One span per category reported by the server
                        val layoutManager = StaggeredGridLayoutManager(countNext, StaggeredGridLayoutManager.VERTICAL)
                        recyclerView_cat!!.layoutManager = layoutManager
                        if (countNext > 0) {
                            findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE
                            val menuData = response!!.body()!!.data
                            // Categories are appended to catList, so entries already in it stay.
                            for (menuParam in menuData!!) {
                                var cat = CatList1(menuParam.name, menuParam.cid, menuParam.count, menuParam.image)
                                catList!!.add(cat)
                            }
                            adapter_cat!!.notifyDataSetChanged()

                        } else if (countNext == 0) {
                            findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE

                        }
                    } catch (ignored: Exception) {
                    }

                }
            }

            override fun onFailure(call: Call<MenuData1>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.123", Toast.LENGTH_LONG).show()
                // INVISIBLE keeps the progress bar's layout space, unlike the GONE used on
                // success.
                findViewById<ProgressBar>(R.id.main_progress).visibility = View.INVISIBLE
            }
        })

    }


    override fun shareimg(datID: String, img: String, productName: String) {
        preparedataimg(datID, img, productName)
    }

    private fun preparedataimg(datID: String, img: String, productName: String) {
        findViewById<ProgressBar>(R.id.main_progress).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory_2.create()
        val call64 = apiService.getProductSubimage(datID)
        call64!!.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response64: Response<subimageResponse>?) {
                if (response64 != null) {
                    try {
                        // Nothing is shared unless status is exactly "ok".
                        if (response64!!.body()!!.status == "ok") {
                            productSub = response64!!.body()!!.img
                            // Without sub images the product's own image is shared
                            if (productSub != "") {

                                // A single value is appended, but a comma list replaces
                                // intentImage with the split result. allImage is appended to in
                                // every case. For example, "a.jpg,b.jpg" gives intentImage [a.jpg,
                                // b.jpg] and adds both to allImage.
                                if (productSub.indexOf(',') == -1) {
                                    intentImage.add(productSub)
                                    allImage.add(productSub)
                                } else {
                                    intentImage = productSub.split(",") as ArrayList<String>
                                    for (i in 0 until intentImage.size) {
                                        allImage.add(intentImage[i])
                                    }
                                }
                            } else {
                                intentImage.add(img)
                                allImage.add(img)
                            }

                            // This runs inside the async callback so sharing starts only once the
                            // image lists are filled.
                            shareimag(productName)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()

            }
        })

    }

    /**
     * preparedata_addtocart shows the dialog before ProductID is assigned. show() does not block,
     * and the dialog's buttons are handled later on the main thread, so ProductID is already set
     * by the time the user can act on it.
     */
    override fun addtocart1(datID: String, datsize: String) {
        preparedata_addtocart(datsize)
        ProductID = datID
    }

    private fun preparedata_addtocart(datsize: String) {
        // "0" means the product has no sizes to choose from
        if (datsize != "0") {
            spinval1 = java.util.ArrayList<String>()
            variationnotsel = "not"
            // One spinner entry is made per size. For example, "M" gives [M] and "S,M,L" gives [S,
            // M, L].
            if (datsize.indexOf(',') == -1) {
                spinval1.add(datsize)
            } else {
                sticharray1 = datsize.split(",") as ArrayList<String>
                for (i in 0 until sticharray1.size) {
                    spinval1.add(sticharray1[i])
                }
            }
            val adapter = ArrayAdapter<String>(applicationContext, android.R.layout.simple_dropdown_item_1line, spinval1)
            val textView = mView!!.findViewById<View>(R.id.demo_list) as MaterialBetterSpinner
            textView.setAdapter(adapter)

        }
        // With no sizes, the row is hidden and spinnerval1 is cleared so an earlier selection does
        // not carry over.
        if (datsize == "0") {
            mView!!.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
            spinnerval1 = ""

        } else {
            mView!!.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
        }

        // The size row in mView is prepared before either dialog is shown.
        if (session!!.isLoggedIn) {
            dialog!!.show()
        } else {
            dialog_login!!.show()
        }
    }

    override fun onheartchange(value: String, fav_type: String) {
        val apiService = ApiInterface.Factory_2.create()
        val uid: String?
        val user = session!!.userDetails
        // uid is read before the login check and may be null when logged out. It is only used in
        // the logged-in branch.
        uid = user["FID"]

        if (session!!.isLoggedIn) {

            // The request always uses the "add" action.
            val call64 = apiService.getfavResult(value, "add", uid.toString(), fav_type)
            Log.d("REQUEST", "" + call64.toString())

            call64.enqueue(object : Callback<FavResponse> {
                override fun onResponse(call: Call<FavResponse>, response64: Response<FavResponse>?) {
                    if (response64 != null) {
                        fav1 = findViewById(R.id.fav)
                        val msg = response64!!.body()!!.msg
                        val user_id = response64!!.body()!!.user_id
                        // Only react when the answer belongs to the logged-in user
                        if (msg != "error") {
                            // This compares the requesting uid with the user_id echoed by the
                            // server.
                            if (uid == user_id) {
                                for (item in 0 until albumList!!.size) {
                                    // pid goes through toInt() first, so only its integer form is
                                    // compared with value.
                                    if (albumList!![item].pid.toInt().toString() == value) {
                                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                                        fav1.setImageResource(R.drawable.ic_favorite_heart_button)
                                    }
                                }

                            }
                        }
                    }
                }

                override fun onFailure(call: Call<FavResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    println(t)
                }
            })
        } else {
            dialog_login!!.show()
        }
    }

    override fun onRefresh() {
        // ref is set before prepareAlbums runs so the reload counts as a refresh.
        ref = "ref"
        if (session!!.isLoggedIn) {
            // The cart is reloaded only for logged-in users, while albums reload for everyone.
            calcart()
        }
        prepareAlbums(1, 0, "", "", "", "", "")
    }


}
