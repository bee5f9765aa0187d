/*
 * Shows the signed-in user's orders in a one-column list and lets the user cancel an order through
 * a confirmation popup. onCreate wires the toolbar buttons, list and popup, then calls
 * prepareData, which loads the orders and, in a separate request, the country names. A row tap
 * reaches onCancelorder, which stores the order id and opens the popup. Confirming runs
 * canceloreder, which on an "ok" status calls prepareData again to reload the list. Back
 * navigation passes the collected country names on to MyAccount.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Order
import com.synelia.synelia.CardView.OrderAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.OrderResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Orderview : FragmentActivity(), OnItemClick {


    /**
     * Prefix for the Log.e status lines written in both order callbacks.
     */
    var TAG = "OrderFragment"

    private lateinit var mView: View
    /**
     * Backing rows handed to the adapter in onCreate; prepareData clears and refills it, then
     * calls notifyDataSetChanged on the adapter.
     */
    private var albumList: MutableList<Order>? = null
    private var adapter: OrderAdapter? = null
    private var Hide_order_layout: LinearLayout? = null
    private var No_order_layout: LinearLayout? = null
    private var order_layout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var session: SessionManagement? = null
    private var dialog: AlertDialog? = null
    /**
     * Id of the order picked for cancelling; onCancelorder sets it and canceloreder reads it, so
     * it must parse as an Int by the time "yes" is pressed.
     */
    var oid: String = ""

    /**
     * List sent to MyAccount: a "Select Country" entry followed by the names from the last
     * successful country response, and empty until one arrives.
     */
    internal var countryval = ArrayList<String>()
    /**
     * Raw names split from the country response; they are copied into countryval after the
     * placeholder.
     */
    internal var countryarr = ArrayList<String>()

    var btn: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_orders)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_order)


        val rip: ImageView
        val rback: ImageView
        val gohome: ImageView


        // The toolbar title is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.title = "Orders"
        }

        rip = findViewById<ImageView>(R.id.goref)
        // Starts a fresh Orderview on top of this one, which loads the orders again.
        rip.setOnClickListener {
            val intent = Intent(applicationContext, Orderview::class.java)
            startActivity(intent)
        }


        rback = findViewById<ImageView>(R.id.backbutton)
        rback.setOnClickListener {

            ref()
        }

        gohome = findViewById<ImageView>(R.id.gohome1)
        gohome.setOnClickListener {

            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }


        albumList = ArrayList()

        session = SessionManagement(applicationContext)

        // Passing this as the OnItemClick lets row actions such as a cancel request call back into
        // onCancelorder here.
        adapter = OrderAdapter(applicationContext, albumList, this)
        recyclerView = findViewById<View>(R.id.order_list) as RecyclerView
        No_order_layout = findViewById<View>(R.id.No_Order_layout) as LinearLayout
        order_layout = findViewById<View>(R.id.Order_layout) as LinearLayout
        // A span count of 1 gives a single column; the decoration below is given the same count.
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView!!.layoutManager = mLayoutManager
        // At a density of 2.0, dpToPx(2) is 4 px of spacing around each row.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.adapter = adapter

        // The cancel popup is built once here and reused; every later show and dismiss goes to
        // this same dialog.
        val builder = AlertDialog.Builder(this)
        mView = layoutInflater.inflate(R.layout.cancel_order_popup, null)
        builder.setView(mView)
        dialog = builder.create()


        mView.findViewById<ImageView>(R.id.cancelorderclose).setOnClickListener { dialog!!.dismiss() }

        mView.findViewById<Button>(R.id.no).setOnClickListener { dialog!!.dismiss() }

        mView.findViewById<Button>(R.id.yes).setOnClickListener {

            canceloreder() }

        // Loads the orders and country names as soon as the views and popup are ready.
        prepareData()

    }


    override fun onClick(value: String, position: Int) {

        throw NotImplementedError("An operation is not implemented: not implemented")
    }


    /**
     * Shows the popup and records which order it is for; nothing is sent until "yes" calls
     * canceloreder.
     */
    override fun onCancelorder(o_id: String) {

        dialog!!.show()
        oid = o_id

    }

    override fun onshipping(value: String) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun onDeleteCart(value: Int) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun onpayment(value: String) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Opens MyAccount with the country list, which is still empty if the country request has not
     * finished.
     */
    private fun ref() {


        val intent = Intent(applicationContext, MyAccount::class.java)
        intent.putExtra("countryval",countryval)

        startActivity(intent)



    }

    /**
     * Sends the cancel request for oid; the progress bar stays visible until a failure, a non-"ok"
     * status or the reload in prepareData hides it.
     */
    private fun canceloreder() {

        val pbar = findViewById<LinearLayout>(R.id.progressbar1)
        if (pbar != null) {
            pbar.visibility = View.VISIBLE
        }

        val userDet = session!!.getUserDetails()
        val FID = userDet["FID"]


        val apiService = ApiInterface.Factory.create()
        // toInt throws NumberFormatException if oid is not numeric.
        val call = apiService.CancelOrder(oid.toInt())




        //calling the api
        call.enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>?, response: Response<OrderResponse>?) {

                if (response != null) {

                    No_order_layout!!.visibility = View.GONE

                    Log.e(TAG + " Status:", response.toString())

                    // A null body gives a null status, and null.equals("ok") is false, so such a
                    // reply takes the error branch; the match is case-sensitive.
                    if (response.body()?.status.equals("ok", false)) {

                        Toast.makeText(applicationContext, "Order Cancel Successfully...", Toast.LENGTH_LONG).show()
                        // Reloads the list so it reflects the cancelled order; prepareData then
                        // handles the progress bar.
                        prepareData()
                    } else {
                        Toast.makeText(applicationContext, "Something is wrong", Toast.LENGTH_LONG).show()
                        pbar.visibility = View.GONE
                    }
                    dialog!!.dismiss()
                }

            }


            // A network or parsing failure closes the popup and keeps the current list.
            override fun onFailure(call: Call<OrderResponse>?, t: Throwable?) {
                pbar.visibility = View.GONE
                dialog!!.dismiss()
                Toast.makeText(applicationContext, "Something is wrong", Toast.LENGTH_LONG).show()
            }


        })

    }


    /**
     * Requests the user's orders and the country names at the same time; the two callbacks may
     * finish in either order.
     */
    private fun prepareData() {

        // block touches while loading; cleared once the country request completes
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val pbar = findViewById<LinearLayout>(R.id.progressbar1)
        if (pbar != null) {
            pbar.visibility = View.VISIBLE
        }

        order_layout!!.visibility = View.VISIBLE


        val userDet = session!!.getUserDetails()
        val FID = userDet["FID"]


        val apiService = ApiInterface.Factory.create()
        // The FID session entry must exist and be numeric, or !! or toInt throws before any
        // request is sent.
        val call = apiService.GetOrder(FID!!.toInt())

        // Clearing before the request empties the visible list while loading, so an error never
        // leaves stale rows on screen.
        albumList!!.clear()
        adapter!!.notifyDataSetChanged()



        //calling the api
        call.enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>?, response: Response<OrderResponse>?) {
                if (response != null) {
                    No_order_layout!!.visibility = View.GONE

                    Log.e(TAG + " Status:", response.toString())

                    // Only a body whose status is exactly "ok" fills the list; any other reply
                    // shows the no-orders layout.
                    if (response.body()?.status.equals("ok", false)) {
                        albumList!!.clear()

                        // Each order in the response becomes one Order row with six fields copied
                        // across; a null orders list makes !! throw.
                        for (contact in response.body()!!.orders!!) {

                            println("Debug: " + contact.Order_Id)

                            val orderItem = Order(contact.Order_Id,
                                    contact.Order_Date,
                                    contact.Order_Status,
                                    contact.Order_Total,
                                    contact.order_payment_method,
                                    contact.order_number_custom
                            )


                            albumList!!.add(orderItem)
                            val pbar = findViewById<LinearLayout>(R.id.progressbar1)
                            if (pbar != null) {
                                pbar.visibility = View.GONE
                            }
                        }

                        pbar.visibility = View.GONE
                        adapter!!.notifyDataSetChanged()

                    } else {
                        // A non-"ok" status shows the no-orders layout but leaves the order layout
                        // visible.
                        No_order_layout!!.visibility = View.VISIBLE
                        val pbar = findViewById<LinearLayout>(R.id.progressbar1)
                        if (pbar != null) {
                            pbar.visibility = View.GONE
                        }
                    }
                }



            }


            // On failure the order layout is hidden and the no-orders layout is shown instead.
            override fun onFailure(call: Call<OrderResponse>?, t: Throwable?) {
                No_order_layout!!.visibility = View.VISIBLE
                order_layout!!.visibility = View.GONE
                val pbar = findViewById<LinearLayout>(R.id.progressbar1)
                pbar?.visibility = View.GONE
            }



        })

        // Sent right after the order request, independent of it; its callbacks are the ones that
        // lift the touch block.
        val cou = apiService.Getcountry("")
        Log.d("REQUEST", call.toString() + "")



        cou.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // The touch block from the start of prepareData is lifted here and in
                    // onFailure.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    // When the body or its country field is null, the method returns with the flag
                    // already cleared and the old countryval kept.
                    val co = response.body()?.country ?: return

                    // A reply of "A@B" gives countryarr [A, B] and countryval ["Select Country",
                    // A, B].
                    countryarr = ArrayList(co.split("@"))

                    countryval.clear()
                    countryval.add("Select Country")



                    for (countryname in 0 until countryarr.size) {
                        countryval.add(countryarr[countryname])


                    }

                }

            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                Toast.makeText(
                        applicationContext,
                        "coun Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                ).show()
                println(t)
            }
        })

    }


    /**
     * Converts dp to whole pixels using the display density and rounds to nearest: 2 dp at density
     * 1.5 is 3.0, which gives 3.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {

        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Sets pixel offsets around each list item based on its adapter position and column so the
     * gaps between columns come out even.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            // With the edge included and spanCount 3, spacing 6: column 0 gets left 6, right 2;
            // column 1 gets 4 and 4; column 2 gets 2 and 6, so every gap totals 6.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only items in the first row get a top gap; every row gets a bottom gap, so each
                // gap between rows equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without the edge, spanCount 3, spacing 6 gives left/right of 0/4, 2/2 and 4/0,
                // and no top gap on the first row.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Back always opens MyAccount through ref, carrying the current country list.
     */
    override fun onBackPressed() {


        ref()

    }
}
