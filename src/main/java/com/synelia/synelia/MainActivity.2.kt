package com.synelia.synelia

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.NavigationView
import android.support.v4.widget.CursorAdapter
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SimpleCursorAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Activities.ProductFilter
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.CardView.CatList1
import com.synelia.synelia.Response.CatListAdapter_braw
import com.synelia.synelia.Response.MenuData
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.custompopup.view.*
import kotlinx.android.synthetic.main.custompopup_forgot.view.*
import kotlinx.android.synthetic.main.custompopup_login.view.*
import kotlinx.android.synthetic.main.custompopup_register.view.*
import kotlinx.android.synthetic.main.custompopup_varification.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, OnItemClick {

    private var recyclerView: RecyclerView? = null
    var carouselView: CarouselView? = null
    private var recyclerView_cat: RecyclerView? = null

    private var albumList: MutableList<Album>? = null
    private var catList: MutableList<CatList1>? = null
    private var adapter: AlbumsAdapter? = null
    private var adapter_cat: CatListAdapter_braw? = null

    var spinner: Spinner? = null

    private var pageInd = 1
    private var countNext = 1
    private var countryposi: Int = 0

    private var ref: String? = null
    private var countslider1: Int = 0

    internal var session: SessionManagement? = null

    private lateinit var myDialog: Dialog

    private var dialog: AlertDialog? = null
    lateinit var mView: View
    private var dialog_login: AlertDialog? = null
    lateinit var mView_login: View
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_forgot: View
    var dialog_vari: AlertDialog? = null
    lateinit var mView_vari: View
    var dialog_reg: AlertDialog? = null
    lateinit var mView_reg: View
    private lateinit var myAdapter: SimpleCursorAdapter

    var imageListener: ImageListener = ImageListener { position, imageView -> Picasso.get().load(sampleImages[position]).into(imageView) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(Color.WHITE)

        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawer_layout.addDrawerListener(toggle)

        toggle.syncState()

        myDialog = Dialog(this)

        session = SessionManagement(applicationContext)

        carouselView = findViewById<View>(R.id.carouselView) as CarouselView
        val call = ApiInterface.Factory_2.create().getMenu()
        Log.d("REQUEST", ""+call.toString())

        call.enqueue(object : Callback<MenuData> {
            override fun onFailure(call: Call<MenuData>, t: Throwable) {

            }

            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                if (response != null) {
                    try {
                        // Any failure here, including a null body or slider list hitting !!, is
                        // caught and shown as a toast instead of crashing the callback.
                        countslider1 = response.body()!!.slider_count
                        val body = response.body()!!.slider!!
                        for (slider in body) {
                            // Each slider entry adds exactly one image. When slider_count is 0,
                            // the fixed placeholder image is added per entry instead.
                            if (countslider1 != 0) {
                                sampleImages.add(slider.image)
                            } else {
                                sampleImages.add("http://shop.example/wp-content/uploads/revslider/shipping.png")
                            }
                        }
                        // The carousel shows countslider1 pages, and the image listener indexes
                        // sampleImages by page position.
                        carouselView!!.pageCount = countslider1

                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "Call==" + e, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
        // The listener is attached before the request returns. Images are fetched per position
        // only once pageCount is set in the callback.
        carouselView!!.setImageListener(imageListener)

        btn_goshoping1.setOnClickListener {
            // Tapping the button opens a fresh MainActivity with no Filter extra, which shows the
            // unfiltered list.
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        nav_view.setNavigationItemSelectedListener(this)
        // A null tint list keeps each menu icon's own colors instead of a single tint.
        nav_view.itemIconTintList = null

        recyclerView = findViewById(R.id.recycler_view)

        albumList = ArrayList()
        adapter = AlbumsAdapter(this, albumList!!, this)

        // The product grid uses two staggered columns, so cards of different heights pack
        // vertically.
        val mLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager

        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        val intd = intent

        addMenuItemInNavMenuDrawer()

        nav_view.setNavigationItemSelectedListener(this)

        // A Filter value of "0" means unfiltered. Any other value means the filter extras (price,
        // fabric, brand, category, age) are read from the bundle.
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
                // The list is joined with commas, for example ["a","b","c"] gives "a,b,c", and an
                // empty list gives "". The extra must be present, because a missing list throws at
                // the !! and aborts onCreate.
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

                // When ref is "ref", the filters are ignored and the unfiltered first page is
                // loaded.
                if (ref == "ref"){
                    prepareAlbums(pageInd, 0,"","","","","")
                }else{
                    // A second argument of 1 selects the filtered query. The arguments go in the
                    // order fabric, brand, price, category, age, not the order the extras are
                    // read.
                    prepareAlbums(pageInd, 1, fab, bra, s, cat, age)
                }
            }
        } else {
            prepareAlbums(pageInd, 0,"","","","","")
        }

        val scrollview = findViewById<View>(R.id.nested) as NestedScrollView
        scrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val view = v.getChildAt(0) as View
            var topDetector = view.measuredHeight
            var bottomDetector = v.measuredHeight
            // load the next page once the bottom of the list is reached
            if (scrollY == view.measuredHeight - v.measuredHeight) {
                // More pages load only while countNext is 10. It starts at 1, so paging stays
                // blocked until something sets it to 10.
                if (countNext == 10 && countNext != 0) {

                    // Logged-in users get their cart refreshed each time another page is
                    // requested.
                    if (session!!.isLoggedIn()){
                        calcart()
                    }

                    // This rebuilds the same filter query as onCreate, so the next page keeps the
                    // active filters. Both copies must stay in step, or later pages would be
                    // filtered differently from the first.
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

        val cart = findViewById<LinearLayout>(R.id.cart)
        cart.setOnClickListener {
            if (session!!.isLoggedIn()) {
                val intentCart = Intent(applicationContext, Cart::class.java)
                // The country list is passed on to the cart screen.
                intentCart.putExtra("countryval",countryval)
                startActivity(intentCart)
            } else {
                // dialog_login is built further down in onCreate. Clicks are handled only after
                // onCreate returns, so it is set by then.
                dialog_login!!.show()
            }
        }

        myDialog = Dialog(this)

        swipe_catalog.setOnRefreshListener(this)
        swipe_catalog.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark)

        val from = arrayOf("Title")
        val to = intArrayOf(android.R.id.text1)

        // create an adapter from the SimpleCursorAdapter
        // cursor is not populated here
        myAdapter = SimpleCursorAdapter(this, android.R.layout.simple_spinner_dropdown_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER)

        // start Background process
        val backgroundTask = AsyncFetch()
        backgroundTask.execute()

        if (session!!.isLoggedIn()) {
            calcart()
        }

        prepareData1()

        val mBuilder_login = AlertDialog.Builder(this)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        mBuilder_login.setView(mView_login)
        dialog_login = mBuilder_login.create() as AlertDialog


        mView_login.popClose_login.setOnClickListener {
            dialog_login!!.dismiss()
            // The fields are cleared on close so the next open shows an empty form.
            mView_login.input_emaillog_login.text = SpannableStringBuilder("")
            mView_login.input_passwordlog_login.text = SpannableStringBuilder("")
        }

        mView_login.nextlogin_pop.setOnClickListener {
            // The button is disabled and relabelled before the request starts, so repeated taps
            // cannot send duplicate login requests.
            mView_login.nextlogin_pop.text = "Loading"
            mView_login.nextlogin_pop.isEnabled = false

            val username = mView_login.input_emaillog_login.text.toString()
            val password = mView_login.input_passwordlog_login.text.toString()

            logincheck(username, password)
        }

        mView_login.forgot_pop.setOnClickListener {
            // The forgot dialog is shown before login is dismissed, which avoids a moment with
            // neither on screen.
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }

        mView_login.reg_pop.setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }

        val mBuilder_forgot = AlertDialog.Builder(this)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        mBuilder_forgot.setView(mView_forgot)
        dialog_forgot = mBuilder_forgot.create() as AlertDialog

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

        mView_forgot.link_login_forgot.setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()

            mView_forgot.input_emaillog_forgot.text = SpannableStringBuilder("")
        }

        val mBuilder_vari = AlertDialog.Builder(this)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        mBuilder_vari.setView(mView_vari)
        dialog_vari = mBuilder_vari.create() as AlertDialog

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

        // Changing the number goes back to the registration form. The verification input is
        // cleared.
        mView_vari.changenum_vari.setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.input_email1_vari.text = SpannableStringBuilder("")
        }

        mView_vari.resend_pop.setOnClickListener {

            // Both buttons stay disabled for the whole countdown. Because resend_pop is disabled,
            // a second timer cannot be started while one is running.
            mView_vari.nextlogin_popvari.isEnabled = false
            mView_vari.resend_pop.isEnabled = false

            // The countdown runs 30 seconds with 1-second ticks. For example, l = 29000 shows
            // "Resend in 0:29".
            val countDownTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(l: Long) {
                    val sec = (l / 1000).toInt()
                    mView_vari.resend_pop.text = "Resend in 0:$sec"
                }

                // Only when the countdown finishes are submit and resend usable again.
                override fun onFinish() {
                    mView_vari.resend_pop.text = "Resend"
                    mView_vari.nextlogin_popvari.isEnabled = true
                    mView_vari.resend_pop.isEnabled = true
                }
            }

            countDownTimer.start()
        }

        val mBuilder_reg = AlertDialog.Builder(this)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        mBuilder_reg.setView(mView_reg)
        dialog_reg = mBuilder_reg.create() as AlertDialog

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

            // Closing the form resets both country spinners to INDIA with +91, so the next open
            // starts from the default.
            val pos_country = countryval.indexOf("INDIA")
            mView_reg.countrywhats_pop.setSelection(pos_country)
            mView_reg.ccodewhaats_pop.setText("+91")
            val pos_country1 = countryval.indexOf("INDIA")
            mView_reg.country_pop.setSelection(pos_country1)
            mView_reg.ccode_pop.setText("+91")
        }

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

        mView_reg.samemobile1_pop.setOnCheckedChangeListener { buttonView, isChecked ->
            val checkBox = mView_reg.samemobile1_pop
            // When checked, the WhatsApp number, code and country mirror the mobile fields and are
            // locked. countryposi is the index last picked in country_pop.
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

        // Any edit to the mobile number drops the WhatsApp copy and resets its country to INDIA /
        // +91, so a copied number can never go stale.
        mView_reg.input_phone_pop.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                mView_reg.input_whatsphone_pop.isEnabled = true
                mView_reg.input_whatsphone_pop.text = SpannableStringBuilder("")
                mView_reg.countrywhats_pop.isEnabled = true
                val pos_country = countryval.indexOf("INDIA")
                mView_reg.countrywhats_pop.setSelection(pos_country)
                mView_reg.ccodewhaats_pop.setText("+91")

                val checkBox = mView_reg.samemobile1_pop
                // Unchecking here also fires the checkbox listener's else branch, which repeats
                // the same reset.
                checkBox.isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The code fields are not user-editable. They are filled from the country spinners through
        // callcoucode.
        mView_reg.ccode_pop.isEnabled = false
        mView_reg.ccodewhaats_pop.isEnabled = false

        mView_reg.country_pop.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

                val itemPosition = adapterView.getItemAtPosition(i)
                val str = itemPosition.toString()

                // Empty spinner entries are skipped, so countryposi and the mobile code keep their
                // previous values.
                if (str != "") {
                    countryposi = i
                    // "mob" updates the mobile country code, while the WhatsApp listener passes
                    // "whats" for the WhatsApp code.
                    callcoucode("mob", str)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        mView_reg.countrywhats_pop.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

                val itemPosition = adapterView.getItemAtPosition(i)
                val str = itemPosition.toString()

                if (str != "") {
                    callcoucode("whats", str)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        val mBuilder = AlertDialog.Builder(this)
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        mBuilder.setView(mView)
        dialog = mBuilder.create() as AlertDialog

        // Picking a size stores it for addtocart and re-enables Add, in case an earlier attempt
        // left it disabled.
        mView.size.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position).toString()
            setSpinnerval1(item)
            mView.donecart.text = "Add"
            mView.donecart.isEnabled = true
            setVariationnotsel("yes")
        }

        mView.popClose.setOnClickListener {
            dialog!!.dismiss()
            mView.donecart.text = "Add"
            mView.donecart.isEnabled = true
        }

        mView.donecart.setOnClickListener {
            // Add is disabled while the request runs so a double tap cannot add the item twice.
            mView.donecart.text = "Loading"
            mView.donecart.isEnabled = false

            addtocart(mView.proqty.text.toString(), getSpinnerval1())
        }

        mView.pluqty.setOnClickListener {
            // There is no upper bound on quantity. The field must hold a valid integer, or toInt
            // throws.
            val eval = mView.proqty.text.toString().toInt() + 1
            mView.proqty.setText(eval.toString())
        }

        mView.minqty.setOnClickListener {
            var eval = mView.proqty.text.toString().toInt()
            // The quantity never goes below 1.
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

        catList = ArrayList()
        // The category adapter gets the application context, not the activity.
        adapter_cat = CatListAdapter_braw(getApplicationContext(), catList!!)

        recyclerView_cat = findViewById(R.id.category1)
        recyclerView_cat!!.itemAnimator = DefaultItemAnimator()
        recyclerView_cat!!.adapter = adapter_cat

        braw_cat()

    }

}
