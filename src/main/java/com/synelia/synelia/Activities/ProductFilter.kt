/*
 * Shows a filter screen with five panels (fabric, brand, price, category, age), one visible at a
 * time, and hands the chosen values to MainActivity. On create it binds four one-column lists to
 * their adapters, fetches every filter option in one request and opens on the category panel. The
 * fabric and brand search boxes query the server on each keystroke and replace only those two
 * lists. Apply collects the items marked selected from the lists held on the adapter classes,
 * reads the checked price button, and starts MainActivity with either the full set of filter
 * extras or just Filter "0".
 */
package com.synelia.synelia.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Filter_Age
import com.synelia.synelia.CardView.Filter_AgeAdapter
import com.synelia.synelia.CardView.Filter_Brand
import com.synelia.synelia.CardView.Filter_BrandAdapter
import com.synelia.synelia.CardView.Filter_Category
import com.synelia.synelia.CardView.Filter_CategoryAdapter
import com.synelia.synelia.CardView.Filter_Fabric
import com.synelia.synelia.CardView.Filter_FabricAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.FilterDataResponse

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback

/**
 * Plain Activity holding four option lists plus a price radio group. The tab rows switch which
 * panel is visible, and Apply turns the current selections into Intent extras.
 */
class ProductFilter : Activity() {

    /**
     * Assigned in DisplayProgressDialog, which prepareAlbums calls before it enqueues its request,
     * so the callbacks that dismiss it never see an uninitialised value.
     */
    lateinit var pDialog: ProgressDialog
    /**
     * Adapters in the order fabric, brand, category, age, matching recyclerView to recyclerView4
     * and subList to subList4.
     */
    private var adapter: Filter_FabricAdapter? = null
    private var adapter2: Filter_BrandAdapter? = null
    private var adapter3: Filter_CategoryAdapter? = null
    private var adapter4: Filter_AgeAdapter? = null

    /**
     * Reassigned on every Apply to whichever button is checked in radioPrice at that moment.
     */
    private var radioPriceButton: RadioButton? = null

    private var recyclerView: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    private var recyclerView4: RecyclerView? = null

    /**
     * edtSearchbox filters fabric options and edtSearchbox1 filters brand options.
     */
    private var edtSearchbox: EditText? = null
    private var edtSearchbox1: EditText? = null

    /**
     * Backing lists for the four adapters; network callbacks mutate them in place and then notify
     * the matching adapter.
     */
    private var subList: MutableList<Filter_Fabric>? = null
    private var subList2: MutableList<Filter_Brand>? = null
    private var subList3: MutableList<Filter_Category>? = null
    private var subList4: MutableList<Filter_Age>? = null

    /**
     * Rebuilt from scratch on each Apply. Fabric entries hold the fabric text, brand entries hold
     * bid, category entries hold cid and age entries hold aname, all as strings.
     */
    internal var FebricarrayList = ArrayList<String>()
    internal var BrandarrayList = ArrayList<String>()
    internal var CategoryarrayList = ArrayList<String>()
    internal var AgearrayList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_filter)

        edtSearchbox = findViewById(R.id.edtSearchbox) as EditText
        edtSearchbox1 = findViewById(R.id.edtSearchbox1) as EditText

        recyclerView = findViewById(R.id.rc_fabric) as RecyclerView
        recyclerView2 = findViewById(R.id.rc_brand) as RecyclerView
        recyclerView3 = findViewById(R.id.rc_category) as RecyclerView
        recyclerView4 = findViewById(R.id.rc_age) as RecyclerView

        // Each adapter gets the list object itself, so later adds and clears on subList show up
        // after notifyDataSetChanged without rebinding.
        subList = ArrayList()
        adapter = Filter_FabricAdapter(this@ProductFilter, subList)

        subList2 = ArrayList()
        adapter2 = Filter_BrandAdapter(this@ProductFilter, subList2)

        subList3 = ArrayList()
        adapter3 = Filter_CategoryAdapter(this@ProductFilter, subList3)

        subList4 = ArrayList()
        adapter4 = Filter_AgeAdapter(this@ProductFilter, subList4)

        // A span count of 1 makes each grid a single vertical column. Every RecyclerView needs its
        // own manager instance, which is why there are four.
        val mLayoutManager = GridLayoutManager(this@ProductFilter, 1)
        val mLayoutManager2 = GridLayoutManager(this@ProductFilter, 1)
        val mLayoutManager3 = GridLayoutManager(this@ProductFilter, 1)
        val mLayoutManager4 = GridLayoutManager(this@ProductFilter, 1)


        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2

        recyclerView3!!.layoutManager = mLayoutManager3
        recyclerView3!!.itemAnimator = DefaultItemAnimator()
        recyclerView3!!.adapter = adapter3

        recyclerView4!!.layoutManager = mLayoutManager4
        recyclerView4!!.itemAnimator = DefaultItemAnimator()
        recyclerView4!!.adapter = adapter4

        // Each keystroke sends a fabric search with the full current text; preparesearch replaces
        // the fabric list with the server's answer.
        edtSearchbox!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                preparesearch(s.toString(), "fabric")
                if (s == "") {
                    preparesearch(s.toString(), "fabric")
                }
            }
        })
        // Same as the fabric box, but the search is sent with type "brand" and updates subList2.
        edtSearchbox1!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                preparesearch(s.toString(), "brand")
                if (s == "") {
                    preparesearch(s.toString(), "brand")
                }
            }
        })

        // Loads all four option lists in one request; until it answers, the lists are empty and
        // the progress dialog blocks the screen.
        prepareAlbums()

        // Starts the screen with the category tab highlighted and its panel showing.
        preparecat()

        (findViewById(R.id.iv_back) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                onBackPressed()

            }
        })

        (findViewById(R.id.iv_close) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                onBackPressed()

            }
        })

        (findViewById(R.id.tv_clear) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Clear closes this screen and starts it again with the same Intent, so every
                // selection and search is dropped and the options are fetched afresh.
                finish()
                startActivity(intent)

            }
        })

        (findViewById(R.id.tv_apply) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Selections come from the subList held on each adapter class, not from this
                // activity's subList fields. Only entries whose selected flag is true are
                // collected.
                var i: Int
                AgearrayList.clear()
                i = 0
                while (i < Filter_AgeAdapter.subList.size) {
                    if ((Filter_AgeAdapter.subList.get(i) as Filter_Age).selected) {
                        AgearrayList.add((Filter_AgeAdapter.subList.get(i) as Filter_Age).aname.toString())
                    }
                    i++
                }
                CategoryarrayList.clear()
                i = 0
                while (i < Filter_CategoryAdapter.subList.size) {
                    if ((Filter_CategoryAdapter.subList.get(i) as Filter_Category).selected) {
                        CategoryarrayList.add((Filter_CategoryAdapter.subList.get(i) as Filter_Category).cid.toString())
                    }
                    i++
                }
                BrandarrayList.clear()
                i = 0
                while (i < Filter_BrandAdapter.subList.size) {
                    if ((Filter_BrandAdapter.subList.get(i) as Filter_Brand).selected) {
                        BrandarrayList.add((Filter_BrandAdapter.subList.get(i) as Filter_Brand).bid.toString())
                    }
                    i++
                }
                FebricarrayList.clear()
                i = 0
                while (i < Filter_FabricAdapter.subList.size) {
                    if ((Filter_FabricAdapter.subList.get(i) as Filter_Fabric).selected) {
                        FebricarrayList.add((Filter_FabricAdapter.subList.get(i) as Filter_Fabric).fabric.toString())
                    }
                    i++
                }

                // The price choice is taken from the label text of the checked radio button, not
                // from its id.
                val radioId = findViewById(R.id.radioPrice) as RadioGroup

                // get selected radio button from radioGroup
                val selectedId = radioId.checkedRadioButtonId

                // find the radiobutton by returned id
                radioPriceButton = findViewById(selectedId) as RadioButton

                var Price = radioPriceButton!!.text.toString()

                // The label "None" is sent as "0", which the check below treats as no price
                // filter.
                if (Price == "None") {
                    Price = "0"
                }

                // Any one non-empty choice is enough for a filtered result. Example: only the
                // brand with bid 7 is ticked and price is "None", so Price becomes "0",
                // BrandarrayList is ["7"], the test passes and Filter "1" is sent with all five
                // extras.
                if (FebricarrayList.size > 0 || BrandarrayList.size > 0 ||
                        !Price.equals("0") || CategoryarrayList.size > 0 || AgearrayList.size > 0) {
                    System.out.println(Price + " cate" + CategoryarrayList)
                    System.out.println(Price + " FilterFabric" + FebricarrayList)

                    // The ArrayLists are cast to Serializable so putExtra stores them as
                    // serializable extras; the receiver has to read them back as Serializable
                    // under the same keys.
                    val i = Intent(this@ProductFilter, MainActivity::class.java)
                    i.putExtra("Filter", "1")
                    i.putExtra("FilterFabric", FebricarrayList as Serializable)
                    i.putExtra("FilterBrand", BrandarrayList as Serializable)
                    i.putExtra("FilterPrice", Price)
                    i.putExtra("FilterCategory", CategoryarrayList as Serializable)
                    i.putExtra("FilterAge", AgearrayList as Serializable)
                    startActivity(i)
                } else {
                    // With nothing chosen, only Filter "0" is sent and no list or price extras are
                    // added.
                    val i = Intent(this@ProductFilter, MainActivity::class.java)
                    i.putExtra("Filter", "0")
                    startActivity(i)
                }

            }
        })

        (findViewById(R.id.ll_brand) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            // Brand tab: highlights tv_brand in the accent colour, resets the other four labels to
            // black, shows ll_recyclerview and hides the other four panels.
            override fun onClick(v: View) {

                (findViewById(R.id.tv_brand) as TextView).setTextColor(Color.parseColor("#2868a1"))
                (findViewById(R.id.tv_fabric) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_price) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_category) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_age) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.ll_recyclerview_age) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_category) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_price) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.ll_recyclerview_brand) as LinearLayout).visibility = View.GONE
            }
        })

        (findViewById(R.id.ll_fabric) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            // Fabric tab: highlights tv_fabric, shows ll_recyclerview_brand and hides the rest.
            override fun onClick(v: View) {
                (findViewById(R.id.tv_brand) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_price) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_fabric) as TextView).setTextColor(Color.parseColor("#2868a1"))
                (findViewById(R.id.tv_category) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_age) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.ll_recyclerview_age) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_category) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_price) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_brand) as LinearLayout).visibility = View.VISIBLE

            }
        })

        (findViewById(R.id.ll_price) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            // Price tab: highlights tv_price and shows only the radio-button panel
            // ll_recyclerview_price.
            override fun onClick(v: View) {

                (findViewById(R.id.tv_brand) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_fabric) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_price) as TextView).setTextColor(Color.parseColor("#2868a1"))
                (findViewById(R.id.tv_category) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_age) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.ll_recyclerview_age) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_category) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_brand) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_price) as LinearLayout).visibility = View.VISIBLE

            }
        })

        (findViewById(R.id.ll_age) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            // Age tab: highlights tv_age and shows only ll_recyclerview_age.
            override fun onClick(v: View) {

                (findViewById(R.id.tv_brand) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_fabric) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_price) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_category) as TextView).setTextColor(Color.parseColor("#000000"))
                (findViewById(R.id.tv_age) as TextView).setTextColor(Color.parseColor("#2868a1"))
                (findViewById(R.id.ll_recyclerview_age) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.ll_recyclerview_category) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_brand) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.ll_recyclerview_price) as LinearLayout).visibility = View.GONE

            }
        })

        (findViewById(R.id.ll_category) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Category tab reuses the same routine that sets the opening state in onCreate.
                preparecat()

            }
        })

    }

    /**
     * Sets tv_category to the accent colour and the other labels to black, then hides all panels
     * except ll_recyclerview_category.
     */
    private fun preparecat() {
        (findViewById(R.id.tv_brand) as TextView).setTextColor(Color.parseColor("#000000"))
        (findViewById(R.id.tv_fabric) as TextView).setTextColor(Color.parseColor("#000000"))
        (findViewById(R.id.tv_price) as TextView).setTextColor(Color.parseColor("#000000"))
        (findViewById(R.id.tv_category) as TextView).setTextColor(Color.parseColor("#2868a1"))
        (findViewById(R.id.tv_age) as TextView).setTextColor(Color.parseColor("#000000"))
        (findViewById(R.id.ll_recyclerview_age) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_recyclerview) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_recyclerview_brand) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_recyclerview_price) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_recyclerview_category) as LinearLayout).visibility = View.VISIBLE
    }

    private fun prepareAlbums() {

        // Shows a dialog that cannot be cancelled; only the onResponse or onFailure callback below
        // dismisses it.
        DisplayProgressDialog()

        // This response fills the fabric, brand, category and age lists in that order. Each list is
        // appended to and then its adapter is notified.
        ApiInterface.create().getFilterData().enqueue(object : Callback<FilterDataResponse> {
            override fun onResponse(call: Call<FilterDataResponse>, response: retrofit2.Response<FilterDataResponse>?) {
                // The dialog is dismissed before the body check, so an error status still unblocks
                // the screen.
                if (response!= null){
                    if (pDialog.isShowing()) {
                        pDialog.dismiss()
                    }
                    // An error status has no body; the lists stay as they were, as on a failure.
                    if (response.body() == null) return
                // Each section is read with !!, so the response must carry non-null fabric, brand,
                // category and age lists. Items are appended, not replacing what the lists already
                // hold.
                for (i in response.body()!!.fabric!!) {
                    val a = Filter_Fabric(i.fname, i.fid)
                    subList!!.add(a)

                }
                adapter!!.notifyDataSetChanged()

                for (i in response.body()!!.brand!!) {
                    val a = Filter_Brand(i.bname, i.bid)
                    subList2!!.add(a)

                }
                adapter2!!.notifyDataSetChanged()

                for (i in response.body()!!.category!!) {
                    val a = Filter_Category(i.cname, i.cid)
                    subList3!!.add(a)

                }
                adapter3!!.notifyDataSetChanged()

                for (i in response.body()!!.age!!) {
                    val a = Filter_Age(i.aname, i.aid)
                    subList4!!.add(a)

                }
                adapter4!!.notifyDataSetChanged()

            }
            }

            // On a network failure only the dialog is dismissed; the lists stay empty and nothing
            // tells the user.
            override fun onFailure(call: Call<FilterDataResponse>?, t: Throwable?) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss()
                }
            }


        })


    }

    /**
     * Sends the search text and a type to the server through getFabricData for both fabric and
     * brand, then refreshes only the list that type names. A type other than "fabric" or "brand"
     * changes nothing.
     */
    private fun preparesearch(s: String, type: String) {

        ApiInterface.create().getFabricData(s,type).enqueue(object : Callback<FilterDataResponse> {
            override fun onResponse(call: Call<FilterDataResponse>, response: retrofit2.Response<FilterDataResponse>?) {
                // A null response or empty body is ignored, leaving the list as it was.
                if (response?.body() != null) {
                    // Unlike prepareAlbums, this clears the list first, so each result replaces
                    // the old options instead of adding to them. This also drops any selected
                    // flags on those items.
                    if (type.equals("fabric")) {
                        subList!!.clear()
                        for (i in response.body()!!.fabric!!) {
                            val a = Filter_Fabric(i.fname, i.fid)
                            subList!!.add(a)
                        }
                        adapter!!.notifyDataSetChanged()
                    }
                    if (type.equals("brand")) {
                        subList2!!.clear()
                        for (i in response.body()!!.brand!!) {
                            val a = Filter_Brand(i.bname, i.bid)
                            subList2!!.add(a)
                        }
                        adapter2!!.notifyDataSetChanged()

                }
            }
            }

            // Failed searches are ignored, so the list keeps its previous contents.
            override fun onFailure(call: Call<FilterDataResponse>?, t: Throwable?) {

            }


        })


    }

    /**
     * Creates a new dialog on each call and stores it in pDialog, replacing any earlier reference.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this)
        // Set progressdialog message
        pDialog.setMessage("Loading..")
        // Not cancelable, so the back key cannot dismiss it while the filter data loads.
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        // Show progressdialog
        pDialog.show()

    }


}
