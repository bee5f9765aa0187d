/*
 * Runs the shop's home screen: a paged two-column product grid fed by the catalog API, an image
 * carousel, a category strip, a navigation drawer and a search box with local prefix suggestions.
 * Account work goes through four dialogs that onCreate builds once and reuses: login, forgot
 * password, registration and code verification. Registration sends a six-digit code that
 * varification later compares before the account is created. Product cards call back through
 * OnItemClick to open the add-to-cart dialog, mark favourites or download and share images. Paging
 * state in pageInd and countNext is shared by prepareAlbums and the scroll listener, and most
 * network answers arrive as Retrofit callbacks on the main thread.
 */
package com.synelia.synelia

import android.app.Dialog
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.BaseColumns
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.CursorAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SimpleCursorAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.picasso.Picasso
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Activities.ContactUs
import com.synelia.synelia.Activities.ProductFilter
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Activities.SearchResult
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.CardView.CatList1
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.CatListAdapter_braw
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.FavResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.MenuData
import com.synelia.synelia.Response.MenuData1
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.subimageResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.security.SecureRandom
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.custompopup.view.*
import kotlinx.android.synthetic.main.custompopup_forgot.view.*
import kotlinx.android.synthetic.main.custompopup_login.view.*
import kotlinx.android.synthetic.main.custompopup_register.view.*
import kotlinx.android.synthetic.main.custompopup_varification.view.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * AlbumsAdapter receives this activity as its OnItemClick listener. shareimg, addtocart1 and
 * onheartchange are the card actions handled here.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener,
    OnItemClick {
    /**
     * Next catalog page to request. prepareAlbums advances it as soon as a request is queued,
     * before any answer arrives. Its failure callback sets it back to the page that failed, so the
     * next scroll to the bottom asks for that page again.
     */
    private var pageInd = 1
    /**
     * Item count of the last catalog answer. The scroll listener asks for another page only while
     * this is exactly 10, so a shorter page, for example 7 items, stops paging until a new first
     * page is loaded.
     */
    private var countNext = 1
    /**
     * Connect timeout for AsyncFetch's HttpURLConnection, in milliseconds: 10 seconds.
     */
    val CONNECTION_TIMEOUT = 10000
    /**
     * Read timeout for that same connection, in milliseconds. After 15 seconds without data the
     * read throws an IOException, which doInBackground returns as text.
     */
    val READ_TIMEOUT = 15000

    // UI Views
    private var recyclerView: RecyclerView? = null
    private var recyclerView_cat: RecyclerView? = null
    private var myAdapter: SimpleCursorAdapter? = null
    /**
     * Holds albumList by reference. prepareAlbums edits that list in place and then calls
     * notifyDataSetChanged, so albumList must not be swapped for a new list object.
     */
    private var adapter: AlbumsAdapter? = null
    /**
     * Category strip adapter that shares catList the same way; braw_cat appends to catList and
     * then notifies this adapter.
     */
    private var adapter_cat: CatListAdapter_braw? = null
    private var albumList: MutableList<Album>? = null
    private var catList: MutableList<CatList1>? = null
    private var CatID = ""
    /**
     * Set to "ref" by onRefresh and not reset anywhere in this class. Once set, later pages load
     * without the intent's filters and the back button no longer reloads page one.
     */
    private var ref = ""
    private var UID = ""
    internal var searchView: SearchView? = null
    private lateinit var myDialog: Dialog
    private var myDialog1: Dialog? = null
    private var dialog: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    var dialog_reg: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView: View
    lateinit var mView_vari: View
    lateinit var mView_reg: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    /**
     * Suggestion titles and their product ids, kept as parallel arrays: entry i of one belongs
     * with entry i of the other. Both start with the single No Suggestions entry, and
     * AsyncFetch.onPostExecute replaces them together.
     */
    private var strArrData = arrayOf("No Suggestions")
    private var strArrID = arrayOf("No Suggestions")
    /**
     * Country names for both registration spinners, headed by "Select Country". prepareData1 fills
     * it, and the cart button, the account menu item and the drawer pass it on as the countryval
     * extra.
     */
    internal var countryval = ArrayList<String>()
    internal var countryarr = ArrayList<String>()
    /**
     * Spinner index of the last phone country picked. It is used to copy that country onto the
     * WhatsApp spinner when the same-number box is ticked.
     */
    private var countryposi = 0
    var session: SessionManagement? = null
    /**
     * True for two seconds after a first back press; a second press inside that window closes the
     * app.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * Seconds shown on the verification counter. disa resets it to 30, and each MyCountDownTimer
     * tick lowers it by one.
     */
    var coun = 30
    /**
     * The running verification countdown. disa cancels any earlier one before it starts a new one,
     * so only one timer lowers coun at a time.
     */
    var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Code that the typed text must equal in varification. The match is on exact text, so leading
     * zeros count.
     */
    var OTP = ""
    /**
     * Product id for the add-to-cart dialog. addtocart1 sets it and addtocart parses it as a
     * decimal integer.
     */
    var ProductID = ""
    var spinner: Spinner? = null
    var ProductSub = ""
    /**
     * Image addresses for the product being shared. preparedataimg rebuilds it for each product,
     * and shareimag downloads every entry.
     */
    internal var IntentImage = ArrayList<String>()
    internal var allImage = ArrayList<String>()
    /**
     * File tags P0, P1, … for the images of the current share, matching the names downImage
     * writes.
     */
    internal var imogene = ArrayList<String>()
    /**
     * Last dialling codes fetched by callcoucode for the phone and the WhatsApp number, each
     * stored with a leading plus.
     */
    private var couname = ""
    private var couname1 = ""
    /**
     * Size state for the cart dialog. It is "not" when sizes exist and none is picked, "yes" once
     * one is picked, and empty when the product has no sizes. addtocart refuses only the "not"
     * state.
     */
    var variationnotsel = ""
    internal var sticharray1 = ArrayList<String>()
    /**
     * Size options shown in the cart dialog's list, rebuilt for each product by
     * preparedata_addtocart.
     */
    internal var spinval1 = ArrayList<String>()
    /**
     * The size chosen in the cart dialog. It is sent as the variation when adding to cart and is
     * empty when the product has no sizes.
     */
    var spinnerval1 = ""
    /**
     * Slide count reported with the menu data; it becomes the carousel's page count.
     */
    private var countslider1 = 1
    /**
     * Image addresses for the carousel, in slide order; imageListener reads them by page position.
     */
    internal var sampleImages = ArrayList<String>()
    internal var sampleImages1 = arrayOf<String>()
    var carouselView: CarouselView? = null

    /**
     * The carousel calls this for each page. It stretches the slide to fill its view and loads the
     * address at that position, so the page count must stay within the size of sampleImages or the
     * lookup throws.
     */
    internal var imageListener: ImageListener = object : ImageListener {
        override fun setImageForPosition(position: Int, imageView: ImageView) {

            imageView.scaleType = ImageView.ScaleType.FIT_XY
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

    /**
     * Builds the screen in this order: toolbar and drawer, carousel request, product grid and
     * first page, scroll paging, bottom bar, search data, cart badge, country list, the four
     * account dialogs, the cart dialog and finally the category strip. Listeners here use dialogs
     * that are created further down; this works because no click can arrive before onCreate
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(Color.WHITE)

        // The toggle ties the toolbar's drawer icon to the drawer. syncState, called after the
        // listener is added, draws the icon for the current open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawer_layout.addDrawerListener(toggle)

        toggle.syncState()

        myDialog = Dialog(this)

        session = SessionManagement(applicationContext)

        carouselView = findViewById<View>(R.id.carouselView) as CarouselView
        // Menu data supplies the carousel slides. The answer arrives later on the main thread, and
        // a failed request is ignored.
        val call = ApiInterface.Factory.create().getMenu()
        Log.d("REQUEST", ""+call.toString())

        call.enqueue(object : Callback<MenuData> {
            override fun onFailure(call: Call<MenuData>, t: Throwable) {

            }

            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                if (response != null) {
                    try {
                        // When the reported count is 0, every slider entry is replaced by one
                        // fixed fallback image and pageCount also becomes 0. Any exception, such
                        // as one from a null body, is shown in a toast with its text.
                        countslider1 = response.body()!!.slider_count
                        val body = response.body()!!.slider!!
                        for (slider in body) {
                            if (countslider1 != 0) {
                                sampleImages.add(slider.image)
                            } else {
                                sampleImages.add("http://shop.example/wp-content/uploads/revslider/shipping.png")
                            }
                        }
                        carouselView!!.pageCount = countslider1

                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "Call==" + e, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
        // The listener is attached right after the request is queued; pages appear once the answer
        // sets pageCount.
        carouselView!!.setImageListener(imageListener)

        // Launches MainActivity again with no flags.
        btn_goshoping1.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        nav_view.setNavigationItemSelectedListener(this)
        // A null tint keeps the drawer icons in their own colours instead of the theme tint.
        nav_view.itemIconTintList = null

        recyclerView = findViewById(R.id.recycler_view)

        albumList = ArrayList()
        // AlbumsAdapter gets this activity twice: once as its context and once as the OnItemClick
        // target for card actions.
        adapter = AlbumsAdapter(this, albumList!!, this)

        // Two vertical columns; in a staggered grid each card keeps its own height.
        val mLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager

        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        val intd = intent

        // The drawer items are chosen from the login state at this moment and stay as built until
        // the activity is created again.
        addMenuItemInNavMenuDrawer()

        nav_view.setNavigationItemSelectedListener(this)

        // With no "Filter" extra, or with "0", the first page loads unfiltered. Any other value
        // reads the filter extras and joins each list with commas, so [A, B] becomes "A,B" and an
        // empty list becomes an empty string. A missing extras bundle or a missing list throws a
        // NullPointerException.
        if (intd.hasExtra("Filter")) {
            if (intd.getStringExtra("Filter") == "0") {
                prepareAlbums(pageInd, 0,"","","","","")
            } else {
                val intentMainLF = intent
                val b = intentMainLF.extras

                val s = b!!.getString("FilterPrice")

                val a = b.getStringArrayList("FilterFabric")
                var fab = ""
                var conacount1 = 0
                for (i in a!!) {
                    // ++ runs before the test, so the first item starts the string and every later
                    // item is appended after a comma. The same pattern is repeated for each filter
                    // list below.
                    if (++conacount1 == 1) {
                        fab = i
                    } else {
                        fab = "$fab,$i"
                    }
                }

                val b1 = b.getStringArrayList("FilterBrand")
                var bra = ""
                var conacount2 = 0
                for (i in b1!!) {
                    if (++conacount2 == 1) {
                        bra = i
                    } else {
                        bra = "$bra,$i"
                    }
                }

                val c1 = b.getStringArrayList("FilterCategory")
                var cat = ""
                var conacount3 = 0
                for (i in c1!!) {
                    if (++conacount3 == 1) {
                        cat = i
                    } else {
                        cat = "$cat,$i"
                    }
                }

                val d1 = b.getStringArrayList("FilterAge")
                var age = ""
                var conacount4 = 0
                for (i in d1!!) {
                    if (++conacount4 == 1) {
                        age = i
                    } else {
                        age = "$age,$i"
                    }
                }

                if (ref == "ref"){
                    prepareAlbums(pageInd, 0,"","","","","")
                }else{
                    // flevel is 1 only when filter values are sent; unfiltered requests use 0 with
                    // empty strings.
                    prepareAlbums(pageInd, 1, fab, bra, s, cat, age)
                }
            }
        } else {
            prepareAlbums(pageInd, 0,"","","","","")
        }

        val scrollview = findViewById<View>(R.id.nested) as NestedScrollView
        // Paging trigger. The scroll offset equals the content height minus the viewport height
        // only at the very end of the scroll, for example 2400 - 800 = 1600.
        scrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val view = v.getChildAt(0) as View
            var topDetector = view.measuredHeight
            var bottomDetector = v.measuredHeight
            // load the next page once the bottom of the list is reached
            if (scrollY == view.measuredHeight - v.measuredHeight) {
                // Only a full page of 10 items asks for more, and the cart badge is refreshed with
                // it for logged-in users. The filter extras are read from the intent again, in the
                // same way as in onCreate. Once onRefresh has set ref, later pages go out
                // unfiltered.
                if (countNext == 10 && countNext != 0) {

                    if (session!!.isLoggedIn()){
                        calcart()
                    }

                    val intd = intent
                    if (intd.hasExtra("Filter")) {
                        if (intd.getStringExtra("Filter") == "0") {
                            prepareAlbums(pageInd, 0,"","","","","")
                        } else {
                            val intentMainLF = intent
                            val b = intentMainLF.extras

                            val s = b!!.getString("FilterPrice")

                            val a = b.getStringArrayList("FilterFabric")
                            var fab = ""
                            var conacount1 = 0
                            for (i in a!!) {
                                if (++conacount1 == 1) {
                                    fab = i
                                } else {
                                    fab = "$fab,$i"
                                }
                            }

                            val b1 = b.getStringArrayList("FilterBrand")
                            var bra = ""
                            var conacount2 = 0
                            for (i in b1!!) {
                                if (++conacount2 == 1) {
                                    bra = i
                                } else {
                                    bra = "$bra,$i"
                                }
                            }

                            val c1 = b.getStringArrayList("FilterCategory")
                            var cat = ""
                            var conacount3 = 0
                            for (i in c1!!) {
                                if (++conacount3 == 1) {
                                    cat = i
                                } else {
                                    cat = "$cat,$i"
                                }
                            }

                            val d1 = b.getStringArrayList("FilterAge")
                            var age = ""
                            var conacount4 = 0
                            for (i in d1!!) {
                                if (++conacount4 == 1) {
                                    age = i
                                } else {
                                    age = "$age,$i"
                                }
                            }
                            if(ref == "ref"){
                                prepareAlbums(pageInd, 0,"","","","","")
                            }else{
                                prepareAlbums(pageInd, 1, fab, bra, s, cat, age)
                            }
                        }

                    } else {
                        prepareAlbums(pageInd, 0,"","","","","")
                    }
                }
            }
        })

        val home = findViewById<LinearLayout>(R.id.home)
        home.setOnClickListener {
            onRefresh()
        }

        val filter = findViewById<LinearLayout>(R.id.filter)
        filter.setOnClickListener {
            val intent = Intent(applicationContext, ProductFilter::class.java)
            startActivity(intent)
        }

        val chat = findViewById<LinearLayout>(R.id.chat)
        chat.setOnClickListener {
            callWhatsapp_sing()
        }

        // The cart opens only for a logged-in user and receives the country list; anyone else gets
        // the login dialog.
        val cart = findViewById<LinearLayout>(R.id.cart)
        cart.setOnClickListener {
            if (session!!.isLoggedIn()) {
                val intentCart = Intent(applicationContext, Cart::class.java)
                intentCart.putExtra("countryval",countryval)
                startActivity(intentCart)
            } else {
                dialog_login!!.show()
            }
        }

        myDialog = Dialog(this)

        // Pull-to-refresh calls onRefresh on this activity, and the spinner cycles through the
        // four colours.
        swipe_catalog.setOnRefreshListener(this)
        swipe_catalog.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark)

        // Suggestion rows map their Title column to the dropdown's text view. The cursor starts as
        // null, and onQueryTextChange swaps a real one in.
        val from = arrayOf("Title")
        val to = intArrayOf(android.R.id.text1)

        // create an adapter from the SimpleCursorAdapter
        // cursor is not populated here
        myAdapter = SimpleCursorAdapter(this, android.R.layout.simple_spinner_dropdown_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER)

        // start Background process
        val backgroundTask = AsyncFetch()
        // Loads the suggestion titles off the main thread. Until it finishes, the suggestion
        // arrays hold only the No Suggestions entry.
        backgroundTask.execute()

        // Badge refresh for a logged-in user; calcart needs a numeric FID in the session.
        if (session!!.isLoggedIn()) {
            calcart()
        }

        // This is queued before the registration view below is inflated. Its callback reads
        // mView_reg, which is set by then, because Retrofit delivers callbacks on the main thread
        // after onCreate returns.
        prepareData1()

        // Login dialog. The Login button switches to Loading and is disabled; logincheck puts it
        // back itself only when a field is empty.
        val mBuilder_login = AlertDialog.Builder(this)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        mBuilder_login.setView(mView_login)
        dialog_login = mBuilder_login.create()


        // Closing clears both fields so the next opening starts empty.
        mView_login.popClose_login.setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.input_emaillog_login.text = SpannableStringBuilder("")
            mView_login.input_passwordlog_login.text = SpannableStringBuilder("")
        }

        mView_login.nextlogin_pop.setOnClickListener {
            mView_login.nextlogin_pop.text = "Loading"
            mView_login.nextlogin_pop.isEnabled = false

            val username = mView_login.input_emaillog_login.text.toString()
            val password = mView_login.input_passwordlog_login.text.toString()

            logincheck(username, password)
        }

        // Moving to another dialog shows that dialog and then dismisses this one.
        mView_login.forgot_pop.setOnClickListener {
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }

        mView_login.reg_pop.setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }

        // Forgot-password dialog. Submit shows Loading and stays disabled until forgotpass or its
        // callback puts it back.
        val mBuilder_forgot = AlertDialog.Builder(this)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        mBuilder_forgot.setView(mView_forgot)
        dialog_forgot = mBuilder_forgot.create()

        mView_forgot.popClose_forgot.setOnClickListener {
            dialog_forgot!!.dismiss()

            mView_forgot.input_emaillog_forgot.text = SpannableStringBuilder("")
        }

        mView_forgot.nextlogin_popfor.setOnClickListener {
            mView_forgot.nextlogin_popfor.text = "Loading"
            mView_forgot.nextlogin_popfor.isEnabled = false

            val username = mView_forgot.input_emaillog_forgot.text.toString()

            forgotpass(username)
        }

        // Returning to login clears the email field so it does not carry over.
        mView_forgot.link_login_forgot.setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()

            mView_forgot.input_emaillog_forgot.text = SpannableStringBuilder("")
        }

        // Verification dialog. Submit hands the typed code to varification, which compares it with
        // OTP.
        val mBuilder_vari = AlertDialog.Builder(this)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        mBuilder_vari.setView(mView_vari)
        dialog_vari = mBuilder_vari.create()

        mView_vari.popClose_vari.setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.input_email1_vari.text = SpannableStringBuilder("")
        }

        mView_vari.nextlogin_popvari.setOnClickListener {
            mView_vari.nextlogin_popvari.text = "Loading"
            mView_vari.nextlogin_popvari.isEnabled = false

            val username = mView_vari.input_email1_vari.text.toString()

            varification(username)
        }

        // Change number goes back to the registration dialog with its fields kept and clears only
        // the code field.
        mView_vari.changenum_vari.setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.input_email1_vari.text = SpannableStringBuilder("")
        }

        // Resend locks Submit and Resend for 30 seconds and calls register again, which checks the
        // form once more and sends a new code. The label shows whole seconds without padding, so
        // 9.4 s left reads Resend in 0:9.
        mView_vari.resend_pop.setOnClickListener {

            mView_vari.nextlogin_popvari.isEnabled = false
            mView_vari.resend_pop.isEnabled = false

            val countDownTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(l: Long) {
                    val sec = (l / 1000).toInt()
                    mView_vari.resend_pop.text = "Resend in 0:$sec"
                }

                override fun onFinish() {
                    mView_vari.resend_pop.text = "Resend"
                    mView_vari.nextlogin_popvari.isEnabled = true
                    mView_vari.resend_pop.isEnabled = true
                }
            }

            countDownTimer.start()
            register()
        }

        // Registration dialog. Closing it, or switching to login, clears every field and puts both
        // country spinners back on INDIA with +91.
        val mBuilder_reg = AlertDialog.Builder(this)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        mBuilder_reg.setView(mView_reg)
        dialog_reg = mBuilder_reg.create()

        mView_reg.popClose_reg.setOnClickListener {
            dialog_reg!!.dismiss()
            mView_reg.input_email_pop.text = SpannableStringBuilder("")
            mView_reg.input_phone_pop.text = SpannableStringBuilder("")
            mView_reg.input_whatsphone_pop.text = SpannableStringBuilder("")
            mView_reg.input_firstname_pop.text = SpannableStringBuilder("")
            mView_reg.input_lastname_pop.text = SpannableStringBuilder("")
            mView_reg.input_cmpname_pop.text = SpannableStringBuilder("")
            mView_reg.input_password_pop.text = SpannableStringBuilder("")
            mView_reg.input_cpassword_pop.text = SpannableStringBuilder("")

            val pos_country = countryval.indexOf("INDIA")
            mView_reg.countrywhats_pop.setSelection(pos_country)
            mView_reg.ccodewhaats_pop.setText("+91")
            val pos_country1 = countryval.indexOf("INDIA")
            mView_reg.country_pop.setSelection(pos_country1)
            mView_reg.ccode_pop.setText("+91")
        }

        // register does the validation and puts the Sign Up button back itself whenever a check
        // fails.
        mView_reg.nextlogin_popreg.setOnClickListener {
            mView_reg.nextlogin_popreg.text = "Loading"
            mView_reg.nextlogin_popreg.isEnabled = false

            register()
        }

        mView_reg.link_login_reg.setOnClickListener {
            dialog_reg!!.dismiss()
            dialog_login!!.show()
            mView_reg.input_email_pop.text = SpannableStringBuilder("")
            mView_reg.input_phone_pop.text = SpannableStringBuilder("")
            mView_reg.input_whatsphone_pop.text = SpannableStringBuilder("")
            mView_reg.input_firstname_pop.text = SpannableStringBuilder("")
            mView_reg.input_lastname_pop.text = SpannableStringBuilder("")
            mView_reg.input_cmpname_pop.text = SpannableStringBuilder("")
            mView_reg.input_password_pop.text = SpannableStringBuilder("")
            mView_reg.input_cpassword_pop.text = SpannableStringBuilder("")

            val pos_country = countryval.indexOf("INDIA")
            mView_reg.countrywhats_pop.setSelection(pos_country)
            mView_reg.ccodewhaats_pop.setText("+91")
            val pos_country1 = countryval.indexOf("INDIA")
            mView_reg.country_pop.setSelection(pos_country1)
            mView_reg.ccode_pop.setText("+91")
        }

        // Ticking the same-number box copies the phone number and code into the WhatsApp fields,
        // locks them and selects the phone's country. That selection fires the WhatsApp spinner
        // listener, which fetches the code again. Unticking clears the copy and resets to INDIA
        // with +91.
        mView_reg.samemobile1_pop.setOnCheckedChangeListener { buttonView, isChecked ->
            val checkBox = mView_reg.samemobile1_pop
            if (checkBox.isChecked) {
                mView_reg.input_whatsphone_pop.isEnabled = false
                mView_reg.input_whatsphone_pop.text = mView_reg.input_phone_pop.text
                mView_reg.ccodewhaats_pop.text = mView_reg.ccode_pop.text
                mView_reg.countrywhats_pop.isEnabled = false
                mView_reg.countrywhats_pop.setSelection(countryposi)
            } else {
                mView_reg.input_whatsphone_pop.text = SpannableStringBuilder("")
                mView_reg.countrywhats_pop.isEnabled = true
                mView_reg.input_whatsphone_pop.isEnabled = true
                val pos_country = countryval.indexOf("INDIA")
                mView_reg.countrywhats_pop.setSelection(pos_country)
                mView_reg.ccodewhaats_pop.setText("+91")
            }
        }

        // Any edit of the phone number drops a copied WhatsApp number and unticks the box.
        // Unticking a ticked box also runs the reset branch of the checkbox listener.
        mView_reg.input_phone_pop.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                mView_reg.input_whatsphone_pop.isEnabled = true
                mView_reg.input_whatsphone_pop.text = SpannableStringBuilder("")
                mView_reg.countrywhats_pop.isEnabled = true
                val pos_country = countryval.indexOf("INDIA")
                mView_reg.countrywhats_pop.setSelection(pos_country)
                mView_reg.ccodewhaats_pop.setText("+91")

                val checkBox = mView_reg.samemobile1_pop
                checkBox.isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The dialling codes cannot be typed; they change only through the country spinners.
        mView_reg.ccode_pop.isEnabled = false
        mView_reg.ccodewhaats_pop.isEnabled = false

        // Each phone-country pick asks the server for its dialling code and keeps the index for
        // the same-number box. Only an empty label is skipped.
        mView_reg.country_pop.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {

                val itemPosition = adapterView.getItemAtPosition(i)
                val str = itemPosition.toString()

                if (str != "") {
                    countryposi = i
                    callcoucode("mob", str)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        // WhatsApp-country picks fetch the WhatsApp dialling code; unlike the phone spinner, this
        // one does not keep the index.
        mView_reg.countrywhats_pop.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {

                val itemPosition = adapterView.getItemAtPosition(i)
                val str = itemPosition.toString()

                if (str != "") {
                    callcoucode("whats", str)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        // Add-to-cart dialog. Its size list and size row are set per product by
        // preparedata_addtocart, and its Add button is reset by addtocart.
        val mBuilder = AlertDialog.Builder(this)
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        mBuilder.setView(mView)
        dialog = mBuilder.create()

        // Picking a size records it and marks the size as chosen, so addtocart accepts the
        // request.
        mView.size.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position).toString()
            spinnerval1 = item
            mView.donecart.text = "Add"
            mView.donecart.isEnabled = true
            variationnotsel = "yes"
        }

        // Both close icons dismiss the dialog and reset Add, in case it was left showing Loading.
        mView.popClose.setOnClickListener {
            dialog!!.dismiss()
            mView.donecart.text = "Add"
            mView.donecart.isEnabled = true
        }

        // Add shows Loading and stays disabled until addtocart or its callback restores it.
        mView.donecart.setOnClickListener {
            mView.donecart.text = "Loading"
            mView.donecart.isEnabled = false

            addtocart(mView.proqty.text.toString(), spinnerval1)
        }

        mView.pluqty.setOnClickListener {
            // There is no upper bound on quantity. An empty field reads as 0.
            val eval = (mView.proqty.text.toString().toIntOrNull() ?: 0) + 1
            mView.proqty.setText(eval.toString())
        }

        // Quantity never drops below 1: 3 becomes 2, while 1, an empty field or unreadable text
        // stay as they are.
        mView.minqty.setOnClickListener {
            var eval = mView.proqty.text.toString().toIntOrNull() ?: 1
            if (eval == 1) {
            } else {
                eval = eval - 1
                mView.proqty.setText(eval.toString())
            }
        }

        mView.popclose2.setOnClickListener {
            dialog!!.dismiss()
            mView.donecart.text = "Add"
            mView.donecart.isEnabled = true
        }

        // Category strip. braw_cat fills it and sets its layout manager once the count is known.
        catList = ArrayList()
        adapter_cat = CatListAdapter_braw(getApplicationContext(), catList!!)

        recyclerView_cat = findViewById(R.id.category1)
        recyclerView_cat!!.itemAnimator = DefaultItemAnimator()
        recyclerView_cat!!.adapter = adapter_cat

        // Loaded last, after the category list and adapter are in place.
        braw_cat()

    }


    /**
     * Fetches categories for the strip. The empty panel is hidden and the progress bar shown until
     * an answer arrives. A count of 0 only hides the progress bar. Exceptions inside the answer,
     * such as from a null body, are dropped silently, which leaves the progress bar showing.
     */
    private fun braw_cat() {
        findViewById<ConstraintLayout>(R.id.emptyhere3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.main_progress).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory.create()
        val call64 = apiService.getCategory1()

        call64!!.enqueue(object : Callback<MenuData1> {
            override fun onResponse(call: Call<MenuData1>, response: Response<MenuData1>?) {
                if (response != null) {
                    try {
                        findViewById<TextView>(R.id.t11).visibility = View.VISIBLE
                        // This countNext is local and hides the paging field, which stays
                        // untouched here.
                        val countNext = response!!.body()!!.count

                        // One span per category reported by the server
                        val layoutManager = StaggeredGridLayoutManager(countNext, StaggeredGridLayoutManager.VERTICAL)
                        recyclerView_cat!!.layoutManager = layoutManager
                        if (countNext > 0) {
                            findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE
                            val menuData = response!!.body()!!.data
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

            // A failed request sets the progress bar to INVISIBLE, so it keeps its space, and asks
            // the user to reopen the app.
            override fun onFailure(call: Call<MenuData1>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.123", Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(R.id.main_progress).visibility = View.INVISIBLE
            }
        })

    }


    /**
     * Card share action. The product's images are collected first, and then shareimag downloads
     * and shares them.
     */
    override fun shareimg(datID: String, img: String, productName: String) {
        preparedataimg(datID, img, productName)
    }

    /**
     * Asks for a product's extra images. A non-ok status or any exception hides the progress bar
     * and shows a toast. On success the bar stays visible until the share chooser opens.
     */
    private fun preparedataimg(datID: String, img: String, productName: String) {
        findViewById<ProgressBar>(R.id.main_progress).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory.create()
        val call64 = apiService.getProductSubimage(datID)
        call64!!.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response64: Response<subimageResponse>?) {
                if (response64 != null) {
                    try {
                        if (response64!!.body()!!.status == "ok") {
                            ProductSub = response64!!.body()!!.img
                            IntentImage.clear()
                            // Without sub images the product's own image is shared
                            if (ProductSub != "") {

                                // IntentImage starts empty for each product: a single value is
                                // added, a comma list replaces it with the split result. allImage
                                // is appended to in every case. For example, "a.jpg,b.jpg" gives
                                // IntentImage [a.jpg, b.jpg] and adds both to allImage.
                                if (ProductSub.indexOf(',') == -1) {
                                    IntentImage.add(ProductSub)
                                    allImage.add(ProductSub)
                                } else {
                                    IntentImage = ProductSub.split(",") as ArrayList<String>
                                    for (i in 0 until IntentImage.size) {
                                        allImage.add(IntentImage[i])
                                    }
                                }
                            } else {
                                IntentImage.add(img)
                                allImage.add(img)
                            }

                            // Only the ok path goes on to sharing. The progress bar stays until
                            // shareimag's send runs.
                            shareimag(productName)
                        } else {
                            findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE
                            Toast.makeText(applicationContext, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show()
                        }
                    } catch (ignored: Exception) {
                        findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE
                        Toast.makeText(applicationContext, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE

            }
        })

    }

    /**
     * The cart dialog is shown first and the product id stored afterwards. This order works
     * because the id is read only when Add is pressed.
     */
    override fun addtocart1(datID: String, datsize: String) {
        preparedata_addtocart(datsize)
        ProductID = datID
    }

    /**
     * Prepares the cart dialog for one product's sizes. For example "S,M,L" gives three list
     * entries and the state "not" until one is picked. It then shows the dialog, or the login
     * dialog for a logged-out user.
     */
    private fun preparedata_addtocart(datsize: String) {
        // "0" means the product has no sizes to choose from
        if (datsize != "0") {
            spinval1 = java.util.ArrayList<String>()
            variationnotsel = "not"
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
        // With no sizes, the row is hidden and spinnerval1 and the size flag are cleared so an
        // earlier selection does not carry over.
        if (datsize == "0") {
            mView!!.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
            spinnerval1 = ""
            variationnotsel = ""

        } else {
            mView!!.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
        }

        if (session!!.isLoggedIn) {
            dialog!!.show()
        } else {
            dialog_login!!.show()
        }
    }

    /**
     * Adds a product to favourites for the logged-in user: value is the product id, and the
     * request always uses the "add" action. A logged-out user gets the login dialog and no request
     * is sent.
     */
    override fun onheartchange(value: String, fav_type: String) {
        val apiService = ApiInterface.Factory.create()
        val uid: String?
        val user = session!!.userDetails
        uid = user["FID"]

        if (session!!.isLoggedIn) {

            val call64 = apiService.getfavResult(value, "add", uid.toString(), fav_type)
            Log.d("REQUEST", "" + call64.toString())

            call64.enqueue(object : Callback<FavResponse> {
                override fun onResponse(call: Call<FavResponse>, response64: Response<FavResponse>?) {
                    // A null response or body is ignored. An "error" message or a user id
                    // different from the session's changes nothing on screen.
                    if (response64 != null && response64.body() != null) {
                        val msg = response64!!.body()!!.msg
                        val user_id = response64!!.body()!!.user_id
                        // Only react when the answer belongs to the logged-in user
                        if (msg != "error") {
                            if (uid == user_id) {
                                // findViewHolderForAdapterPosition returns null for rows that are
                                // not laid out, so only visible matching cards get the filled
                                // heart. The toast shows once for each match.
                                for (item in 0 until albumList!!.size) {
                                    // The product's pid is turned into an integer and back into
                                    // text, so it matches only a value written as a plain integer
                                    // such as 42.
                                    if (albumList!![item].pid.toInt().toString() == value) {
                                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                                        recyclerView!!.findViewHolderForAdapterPosition(item)?.itemView?.findViewById<ImageView>(R.id.fav)?.setImageResource(R.drawable.ic_favorite_heart_button)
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

    /**
     * Pull-to-refresh and the Home button call this. It marks ref, refreshes the cart badge and
     * reloads the first unfiltered page, which empties the grid when the answer arrives.
     */
    override fun onRefresh() {
        ref = "ref"
        if (session!!.isLoggedIn) {
            calcart()
        }
        prepareAlbums(1, 0, "", "", "", "", "")
    }



    /**
     * Sends the cart dialog's choice to the cart API. While sizes exist and none is picked, it
     * refuses with a red snackbar instead. On ok, the badge takes the server's count, a green
     * snackbar shows on the main layout and the dialog closes. On error, the server's message
     * shows inside the dialog.
     */
    private fun addtocart(qty: String, spin1: String) {
        if (variationnotsel.equals("not")){
            // The snackbar is attached to a view inside the cart dialog, so the message appears in
            // the dialog's window.
            val snack = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val view = snack.view
            val tv = view.findViewById(R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
            // Centred snackbar text needs API 17 (JELLY_BEAN_MR1); older devices get bottom
            // gravity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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
            var interested: Int = 0
            val service = ApiInterface.Factory.create()
            // parseInt throws NumberFormatException unless fid and ProductID are decimal
            // integers; fid!! throws if the session has no "FID". An empty qty adds 1.
            val call = service.GetSetCart("add_to_cart",Integer.parseInt(fid!!),qty.toIntOrNull() ?: 1,Integer.parseInt(ProductID),interested,"",spin1)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    // A null response or body is passed on to onFailure with an empty Throwable,
                    // so the Add button comes back and a toast shows.
                    if (response != null && response.body() != null) {
                        if (response.body()!!.status == "ok") {
                            // The badge takes the cart count from the server rather than adding
                            // one locally.
                            findViewById<TextView>(R.id.totitem1).setText(response.body()!!.count.toString())
                            val maiv = findViewById<RelativeLayout>(R.id.contain_main)
                            val snack = Snackbar.make(maiv, "Product added to cart.", Snackbar.LENGTH_LONG)
                            val view = snack.view
                            val tv = view.findViewById(R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            snack.show()

                            dialog!!.dismiss()

                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                        if (response.body()!!.status == "error") {
                            val snack = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "" + response.body()!!.message, Snackbar.LENGTH_LONG)
                            val view = snack.view
                            val tv = view.findViewById(R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            snack.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                    } else onFailure(call, Throwable())
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }
    }

    /**
     * Downloads every address in IntentImage as a bitmap, saves each one under the product's
     * folder in Downloads, and then shares them all at once. left counts the loads still pending.
     * Each success or failure lowers it, and the one that brings it to 0 runs send. The share list
     * is built from the names downImage will use, for example index 1 gives JPEG_P1.jpg, so the
     * list is ready before any file exists.
     */
    private fun shareimag(productName : String){

        imogene.clear()
        var left = IntentImage.size
        var send: Runnable? = null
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
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            downImage(resource,i,productName)
                            // A result that arrives while the loop is still running finds send
                            // null and only lowers left. The check after the loop runs send in
                            // that case.
                            if (--left == 0) send?.run()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (--left == 0) send?.run()
                        }
                    })
            // Tags are added in loop order, whenever each download finishes, so the share list
            // keeps IntentImage's order.
            imogene.add("P" + i.toString())
        }
        val shareImage: MutableList<Uri> = ArrayList()
        for (img in imogene) {
            // Each URI points to the same Downloads path that downImage writes for that index. A
            // load that failed still keeps its URI in the list.
            shareImage.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Flaw Swing/"+productName+"/JPEG_" + img + ".jpg")))
        }
        // The chooser opens once every image above is saved or has failed to load; the progress
        // bar is hidden at the same moment.
        send = Runnable {
            val main_progress = findViewById<ProgressBar>(R.id.main_progress)
            main_progress.setVisibility(View.GONE)
            val shareIntent = Intent()
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE)
            shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImage as ArrayList<Uri>)
            shareIntent.type = "image/jpeg"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            startActivity(Intent.createChooser(shareIntent, "send"))
        }
        if (left == 0) send!!.run()
    }

    /**
     * Fetches the dialling code for a country name and writes it with a plus, for example 91
     * becomes +91. It goes into the phone code field when sta is "mob", or into the WhatsApp field
     * when sta is "whats". Any other sta changes nothing.
     */
    private fun callcoucode(sta: String, country: String) {
        val service = ApiInterface.Factory.create()
        val call = service.Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null && response.body() != null) {
                    val res = response.body()!!.countrycode.toString()
                    if (sta == "mob") {
                        val mcn = mView_reg.findViewById<EditText>(R.id.ccode_pop)!!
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

    /**
     * Checks the registration form and, if it passes, sends an otp_send request that carries a new
     * code. The checks run in this order: every required field is filled (company name is
     * optional), the passwords are equal, then a ten-character rule applies to each number whose
     * code is +91. The four passing branches differ only in the callback class that receives the
     * code. RegisterCallback handles both codes +91, RegisterCallback2 only the phone's,
     * RegisterCallback3 only the WhatsApp one, and RegisterCallback4 neither.
     */
    private fun register(){
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString() != "") {
            if (mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString() != "") {
                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString() != "") {
                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString() != "") {
                        if (mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() != "") {
                            if (mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString() != "") {
                                if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() != "") {
                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() != "") {
                                        if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).text.toString() == mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()) {
                                            // Indian numbers (+91) must have exactly 10 digits
                                            if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                                                // The length test counts the characters of the
                                                // field. For example, a ten-digit entry passes and a
                                                // nine-digit one does not.
                                                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString().length == 10) {
                                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                        if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                            // six-digit one-time code sent with the request
                                                            val rng = SecureRandom()
                                                            // nextInt(999999) gives 0 to 999998, and %06d pads
                                                            // the result to six digits, so 4217 becomes 004217.
                                                            val result = String.format("%06d", rng.nextInt(999999))
                                                            val apiService2 = ApiInterface.Factory.create()
                                                            // Sends the email, phone, WhatsApp number, the code
                                                            // and the phone's dialling code. The password and
                                                            // names go only with the later sign_with_email
                                                            // request in varification.
                                                            val call8 = apiService2.GetSetAccount("otp_send",
                                                                    mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                    "",
                                                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                    "",
                                                                    "",
                                                                    "",
                                                                    result,
                                                                    mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                    ""
                                                                    )
                                                            Log.d("REQUEST","${call8.toString()}")
                                                            call8.enqueue(RegisterCallback(this,result))
                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                            val view = sc.view
                                                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                            } else {
                                                                tv.gravity = Gravity.BOTTOM
                                                            }
                                                            sc.show()
                                                        }
                                                    }else{
                                                        // The phone is a ten-character +91 number and the
                                                        // WhatsApp code is something else, so no WhatsApp
                                                        // length check applies.
                                                        val rng = SecureRandom()
                                                        val result = String.format("%06d", rng.nextInt(999999))
                                                        val apiService2 = ApiInterface.Factory.create()
                                                        val call8 = apiService2.GetSetAccount("otp_send",
                                                                mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                result,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                ""
                                                        )
                                                        Log.d("REQUEST","${call8.toString()}")
                                                        call8.enqueue(RegisterCallback2(this,result))
                                                    }
                                                } else {
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                    val view = sc.view
                                                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                    } else {
                                                        tv.gravity = Gravity.BOTTOM
                                                    }
                                                    sc.show()
                                                }
                                            }else{
                                                // The phone code is not +91 here, so only the
                                                // WhatsApp number may need the ten-character check.
                                                if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                        val rng = SecureRandom()
                                                        val result = String.format("%06d", rng.nextInt(999999))
                                                        val apiService2 = ApiInterface.Factory.create()
                                                        val call8 = apiService2.GetSetAccount("otp_send",
                                                                mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                result,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                                ""
                                                        )
                                                        Log.d("REQUEST","${call8.toString()}")
                                                        call8.enqueue(RegisterCallback3(this,result))
                                                    } else {
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                        val view = sc.view
                                                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            tv.gravity = Gravity.BOTTOM
                                                        }
                                                        sc.show()
                                                    }
                                                }else{
                                                    val rng = SecureRandom()
                                                    val result = String.format("%06d", rng.nextInt(999999))
                                                    val apiService2 = ApiInterface.Factory.create()
                                                    val call8 = apiService2.GetSetAccount("otp_send",
                                                            mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                            "",
                                                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            result,
                                                            mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                                                            ""
                                                    )
                                                    Log.d("REQUEST","${call8.toString()}")
                                                    call8.enqueue(RegisterCallback4(this,result))
                                                }
                                            }
                                        }else {
                                            // The passwords differ; the confirmation is compared
                                            // as exact text.
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Password Doesn't match", Snackbar.LENGTH_LONG)
                                            val view = sc.view
                                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                            } else {
                                                tv.gravity = Gravity.BOTTOM
                                            }
                                            sc.show()
                                        }
                                    }else{
                                        // Every empty required field ends on one of these
                                        // identical Fill all detail snackbars, which also restore
                                        // the Sign Up button.
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                        val view = sc.view
                                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            tv.gravity = Gravity.BOTTOM
                                        }
                                        sc.show()
                                    }
                                }else{
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                    val view = sc.view
                                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        tv.gravity = Gravity.BOTTOM
                                    }
                                    sc.show()
                                }
                            }else {
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                                val view = sc.view
                                val tv = view.findViewById<TextView>(R.id.snackbar_text)
                                view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    tv.gravity = Gravity.BOTTOM
                                }
                                sc.show()
                            }
                        }else {
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                            val view = sc.view
                            val tv = view.findViewById<TextView>(R.id.snackbar_text)
                            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                tv.gravity = Gravity.BOTTOM
                            }
                            sc.show()
                        }
                    }else {
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                        val view = sc.view
                        val tv = view.findViewById<TextView>(R.id.snackbar_text)
                        view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            tv.gravity = Gravity.BOTTOM
                        }
                        sc.show()
                    }
                }else {
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                    val view = sc.view
                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                    view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        tv.gravity = Gravity.BOTTOM
                    }
                    sc.show()
                }
            }else {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                val view = sc.view
                val tv = view.findViewById<TextView>(R.id.snackbar_text)
                view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    tv.gravity = Gravity.BOTTOM
                }
                sc.show()
            }
        }else {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            val sc = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val view = sc.view
            val tv = view.findViewById<TextView>(R.id.snackbar_text)
            view.setBackgroundColor(ContextCompat.getColor(this.applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                tv.gravity = Gravity.BOTTOM
            }
            sc.show()
        }
    }


    // Starts the 30 second OTP countdown and enables "resend" shortly before it ends
    internal fun disa() {
        coun = 30
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.VISIBLE
        // Cancelling first means only one timer lowers coun when the code is resent.
        myCountDownTimer?.cancel()
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()

        // Re-enables Resend after 28 seconds, about when the counter reaches 1 and disappears; the
        // timer's own onFinish does nothing.
        Handler().postDelayed({
            mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = true
        }, 28000)

    }

    /**
     * Creates the account once the typed code equals OTP. The sign_with_email request carries
     * every registration field, both dialling codes and an empty code slot. An ok status, compared
     * case-sensitively, stores the new user in the session. A null body or any other status
     * re-enables Submit and shows a toast.
     */
    private fun varification(code: String) {
        if (code != "") {
                if(code==OTP) {
                    var mApiService = ApiInterface.Factory.create()
                    var call: Call<AccountResponse> =
                        mApiService.GetSetAccount("sign_with_email",mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString(),
                            "", mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()
                        )

                    Log.d("REQUEST", "" + call.toString())

                    call.enqueue(object : Callback<AccountResponse> {
                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                        }

                        override fun onResponse(
                            call: Call<AccountResponse>,
                            response: Response<AccountResponse>?
                        ) {
                            response?.let {
                                if (response.body()?.status.equals("ok", false)) {
                                    val usid: String = response.body()!!.userid.toString()
                                    // setId receives the id, email, phone, WhatsApp number, the
                                    // full name as first and last name joined by a space, and then
                                    // the first and last names separately.
                                    session!!.setId(usid,mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " + mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                                    )

                                    // Restarts this activity with the same intent and no
                                    // animation, so onCreate runs again and the drawer and cart
                                    // badge are built for the logged-in user.
                                    val intent = getIntent()
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)
                                } else {
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                                    Toast.makeText(applicationContext, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    })
                }else{
                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                    val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    else
                        textView.gravity = Gravity.BOTTOM
                    snackbar.show()
                }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
            val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }
    /**
     * Requests a password-reset email. A null body counts as error, with the HTTP reason phrase as
     * the message. ok returns to the login dialog with a green notice, and error keeps this dialog
     * open with the message in red. Any other status changes nothing on screen.
     */
    private fun forgotpass(email:String) {
        if (email!= "" ) {
            var mApiService = ApiInterface.Factory.create()
            var call: Call<ForgotResponse> = mApiService.goForgot(email)

            Log.d("REQUEST", "" + call.toString())

            call.enqueue(object : Callback<ForgotResponse> {
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ForgotResponse>,
                    response: Response<ForgotResponse>?
                ) {
                    response?.let {
                        val status:String= response.body()?.status ?: "error"
                        val msg:String= response.body()?.message ?: response.message()
                        if(status=="ok" ){
                            dialog_forgot!!.dismiss()

                            dialog_login!!.show()

                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            val snackbar= Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView =  sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }else if(status=="error"){
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true

                            val snackbar= Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), msg.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView =  sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }

                    }
                }
            })
        } else {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }

    /**
     * Sends the email and password as a login_with_email request and hands the answer, together
     * with the email, to LoginCheckCallback. An empty field restores the Login button and shows a
     * red snackbar; duration 0 equals Snackbar.LENGTH_LONG.
     */
    private fun logincheck(u_name: String, pass: String) {
        if (u_name != "" && pass != "") {
            var callall = ApiInterface.Factory.create().GetSetAccount(
                "login_with_email",
                u_name, pass, "", "", "", "","", "","", ""
            )
            Log.d("REQUEST", callall.toString() + "")
            callall.enqueue(LoginCheckCallback(this, u_name))
        } else {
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    /**
     * Fills both registration country spinners from one server string and preselects INDIA. The
     * selection fires each spinner's listener, which fetches that country's dialling code.
     */
    private fun prepareData1() {

        // Blocks every touch on the window until the country request completes, so the country
        // spinners can't be opened before they are filled; both callbacks clear the flag.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        val call = ApiInterface.Factory.create().Getcountry("")
        Log.d("REQUEST", call.toString() + "")

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(
                call: Call<countryResponse>,
                response: Response<countryResponse>?
            ) {
                if (response != null) {
                    // The touch lock is lifted as soon as any response arrives, before the body is
                    // checked, so an empty body still unlocks the screen and leaves the spinners
                    // without items.
                    this@MainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    if (response.body() == null) return
                    // The names are separated by @. For example, INDIA@NEPAL gives the list Select
                    // Country, INDIA, NEPAL, and INDIA then sits at index 1.
                    countryarr =
                        ArrayList(response.body()!!.country.toString().split("@"))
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
                    // The two spinners get separate adapters over the same countryval list.
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop).setAdapter(adapter)
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop)
                        .setTitle("Select Country")
                    val spinnerPosition: Int =
                        countryval.indexOf("INDIA")
                    mView_reg!!.findViewById<SearchableSpinner>(R.id.country_pop)
                        .setSelection(spinnerPosition)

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
                this@MainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                println(t)
            }

        })

    }

    /**
     * Refreshes the cart badge from a view_cart request for the session's FID. The FID must exist
     * and be a decimal integer, or the call throws before anything is sent; every caller here
     * checks isLoggedIn first. Only an ok status updates the badge.
     */
    private fun calcart() {
        val call = ApiInterface.Factory.create()
            .GetSetCart(
                "view_cart",
                session!!.userDetails["FID"]!!.toInt(), 0, 0,0, "","")

        call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        if (response.body()?.status == "ok") {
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

    /**
     * Writes the bitmap as a quality-100 JPEG named JPEG_P<index>.jpg in the app's folder under
     * public Downloads, inside a subfolder named by s_id (here the product name). It returns the
     * path, or null only when the folder can't be created. A failed write is printed, and the path
     * is still returned.
     */
    private fun downImage(
        finalBitmap: Bitmap,
        index: Int,
        s_id: String
    ): String? {
        var select: String? = null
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
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return select
    }

    /**
     * Shows a chat dialog with a transparent window background. Its two buttons start a WhatsApp
     * chat with the second and the first greeting respectively. Calling it again replaces the
     * dialog's content and listeners.
     */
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
                callWhatsapp(2)
            }
        })

        chatbtn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callWhatsapp(1)
            }
        })

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        myDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        myDialog.show()

    }

    /**
     * Opens a WhatsApp chat in package pack with a fixed number and a greeting chosen by u: 1
     * gives the first greeting and any other value the second.
     */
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

            // The greeting is form-encoded, so a space becomes + and ! becomes %21.
            val url = "https://api.whatsapp.com/send?phone=" + "+915550100123" + "&text=" +
                    URLEncoder.encode(number, "UTF-8")

            mIntent.setPackage(pack)

            mIntent.data = Uri.parse(url)
            // resolveActivity returns null when no activity in the chosen package accepts the
            // link. Nothing then happens, and no message is shown.
            if (mIntent.resolveActivity(mPackageManager) != null) {
                startActivity(mIntent)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Prefers the standard WhatsApp app and falls back to the business app, com.whatsapp.w4b. With
     * neither installed, a toast says so.
     */
    private fun callWhatsapp(u: Int) {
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
     * Bottom-bar chat. It makes the same app choice as callWhatsapp, with s marking whether an app
     * was found, and sends a single fixed greeting.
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

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which is the
     * only case where this returns false.
     */
    private fun appInstalledOrNot(s: String): Boolean {
        var appInstalledOrNot: Boolean = false
        var pm: PackageManager = getPackageManager()
        try {
            pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES)
            appInstalledOrNot = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalledOrNot = false
        }
        return appInstalledOrNot
    }


    /**
     * Requests one catalog page. Page 1 starts the swipe spinner and, when the answer arrives,
     * empties the grid before adding the new items; other pages append. The session's FID is sent
     * as text, so with no FID the literal text null goes out. pageInd is advanced right after the
     * request is queued, not on success.
     */
    private fun prepareAlbums(page: Int, flevel: Int, fabricFilter: String, filterBran: String, filterprice: String, filterCate: String, filterAge: String) {
        val pageText = page.toString()
        // Comparing the text form gives the same result as page == 1.
        if (pageText == "1") {
            if (findViewById<View>(R.id.swipe_catalog) != null) {
                val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_catalog)
                swipeRefreshLayout.isRefreshing = true
            }
        }

        val empty3 =findViewById<ConstraintLayout>(R.id.emptyhere3)
            empty3.visibility=View.GONE
                    val progress_main =findViewById<ProgressBar>(R.id.main_progress)
            progress_main .visibility=View.VISIBLE
        val apiService = ApiInterface.Factory.create()
        val catalog = apiService.getCategoryDetails( page, flevel, fabricFilter, filterBran, filterprice, filterCate, filterAge,session!!.getUserDetails()["FID"].toString())

        Log.d("REQUEST", "" + catalog.toString())
        catalog.enqueue(object : retrofit2.Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response != null) {

                    // The progress bar is hidden for any response, including HTTP error codes,
                    // before the body is read.
                    val progress_main =findViewById<ProgressBar>(R.id.main_progress)
                    progress_main .visibility=View.GONE
                    if (pageText == "1") {
                        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_catalog)
                        swipeRefreshLayout.isRefreshing = false
                        // Clearing waits for the answer, so the old cards stay visible while a
                        // refresh is loading.
                        albumList!!.clear()
                    }
                    try {

                        // A null body or null categories throws and is caught below. The progress
                        // bar has already been hidden, and the catch redraws the list and tells the user.
                        val count = response.body()!!.count
                        val version = response.body()!!.version
                        // The page size feeds the scroll listener's full-page test.
                        countNext=count

                        if (count > 0) {
                            var data = ""

                            for (para in response.body()!!.categories!!) {
                                data += para.name + "\n"

                                val a = Album(para.pid, para.name, para.image, para.price, para.psc, para.outof, para.cname, para.moq, para.subimage, para.weight, para.size, para.other_detail, para.protid, para.stock_text, para.upload, para.fullrate, para.fabrice_description, para.sets, para.discount, para.status, para.user_id, para.front_title, para.brand, para.gst, para.shipp, para.gst_price, para.lehenga_fabric, para.blouse_fabric, para.saree_fabric, para.dupatta_fabric, para.bottom_fabric, para.top_fabric, para.stitch, para.ideal_for,para.product_seo_url)

                                albumList!!.add(a)
                            }

                            adapter!!.notifyDataSetChanged()
                        } else {

                            // An empty first page shows the empty panel and hides the carousel; an
                            // empty later page changes nothing.
                            if (countNext == 0 && page == 1) {


                                    val empty3 =findViewById<ConstraintLayout>(R.id.emptyhere3)
                                    empty3.visibility=View.VISIBLE
                                carouselView!!.visibility = View.GONE
                            }

                        }

                        var currentVersion=""
                        try {
                            // versionName is compared as text, and a failed lookup uses 0.
                            currentVersion = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            currentVersion="0"
                        }
                        // A server version of "0" turns the check off. Any other value that
                        // differs from the installed versionName, newer or older, opens the update
                        // dialog; for example, server 1.4 against installed 1.3.
                        if(!version.equals("0") && !version.equals(currentVersion))
                        {
                            callUpdate()
                        }


                    } catch (ex: Exception) {
                        adapter!!.notifyDataSetChanged()
                        Toast.makeText(applicationContext, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show()
                    }
                }
            }

            // On failure the progress bar and swipe spinner are stopped, and pageInd goes back to
            // this page so it is asked for again.
            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                // On failure the progress bar and the swipe spinner both stop, whichever page was
                // asked for.
                val progress_main =findViewById<ProgressBar>(R.id.main_progress)
                progress_main .visibility=View.GONE
                findViewById<SwipeRefreshLayout>(R.id.swipe_catalog).isRefreshing = false
                pageInd = page
            }
        })

        // This runs right after queuing. Page 1 leaves pageInd at 2, and any other page leaves it
        // one past its old value.
        if (pageText == "1") {
            pageInd = 1
            pageInd++
        } else {
            pageInd++
        }


    }

    /**
     * Non-cancellable update prompt. Update first shows a fresh copy of the prompt and then opens
     * this package's store page. Any exception from show is ignored.
     */
    private fun callUpdate() {
        val alertDialog = android.app.AlertDialog.Builder(this).create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setTitle("Update Available"); // Setting Dialog Title
        alertDialog.setMessage("A new version of Flaw Swing is available. Please click the below to update to the latest version.") // Setting Dialog Message
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {


                callUpdate()


                val appPackageName = packageName // getPackageName() from Context or Activity object
                try {
                    // market: links open the store app. If no app handles them,
                    // ActivityNotFoundException sends the user to the web store page instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
        })
try {
    alertDialog.show()
}catch (ex:Exception)
{
}
    }



    /**
     * Adds the navigation drawer menu items

     */
    private fun addMenuItemInNavMenuDrawer() {
        // Items are matched by title in onNavigationItemSelected, so a title changed here must be
        // changed there too. Logged-in users get My Account, Favourite and Logout; everyone else
        // gets only Login.
        val navView = findViewById<View>(R.id.nav_view) as NavigationView

        val menu = navView.menu

        val submenu = menu.addSubMenu("Shop for")
        submenu.add("Home").setIcon(R.drawable.ic_home_black_24dp)
        submenu.add("Shop by Category").setIcon(R.drawable.ic_shopping_store)
        val myAccount = menu.addSubMenu("My Account")

        // Replaces the session object made earlier in onCreate with a new one for the same
        // context.
        session = SessionManagement(applicationContext)
        if (session!!.isLoggedIn) {
            myAccount.add("My Account").setIcon(R.drawable.ic_person_black_24dp)
            myAccount.add("Favourite").setIcon(R.drawable.ic_heart)
            myAccount.add("Logout").setIcon(R.drawable.ic_exit_to_app_black_24dp)
        } else {
            myAccount.add("Login").setIcon(R.drawable.ic_login)

        }
        val helpSupport = menu.addSubMenu("Help & Support")
        helpSupport.add("Share App").setIcon(R.drawable.ic_share)
        helpSupport.add("About Us").setIcon(R.drawable.ic_info)
        helpSupport.add("Contact Us").setIcon(R.drawable.ic_worldwide)

        navView.invalidate()


    }

    /**
     * Converts dp to pixels with the screen density and rounds the result, for example 8 dp at
     * density 2.0 gives 16 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }


    /**
     * Refreshes the cart badge, then closes an open drawer. Otherwise a first press shows a toast
     * and arms doubleBackToExitPressedOnce for two seconds, and while ref is unset it also reloads
     * page one unfiltered. A second press inside that window finishes this activity and those
     * below it with the same affinity, then ends the process.
     */
    override fun onBackPressed() {
        if (session!!.isLoggedIn) {
            calcart()
        }
        if ((findViewById<View>(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (findViewById<View>(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        } else {
            if (doubleBackToExitPressedOnce) {
                finishAffinity()
                System.exit(0)
            } else if (ref != "ref") {

                prepareAlbums(1, 0, "", "", "", "", "")

            }

            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show()

            // Clears the flag two seconds later on this thread's looper.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }


    /**
     * Sets up the search box: white text, shown expanded, suggestions from strArrData, and
     * submitted searches sent to SearchResult. Returning true makes the menu show.
     */
    override fun onCreateOptionsMenu (menu: Menu): Boolean {
// Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Associate searchable configuration with the SearchView
        val searchItem = menu.findItem(R.id.action_search)
        val si = searchItem.getActionView() as SearchView

        val searchr = menu.findItem(R.id.action_search)
        // search_src_text is the SearchView's inner text field, looked up by its appcompat id so
        // its text and hint can be coloured.
        val searchPlate = si.findViewById<View>(android.support.v7.appcompat.R.id.search_src_text) as EditText
        searchPlate.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorWhite))
        searchPlate.setHintTextColor(ContextCompat.getColor(applicationContext, R.color.colorWhite))

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        if (searchr != null) {
            searchView = searchr.actionView as SearchView
        }
        if (searchView != null) {
            // setSearchableInfo uses the searchable configuration declared for this activity's
            // component.
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // isIconified false shows the box expanded as soon as the menu is created.
            searchView!!.isIconified = false
            searchView!!.suggestionsAdapter = myAdapter
            // A second setOnSuggestionListener call further down replaces this listener, so that
            // later listener is the one that handles clicks.
            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionClick(position: Int): Boolean {
                    // Add clicked text to search box

                    val cursor = searchView!!.getSuggestionsAdapter().getCursor()
                    cursor.moveToPosition(position)
                    searchView!!.setQuery(cursor.getString(cursor.getColumnIndex("Title")), false)
                    return true
                }

                override fun onSuggestionSelect(position: Int): Boolean {
                    return true
                }
            })

            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting starts SearchResult with the query under "Search" and reports the
                // event as handled.
                override fun onQueryTextSubmit(query: String): Boolean {
                    val intent = Intent(applicationContext, SearchResult::class.java)
                    intent.putExtra("Search", query)
                    startActivity(intent)
                    return true
                }

                // From three characters on, builds a new cursor with every title that starts with
                // the text, ignoring case, using the matching id as _ID; for example, abc matches
                // Abcd. Shorter text keeps the previous suggestions. changeCursor closes the old
                // cursor.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (newText.length >= 3) {
                        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, "Title"))
                        for (i in strArrData!!.indices) {
                            if (strArrData!![i]!!.toLowerCase().startsWith(newText.toLowerCase())) {
                                cursor.addRow(arrayOf(strArrID!![i], strArrData!![i]))
                            }
                        }

                        myAdapter!!.changeCursor(cursor)

                    }

                    // Returning false lets the SearchView also run its default handling.
                    return false
                }
            })


            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                // Column 0 is _ID, the product id, and column 1 is the title. The product opens
                // unless both equal the No Suggestions text.
                override fun onSuggestionClick(position: Int): Boolean {

                    val cursor = myAdapter!!.getItem(position) as Cursor
                    val txt = cursor.getString(0)
                    val txt1 = cursor.getString(1)
                    if (txt != "No Suggestions" || txt1 != "No Suggestions") {
                        val i = Intent(applicationContext, ProductViewSingle::class.java)
                        i.putExtra("id", txt)
                        i.putExtra("name", txt1)
                        startActivity(i)
                    }
                    return false
                }
            })
        }

        return true
    }


    // Handle Options Menu Selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId


        // Wishlist and account open their screens only for a logged-in user; otherwise the login
        // dialog shows. Search returns true and does nothing else here.
        return if (id == R.id.action_search) {
            true
        } else if (id == R.id.action_whishlist) {

            if (session!!.isLoggedIn()) {

                val i = Intent(applicationContext, com.synelia.synelia.Activities.Favourite::class.java)
                startActivity(i)
            } else {

                dialog_login!!.show()
            }

            return true

        } else if (id == R.id.myaccount) {

            if (session!!.isLoggedIn()) {

                val intent = Intent(applicationContext, com.synelia.synelia.Activities.MyAccount::class.java)
                intent.putExtra("countryval", countryval)
                startActivity(intent)
            } else {

                dialog_login!!.show()
            }

            return true
        } else super.onOptionsItemSelected(item)

    }

    // Handle Navigation Drawer
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // The title strings must equal those added in addMenuItemInNavMenuDrawer. The drawer
        // closes after every selection, whether or not a title matched.
        val title = item.title

        if (title == "Home") {

            val i = Intent(applicationContext, com.synelia.synelia.MainActivity::class.java)
            // CLEAR_TOP removes the activities above an existing MainActivity in the task before
            // it is brought forward.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)

        } else if (title == "Shop by Category") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.CategoryList::class.java)
            startActivity(intent)

        } else if (title == "My Account") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.MyAccount::class.java)
            intent.putExtra("countryval", countryval)
            startActivity(intent)

        } else if (title == "Favourite") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.Favourite::class.java)
            startActivity(intent)


        } else if (title == "Login") {

            dialog_login!!.show()

        } else if (title == "Logout") {

            // logoutUser ends the session before the splash screen opens; this activity is not
            // finished here.
            session!!.logoutUser()

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.SplashScreen::class.java)
            startActivity(intent)

        } else if (title == "Share App") {

            val packageName = packageName

            val shareapp = Intent(Intent.ACTION_SEND)
            shareapp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareapp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            // The shared text holds the store page link built from this app's package name.
            shareapp.putExtra(Intent.EXTRA_TEXT, "Download Flaw Swing App: https://play.google.com/store/apps/details?id=$packageName")
            shareapp.type = "text/plain"
            startActivity(Intent.createChooser(shareapp, "Share"))

        } else if (title == "About Us") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.AboutUs::class.java)
            startActivity(intent)


        } else if (title == "Contact Us") {


            val intent = Intent(applicationContext, ContactUs::class.java)
            startActivity(intent)
        }


        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    // Returns the saved file's path, or null when the directory can't be created
    private fun saveImage(myBitmap: Bitmap, counting: Int, fahrq: String): String? {
        val imageFileName = "JPEG_P$counting.jpg"
        // Uses the public Pictures folder, whereas downImage uses Downloads; the file name follows
        // the same JPEG_P<n>.jpg pattern. A failed write still returns the path.
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + "/Flaw Swing/"
                        + fahrq)
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            val savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return savedImagePath
        }
        return null
    }

    /**
     * Search intents delivered to this running activity only take focus from the search box;
     * nothing is loaded.
     */
    override fun onNewIntent(intent: Intent) {

        if (Intent.ACTION_SEARCH == intent.action) {

            intent.getStringExtra(SearchManager.QUERY)

            if (searchView != null) {
                searchView!!.clearFocus()
            }
        }
    }


    // Fetches the category list from the server
    private inner class AsyncFetch : AsyncTask<String, String, String>() {

        /**
         * url and conn are used across the three try blocks. The last block's finally disconnects
         * conn whether that block returns or throws.
         */
        internal var url: URL? = null
        internal lateinit var conn: HttpURLConnection


        override fun onPreExecute() {
            super.onPreExecute()

        }

        /**
         * Returns the response body as one string, or on any problem an error text: the
         * exception's text, or Connection error for a non-200 status. onPostExecute does not tell
         * these apart; error text fails JSON parsing and is dropped there.
         */
        override fun doInBackground(vararg params: String): String {

            try {
                // Generate URL object from Network URL.

                url = URL(ApiInterface.getBASE_URL() + "fetch-all-cate.php")

            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return e.toString()
            }

            try {

                // Setup HttpURLConnection class to send and receive data from Server
                conn = url!!.openConnection() as HttpURLConnection
                conn.readTimeout = READ_TIMEOUT
                conn.connectTimeout = CONNECTION_TIMEOUT
                conn.requestMethod = "GET"
                conn.doOutput = true
                conn.connect()

            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }

            try {

                val response_code = conn.responseCode

                // Check whether status code returned from Server is success or not
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read Server Response as input stream
                    val input = conn.inputStream

                    // store inputStream data into a buffer
                    val reader = BufferedReader(InputStreamReader(input))
                    val result = StringBuilder()

                    var line: String?

                    while (true) {
                        // readLine drops line breaks, so the joined text is the body without
                        // newlines.
                        line = reader.readLine()
                        if (line == null) break
                        result.append(line)
                    }

                    System.out.println(result.toString()) // result is your return value

                    return result.toString()

                } else {
                    return "Connection error"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            } finally {
                conn.disconnect()
            }


        }

        /**
         * Runs on the main thread. The suggestion arrays are replaced only after the whole JSON
         * array has parsed, so a bad entry leaves the previous arrays in place. Each element needs
         * Title and fish_id strings; a missing key throws JSONException, which is ignored. The
         * text "no rows" skips parsing.
         */
        override fun onPostExecute(result: String) {

            //this method will be running on UI thread

            // Initialize ArrayLists
            val arrID = ArrayList<String>()
            val arrData = ArrayList<String>()

            if (result != "no rows") {

                try {

                    val parentObject = JSONArray(result)

                    // Fetch data and store into ArrayList
                    val size = parentObject.length()

                    for (i in 0 until size) {
                        val finalObject = parentObject.getJSONObject(i)
                        // Fetch inner object values using getString() with corresponding key
                        arrData.add(finalObject.getString("Title"))
                        arrID.add(finalObject.getString("fish_id"))
                    }

                    /* ArrayList to String Array */
                    strArrData = arrData.toTypedArray()
                    strArrID = arrID.toTypedArray()

                } catch (je: JSONException) {

                }
            }
        }
    }

    //Code to Show Counter
    inner class MyCountDownTimer(startTime: Long, interval: Long) : CountDownTimer(startTime, interval) {

        /**
         * Each tick lowers coun. The first tick comes right after start, so the label reads 29 at
         * once. At 1 it cancels the timer held in myCountDownTimer, which disa sets to this
         * instance, and hides the label.
         */
        override fun onTick(millisUntilFinished: Long) {

            coun--

            val pop = mView_vari.findViewById(R.id.counter_pop) as TextView
            pop.text = coun.toString()

            if (coun == 1) {

                myCountDownTimer!!.cancel()

                val pop1 = mView_vari.findViewById(R.id.counter_pop) as TextView
                pop1.visibility = View.GONE
            }
        }

        override fun onFinish() {}
    }

    /**
     * Spacing for a grid of spanCount columns, using integer division. With 2 columns, spacing 16
     * and edges on: column 0 gets left 16 and right 8, and column 1 gets left 8 and right 16, so
     * every gap and edge is 16. The first row gets top 16 and every item bottom 16. With edges
     * off: column 0 gets 0 and 8, column 1 gets 8 and 0, and rows after the first get top 16.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The column comes from the adapter position, for example position 5 with 2 columns is
            // column 1.
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }


}
