package com.synelia.synelia

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.widget.SimpleCursorAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner

import com.bumptech.glide.Glide
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.CardView.CatList1
import com.synelia.synelia.Response.CatListAdapter_braw
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener

/**
 * The activity acts as its own navigation-item, swipe-refresh and item-click listener.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener,
    OnItemClick {
    private var pageInd = 1
    private var countNext = 1
    val CONNECTION_TIMEOUT = 10000
    val READ_TIMEOUT = 15000

    // UI Views
    private var recyclerView: RecyclerView? = null
    private var recyclerView_cat: RecyclerView? = null
    private var myAdapter: SimpleCursorAdapter? = null
    private var adapter: AlbumsAdapter? = null
    private var adapter_cat: CatListAdapter_braw? = null
    private var albumList: MutableList<Album>? = null
    private var catList: MutableList<CatList1>? = null
    private var CatID = ""
    private var ref = ""
    private var UID = ""
    internal var searchView: SearchView? = null
    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so this must be set before first use.
     */
    private lateinit var myDialog: Dialog
    private var myDialog1: Dialog? = null
    private var dialog: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    private var dialog_reg: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    /**
     * These views are lateinit as well: each must be assigned before it is read, or the read
     * throws.
     */
    lateinit var mView: View
    lateinit var mView_vari: View
    lateinit var mView_reg: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    /**
     * Both arrays start with one placeholder entry rather than being empty.
     */
    private var strArrData = arrayOf("No Suggestions")
    private var strArrID = arrayOf("No Suggestions")
    internal var countryval = ArrayList<String>()
    internal var countryarr = ArrayList<String>()
    private var countryposi = 0
    private var session: SessionManagement? = null
    var doubleBackToExitPressedOnce = false
    var coun = 30
    lateinit var fav1: ImageView
    var myCountDownTimer: MyCountDownTimer? = null
    var OTP = ""
    var ProductID = ""
    var spinner: Spinner? = null
    var ProductSub = ""
    internal var IntentImage = ArrayList<String>()
    internal var allImage = ArrayList<String>()
    internal var imogene = ArrayList<String>()
    private var couname = ""
    private var couname1 = ""
    var variationnotsel = ""
    internal var sticharray1 = ArrayList<String>()
    internal var spinval1 = ArrayList<String>()
    var spinnerval1 = ""
    private var countslider1 = 1
    internal var sampleImages = ArrayList<String>()
    internal var sampleImages1 = arrayOf<String>()
    var carouselView: CarouselView? = null

    /**
     * CarouselView calls this once for each slide. Position indexes sampleImages, so sampleImages
     * needs at least as many entries as the carousel has pages, or this throws
     * IndexOutOfBoundsException.
     */
    internal var imageListener: ImageListener = object : ImageListener {
        override fun setImageForPosition(position: Int, imageView: ImageView) {

            // FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Tying Glide to the activity links the load to its lifecycle, so requests stop when
            // the activity is destroyed.
            Glide.with(this@MainActivity).load(sampleImages[position]).into(imageView)


        }
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

}
