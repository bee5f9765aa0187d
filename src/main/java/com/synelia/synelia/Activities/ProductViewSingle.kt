/*
 * Drives a single product detail screen. onCreate wires the toolbar, the add-to-cart quantity
 * dialog, the image list and four account dialogs (login, forgot password, code verification and
 * registration), then starts requests for the product, the country list and, when a session
 * exists, the cart count. Every request goes through ApiInterface with Retrofit, and each callback
 * runs on the main thread, writing its result into views or into fields such as countryval that
 * later click handlers read. Registration runs in this order: register() checks the form and sends
 * a six-digit code, varification() compares the typed code with OTP and creates the account, and
 * the activity then restarts itself. Adding to the cart needs a logged-in session, otherwise the
 * login dialog opens, and two other stock values open a WhatsApp inquiry instead.
 */
package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnItemClick so that MultiImageAdapter, which receives this activity as its listener,
 * can report image taps back through onClick. Several of the interface callbacks only forward to
 * the interface's own default bodies through super<OnItemClick>.
 */
class ProductViewSingle : Activity(), OnItemClick {
    /**
     * Country names shown by both registration spinners. Index 0 holds the "Select Country"
     * placeholder and the server list follows it, so the entry at position k in countryarr sits at
     * k+1 here. The cart button also passes this list to Cart as an extra.
     */
    var countryval: ArrayList<String>
    var recyclerView: RecyclerView? = null
    var adapter: MultiImageAdapter? = null
    /**
     * Set to an empty list in onCreate and handed to MultiImageAdapter. Because it is lateinit,
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var multics: List<MultiImage>
    internal var allImage: ArrayList<String>
    internal var IntentImage: ArrayList<String>
    internal var CheckImage: ArrayList<String>
    internal var imogene: ArrayList<String>
    /**
     * The items whose selected flag the select-all toggle flips. The toggle then only asks adapter
     * to redraw, so it affects the display only through the data that adapter draws.
     */
    val item_list: ArrayList<MultiImage>
    /**
     * Span count for the image list's StaggeredGridLayoutManager. With vertical orientation a
     * value of 1 gives a single column of images.
     */
    internal val NUM_COLUMNS = 1
    /**
     * State of the select-all toggle. True means the last toggle marked every entry in item_list
     * as selected and set the label to the uncheck text.
     */
    var checkstatus: Boolean = false
    /**
     * Position last chosen in the mobile-number country spinner. When the same-number checkbox is
     * ticked, this position is copied into the WhatsApp spinner so both use the same country.
     */
    var countryposi: Int = 0
    internal var session: SessionManagement? = null
    /**
     * When this is non-empty, onClick sends it as the ImageUrls extra in place of ProductImage.
     */
    var ProductSub = ""
    var ProductUpdate = ""
    var productcname = ""
    private var albumList_ret: MutableList<Album>? = null
    private var adapter_ret: AlbumsAdapter_ret? = null
    private var recyclerView_ret: RecyclerView? = null
    var dialog_reg: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    lateinit var mView: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    var daysBetween: Long = 0
    var ProductName = ""
    var ProductSize = "0"
    var ProductBrand = ""
    var ProductOther = ""
    var ProductFabric = ""
    var ProductPrice = ""
    /**
     * Compared against exact strings in the add-to-cart listener. Only "Available", "Ask
     * Availability on Whatsaap" and "0" lead to any action there, so a value that differs in case
     * or spelling does nothing.
     */
    var ProductStock = ""
    var ProductFullprice = ""
    var ProductProtf = ""
    var ProductProtID = ""
    var ProductPcs = ""
    var Productmoq = ""
    var ProductGst = ""
    var ProductImage = ""
    var weight = ""
    var si_st = ""
    var top_fabric = ""
    var bottom_fabric = ""
    var dupatta_fabric = ""
    var saree_fabric = ""
    var blouse_fabric = ""
    var lehenga_fabric = ""
    var ideal_for = ""
    var stitch = ""
    /**
     * Sent as the product id argument of the add_to_cart request in addtocart.
     */
    var ProductID = 0
    /**
     * Assigned only in DisplayProgressDialog. Reading it before that first call throws, because it
     * is lateinit.
     */
    lateinit var pDialog: ProgressDialog
    /**
     * A single Dialog reused by showdown, which sets the WhatsApp chooser layout on it each time.
     */
    private lateinit var myDialog: Dialog
    /**
     * Kept in a field so that disa() can cancel a countdown that is still running before it starts
     * a new one, and so that the timer can cancel itself from onTick.
     */
    var myCountDownTimer: MyCountDownTimer? = null

    var spinner: Spinner? = null
    var countryarr: ArrayList<String>
    var sticharray1: ArrayList<String>
    var dialog1: AlertDialog? = null
    lateinit var mView1: View
    var spinval1: ArrayList<String>
    /**
     * Passed as the variation argument to addtocart when Add is tapped. It is empty at
     * construction.
     */
    var spinnerval1 = ""
    var other3 = ""
    var other1 = ""
    var other2 = ""
    var other4 = ""
    /**
     * When this equals "not", addtocart stops before any request and asks the user to pick a
     * variation.
     */
    var variationnotsel = ""
    /**
     * Seconds shown in the verification countdown. disa() resets it to 30, and each timer tick
     * subtracts one.
     */
    private var coun = 30
    /**
     * The code that varification() compares the typed verification code against, as an exact,
     * case-sensitive match.
     */
    var OTP = ""
    /**
     * Dial code for the mobile number built by callcoucode, for example "+91" from a country code
     * of 91. couname1 holds the WhatsApp dial code, built the same way.
     */
    private var couname = ""
    private var couname1 = ""
    /**
     * Optional "id" extra. It stays empty when the intent has no id, and it is sent to
     * getSingleResult in either case.
     */
    private var nameid = ""
    var cat_id_ret = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TODO("not implemented")
    }

    /**
     * Opens the full-screen image viewer at the tapped position. ProductSub is sent when it is
     * non-empty, otherwise ProductImage is sent. The position travels as a string, so 2 arrives as
     * "2" and the receiving screen has to parse it.
     */
    override fun onClick(value: String, position: Int) {

        val intent = Intent(applicationContext, ImageSingleView::class.java)
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        }
        else {
            intent.putExtra("ImageUrls", ProductImage)
        }
        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)
    }

    override fun onheartchange(value: String, catalog: String) {
        // Runs the default body declared in OnItemClick and adds no behaviour of its own.
        super<OnItemClick>.onheartchange(value, catalog)
    }



    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    /**
     * Kotlin requires the non-null list fields declared without an initializer to be assigned
     * here. This block runs at construction, before onCreate, so every listener set up there sees
     * empty lists rather than unassigned fields.
     */
    init {
        allImage = ArrayList()
        IntentImage = ArrayList()
        CheckImage = ArrayList()
        imogene = ArrayList()
        item_list = ArrayList()
        countryval = ArrayList()
        countryarr = ArrayList()
        sticharray1 = ArrayList()
        spinval1 = ArrayList()
    }

    override fun onplusminCart(position: Int, quantity: Int) {
        // Forwards to OnItemClick's default body. The same pattern is used for the address,
        // cancel-order, addtocart1 and redirect callbacks below.
        super<OnItemClick>.onplusminCart(position, quantity)
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, setshipping_id: String) {
        super<OnItemClick>.onaddress(s_fname, s_lname, s_add1, s_add2, s_pin, s_city, s_state, s_country, setshipping_id)
    }

    override fun ondeleteadd(i: Int, edits_add1: String, setshipping_id: String) {
        super<OnItemClick>.ondeleteadd(i, edits_add1, setshipping_id)
    }

    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {
        super<OnItemClick>.oneditadd(edits_fname, edits_lname, edits_add1, edits_add2, edits_pin, edits_city, edits_state, edits_country, setshipping_id, edits_phone)
    }

    override fun onCancelorder(o_id: String) {
        super<OnItemClick>.onCancelorder(o_id)
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun addtocart1(value: String, size: String) {
        super<OnItemClick>.addtocart1(value, size)
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onredirectCart(protid: String, pname: String) {
        super<OnItemClick>.onredirectCart(protid, pname)
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    /**
     * Builds the screen in one pass: views and listeners first, then the network requests, then
     * the login, forgot-password, verification and registration dialogs. Listeners set early refer
     * to dialog_login, dialog_reg and dialog_forgot, which are only assigned later in this method.
     * This works because clicks and Retrofit callbacks are delivered on the main thread after
     * onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)

        // The scroll view and bottom bar are shown here, and prepareCatalog hides them again a few
        // lines later, swapping in the progress bar while the product loads.
        val scrollold = findViewById<View>(R.id.scrollbar) as ScrollView
        scrollold.visibility = View.VISIBLE

        val bottms = findViewById<View>(R.id.bottombar) as LinearLayout
        bottms.visibility = View.VISIBLE


        val progressBar = findViewById<View>(R.id.progressBarview) as ProgressBar
        progressBar.visibility = View.GONE
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build());

        // The session is used in click handlers and in every request that needs the user's FID, so
        // it has to exist before prepareCatalog runs below.
        session = SessionManagement(applicationContext)
        myDialog = Dialog(this@ProductViewSingle)

        val back = findViewById<View>(R.id.iv_back) as ImageView
        back.setOnClickListener { onBackPressed() }

        val intent = intent
        // The name extra is read without a null check, so starting this screen without it makes
        // name1.length below throw. Only the id extra is optional.
        val name1 = intent.getStringExtra("name")
        if (intent.hasExtra("id")) {
            nameid = intent.getStringExtra("id")
        }

        // Long names are cut to 20 characters before case changes. For example, "BANARASI SILK
        // SAREE COLLECTION" becomes "banarasi silk saree ", is capitalized to "Banarasi silk saree
        // " and gets "...." appended.
        if (name1.length > 20) {
            (findViewById<View>(R.id.subtoolbar) as TextView).text = name1.substring(0, 20).toLowerCase().capitalize() + "...."
        } else {
            (findViewById<View>(R.id.subtoolbar) as TextView).text = name1.toLowerCase().capitalize()
        }
        val gotcart = findViewById<LinearLayout>(R.id.gocartpro)
        // Only a logged-in session may open the cart, and the country list collected so far
        // travels with it. Without a session the login dialog opens instead.
        gotcart.setOnClickListener(View.OnClickListener {
            if (session!!.isLoggedIn) {
                val intent = Intent(applicationContext, Cart::class.java)
                intent.putExtra("countryval", countryval)
                startActivity(intent)
            } else {
                dialog_login!!.show()
            }
        })
        val homegop = findViewById<ImageView>(R.id.gohome)
        // Starts MainActivity on top and leaves this activity running.
        homegop.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        //popup after click on add to cart button
        val builder = AlertDialog.Builder(this@ProductViewSingle)
        // The quantity dialog opened by the add-to-cart button. Its views are looked up again
        // through mView on each use rather than being cached.
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder.setView(mView)
        dialog = builder.create()

        val builder1 = AlertDialog.Builder(this@ProductViewSingle)
        // A second popup, of which only the close button is wired in this method.
        mView1 = layoutInflater.inflate(R.layout.custompopup2, null)
        builder1.setView(mView1)
        dialog1 = builder1.create()

        val popup = mView.findViewById<ImageView>(R.id.popClose)
        // Closing resets the Add button, because tapping Add sets it to "Loading" and disables it
        // until a response arrives. The reset means that reopening the dialog shows a usable
        // button.
        popup.setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }

        val donecart = mView.findViewById<Button>(R.id.donecart)
        // The button disables itself before the request so that a second tap cannot send a
        // duplicate add. addtocart re-enables it on its validation, success, error and
        // network-failure paths.
        donecart.setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).setText("Loading")
            mView.findViewById<Button>(R.id.donecart).setEnabled(false)
            addtocart(mView.findViewById<EditText>(R.id.proqty).text.toString(), spinnerval1)
        }

        val pluseqty = mView.findViewById<Button>(R.id.pluqty)
        // A quantity that is empty or not a number counts as 0, so tapping plus on "abc" writes
        // "1". Otherwise the value goes up by one, for example from 4 to 5.
        pluseqty.setOnClickListener {
            val qunty = mView.findViewById<EditText>(R.id.proqty).text.toString().toIntOrNull() ?: 0
            val qunty1 = qunty + 1
            mView.findViewById<EditText>(R.id.proqty).setText(qunty1.toString())
        }
        val mineqty = mView.findViewById<Button>(R.id.minqty)
        // The quantity never drops below 1. A value that is not a number reads as 1 and is left
        // unchanged, while 3 becomes 2.
        mineqty.setOnClickListener {
            var qunty = mView.findViewById<EditText>(R.id.proqty).text.toString().toIntOrNull() ?: 1
            if (qunty != 1) {
                qunty--
                mView.findViewById<EditText>(R.id.proqty).setText(qunty.toString())
            }
        }


        val popup2 = mView.findViewById<Button>(R.id.popclose2)
        // A second close control in the same dialog, with the same reset of the Add button.
        popup2.setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }

        val popupclose1 = mView1.findViewById<ImageView>(R.id.popClose1)
        popupclose1.setOnClickListener { dialog1!!.dismiss() }


        val share = findViewById<LinearLayout>(R.id.share_detail)
        share.setOnClickListener(ShareDetailListener(this))



        val add_to_cart = findViewById<Button>(R.id.btn_cart)
        // Chooses the action from ProductStock. With "Available", a logged-in user gets the
        // quantity dialog and anyone else gets the login dialog. With the WhatsApp text or "0", a
        // WhatsApp inquiry opens. Any other value leaves the tap without effect.
        add_to_cart.setOnClickListener {
            if (ProductStock == "Out of Stock") {

            }
            if (ProductStock == "Available") {
                if (session!!.isLoggedIn) {
                    dialog!!.show()
                } else {
                    dialog_login!!.show()
                }
            }
            if (ProductStock == "Ask Availability on Whatsaap" || ProductStock == "0") {
                callWhatsappinq();
            }

        }


        val download = findViewById<LinearLayout>(R.id.download_all)
        download.setOnClickListener(DownloadAllListener(this))

        val share_image = findViewById<Button>(R.id.share_image)
        share_image.setOnClickListener(ProductViewSingleOnCreateDisplayClick(this))


        val check_all = findViewById<LinearLayout>(R.id.check_all)
        // Flips checkstatus, sets the label and icon to match, sets every entry in item_list to
        // the new state, and then asks adapter to redraw all rows.
        check_all.setOnClickListener(View.OnClickListener {
            if (checkstatus) {
                checkstatus = false
                (findViewById<View>(R.id.text_action4) as TextView).setText(R.string.selectall)
                (findViewById<View>(R.id.checkim) as ImageView).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                for (i in item_list) {
                    i.selected = false
                }
                adapter!!.notifyDataSetChanged()
            } else {
                checkstatus = true
                (findViewById<View>(R.id.text_action4) as TextView).setText(R.string.uncheckall)
                (findViewById<View>(R.id.checkim) as ImageView).setImageResource(R.drawable.ic_check_box_black_24dp)
                for (i in item_list) {
                    i.selected = true
                }
                adapter!!.notifyDataSetChanged()
            }
        })

        val main_image = findViewById<ImageView>(R.id.main_title)
        // Tapping the main picture opens SingleImageView with ProductImage, even when ProductSub
        // is set.
        main_image.setOnClickListener {
            val intent = Intent(this@ProductViewSingle, SingleImageView::class.java)
            intent.putExtra("ImageUrl", ProductImage)
            startActivity(intent)
        }

        // The product images are shown in a single-column staggered grid backed by multics, and
        // this activity is the adapter's click listener.
        recyclerView = findViewById<View>(R.id.recycler_multi_view) as RecyclerView
        multics = ArrayList()
        adapter = MultiImageAdapter(this@ProductViewSingle, multics, ProductName, this)
        val mLayoutManager2 = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager2
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // Nested scrolling is turned off, so the list scrolls together with the surrounding
        // ScrollView instead of on its own.
        recyclerView!!.isNestedScrollingEnabled = false

        // Related catalogs are kept in albumList_ret. Their layout manager is set later in
        // catelog_ret, because its span count comes from the response.
        albumList_ret = ArrayList()
        adapter_ret = AlbumsAdapter_ret(applicationContext, albumList_ret)
        this.recyclerView_ret = findViewById<View>(R.id.releterd_catelog_rec) as RecyclerView
        recyclerView_ret!!.itemAnimator = DefaultItemAnimator()
        recyclerView_ret!!.adapter = adapter_ret


        // prepareCatalog hides the content while the product loads, and prepareData1 blocks touch
        // until the countries arrive. The cart badge is fetched only with a session, because
        // prepareData reads the FID entry with a non-null assertion.
        prepareCatalog(name1, nameid)
        prepareData1()
        if (session!!.isLoggedIn) {

            prepareData()
        }


        //login pop up...................


        val builder2 = AlertDialog.Builder(this@ProductViewSingle)
        // The login dialog is shown whenever an action needs a session. Its fields are cleared
        // only when it is closed with its own close icon.
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder2.setView(mView_login)
        dialog_login = builder2.create()

        val popup6 = mView_login.findViewById<ImageView>(R.id.popClose_login)
        popup6.setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }

        val loginbt = mView_login.findViewById<Button>(R.id.nextlogin_pop)
        // The button switches to "Loading" and disables itself. logincheck restores it when a
        // field is empty, and the callback class handles the other outcomes.
        loginbt.setOnClickListener {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Loading")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(false)
            logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(), mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString())
        }


        val forgot = mView_login.findViewById<TextView>(R.id.forgot_pop)
        // Moves from login to forgot password by showing the new dialog and then dismissing the
        // current one. The registration link below follows the same order.
        forgot.setOnClickListener {
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }

        val reg_pop = mView_login.findViewById<TextView>(R.id.reg_pop)
        reg_pop.setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }

        //forgot paswrd......................................

        val builder3 = AlertDialog.Builder(this@ProductViewSingle)
        // The forgot-password dialog. forgotpass switches back to login on success.
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder3.setView(mView_forgot)
        dialog_forgot = builder3.create()

        val popup7 = mView_forgot.findViewById<ImageView>(R.id.popClose_forgot)
        popup7.setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }

        val cont_pop = mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)
        // Disables the button until forgotpass or its callback sets it back to "Submit".
        cont_pop.setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Loading")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(false)
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }

        val linklogin_forgot = mView_forgot.findViewById<TextView>(R.id.link_login_forgot)
        // Returns to login and clears the email field, so that a later visit starts empty.
        linklogin_forgot.setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }

        //variffication.........

        val builder4 = AlertDialog.Builder(this@ProductViewSingle)
        // The verification dialog, where the user types the code sent during registration. disa()
        // runs its countdown.
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder4.setView(mView_vari)
        dialog_vari = builder4.create()


        val popup_vari = mView_vari.findViewById<ImageView>(R.id.popClose_vari)
        popup_vari.setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }

        val varification = mView_vari.findViewById<Button>(R.id.nextlogin_popvari)
        // Disables the button while varification runs. Each branch there sets the button back to
        // "Submit".
        varification.setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Loading")
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(false)
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }

        val changenum = mView_vari.findViewById<ImageView>(R.id.changenum_vari)
        // Goes back to registration to change the number. The registration fields are kept, and
        // only the code field is cleared.
        changenum.setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }

        val resend = mView_vari.findViewById<TextView>(R.id.resend_pop)
        resend.setOnClickListener(ProductViewSingleOnCreateResendClick(this))

        //registration.....................

        val builder5 = AlertDialog.Builder(this@ProductViewSingle)
        // The registration dialog. Its country spinners get their adapters in prepareData1 once
        // the country list arrives.
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder5.setView(mView_reg)
        dialog_reg = builder5.create()


        val registerclose = mView_reg.findViewById<ImageView>(R.id.popClose_reg)
        // Closing clears every field and puts both spinners back on INDIA with "+91". Changing the
        // selection also fires the spinners' listeners, which request the dial code again through
        // callcoucode.
        registerclose.setOnClickListener {
            dialog_reg!!.dismiss()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            // indexOf returns -1 when the server list has no "INDIA" entry.
            var getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")

            getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }
        val regpop = mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
        // register() performs all validation, and each failing check there restores the "Sign Up"
        // label and enables the button again.
        regpop.setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Loading")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(false)
            register()
        }

        val linklogin = mView_reg.findViewById<TextView>(R.id.link_login_reg)
        // Switches to login and resets the registration form in the same way as the close icon.
        linklogin.setOnClickListener {
            dialog_reg!!.dismiss()
            dialog_login!!.show()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            var getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")

            getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }


        val checkwhtasp = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)
        // When ticked, the WhatsApp number, dial code and country are copied from the mobile
        // fields and locked. When unticked, they are unlocked, cleared and set back to INDIA with
        // "+91".
        checkwhtasp.setOnCheckedChangeListener { buttonView, isChecked ->
            val cons = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)

            if (cons.isChecked()) {

                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(false)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText())
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).getText())
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(false)
                // Selecting countryposi also fires the WhatsApp spinner's listener, which fetches
                // that country's code into ccodewhaats_pop.
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
            } else {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                val getPosition = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            }
        }

        // Any edit to the mobile number clears the WhatsApp number and unticks the same-number
        // box, so a copied number cannot go stale.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                val getPosition = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                val cons = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)
                // If the box was ticked, unticking it also runs the checkbox listener's unticked
                // branch, which repeats the same resets.
                cons.isChecked = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The two dial-code fields cannot be edited by hand. Only callcoucode and the reset paths
        // write to them.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).setEnabled(false)
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setEnabled(false)
        val spinner = mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)

        // An empty entry is ignored. Such an entry appears when the server list ends with "@",
        // because "INDIA@NEPAL@" splits into "INDIA", "NEPAL" and "". The "Select Country"
        // placeholder is not empty, so choosing it still calls callcoucode.
        spinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val str = parent.getItemAtPosition(position).toString()
                if (str != "") {
                    countryposi = position
                    callcoucode("mob", str)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        val spinner1 = mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)

        // The same rule applies to the WhatsApp spinner, except that it does not update
        // countryposi.
        spinner1.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val str = parent.getItemAtPosition(position).toString()
                if (str != "") {
                    callcoucode("whats", str)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })


    }

    /**
     * Each call creates a new non-cancelable dialog and overwrites pDialog. Dismiss the current
     * pDialog before calling this again, otherwise the earlier dialog can no longer be reached.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductViewSingle)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

   

    /**
     * Hides the content and shows the progress bar, then requests the product by name and id
     * together with the session's FID. A session without an FID sends the text "null", because a
     * null value's toString() gives "null".
     */
    private fun prepareCatalog(name:String,nameid:String) {

        val scrollbar=findViewById<View>(R.id.scrollbar) as ScrollView
        scrollbar.visibility=View.GONE
        val bottombar=findViewById<View>(R.id.bottombar) as LinearLayout
        bottombar.visibility=View.GONE
        val prog=findViewById<View>(R.id.progressBarview) as ProgressBar
        prog.visibility=View.VISIBLE

        val apiService = ApiInterface.Factory.create()
        val callGetCountryCode = apiService.getSingleResult(name,nameid, session!!.getUserDetails()["FID"].toString())
        // The callback class receives this activity so that it can update the activity's views and
        // fields when the product arrives.
        callGetCountryCode.enqueue(ProductViewSinglePrepareCatalogCallback(this))

    }


/**
 * Loads related catalogs for a brand and fills the related list. Failures are ignored, so the
 * section keeps its previous visibility.
 */
fun catelog_ret(brand_id_ret: String,relatedId: String)
{
    val apiService = ApiInterface.Factory.create()
    val callGetCountryCode = apiService.getRelatedCategoryDetails(brand_id_ret,session!!.getUserDetails()["FID"].toString(),relatedId)
    Log.d("REQUEST", "" + callGetCountryCode.toString())
    callGetCountryCode.enqueue(object : Callback<CatalogListResponse> {
        override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {

        }

        override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?)
        {
            if (response != null) {
                // The body is read with !!, so a response without a body throws here.
                val count = response.body()!!.count
                val version = response.body()!!.version
                // The returned count also sets the grid's span count. With vertical orientation, a
                // count of 3 lays the related items out in three columns.
                val layoutManager = StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL)
                recyclerView_ret!!.setLayoutManager(layoutManager)
                if (count > 0)
                {
                    val releted_catelog=findViewById<LinearLayout>(R.id.releted_catelog)
                    releted_catelog.setVisibility(View.VISIBLE)

                    var catval_1 = response.body()!!.categories;
                    var yesga: String = ""
                    // Each returned category becomes an Album built from the response fields in
                    // the constructor's order. Reordering the arguments would move values into the
                    // wrong Album fields.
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
                        // Entries are appended and the list is not cleared here, so a second call
                        // adds to the items already shown.
                        albumList_ret!!.add(a)
                    }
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
        // mkdirs also creates missing parent folders. It returns false on failure, and that leads
        // to the null result below.
        success = mediaStorageDir.mkdirs()

    if (success) {
        val imageFile = File(mediaStorageDir, imageName)
        // The path is taken before writing and returned only when compress and close do not throw.
        path = imageFile.absolutePath
        try {
            val fout = FileOutputStream(imageFile)

            // Quality 100 means the least JPEG compression. The stream is closed only when
            // compress does not throw.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            fout.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    } else {
        return null
    }
    return path
}
    fun downImage(image: Bitmap,i: Int,file:String): String? {
        val path: String?
        val imageName = "JPEG_" +"P"+ i + ".jpg"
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
     * Every menu item acts as back and reports the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean //Menu Item
    {
        onBackPressed()
        return true
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen. At density 2.0,
     * 8 dp becomes 16 px after rounding.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Shows a long red snackbar on the main layout with centered text.
     */
    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment only exists from API 17 onward, so older devices fall back to gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        else
            textView.gravity = Gravity.TOP

        snackbar.show()
    }
    /**
     * Looks up the numeric code for a country name and writes it with a leading "+" into the
     * mobile field when sta is "mob", or into the WhatsApp field when sta is "whats". Any other
     * sta value changes nothing.
     */
    private fun callcoucode(sta: String,country: String) {
        var call: Call<countryResponse> = ApiInterface.Factory.create().Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // The body is read with !!, so a response without a body throws. The numeric
                    // code is turned into text before "+" is prepended, so 44 becomes "+44".
                    var s = response.body()!!.countrycode.toString()
                    if(sta.equals("mob")) {
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+" + s)
                        couname = "+" + s;
                    }
                    if(sta.equals("whats")) {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+" + s)
                        couname1 = "+" + s;
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                // On a network failure the dial-code field keeps its previous text.
                Toast.makeText(getApplicationContext(),"Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t);
            }

        })
    }

    // Checks the sign-up form fields in turn, shows a message on failure,
    // and otherwise sends the one-time password request.
    private fun register() {
        // The checks nest in this order: password, email, phone, WhatsApp number, first name, last
        // name, both dial codes, then password confirmation. The first empty field falls through
        // to its matching else below, which restores the Sign Up button and shows "Fill all
        // detail". The company name is never checked.
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString() != "") {
            if (mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString() != "") {
                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString() != "") {
                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString() != "") {
                        if (mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() !=
                                "") {
                            if (mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.
                                            toString() != "") {
                                if (mView_reg.findViewById<EditText>(R.id.ccode_pop).
                                                text.toString() != "") {
                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).
                                                    text.toString() != "") {
                                        // The confirmation must match the password exactly,
                                        // including case.
                                        if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop)
                                                .text.toString() ==
                                                mView_reg.findViewById<EditText>(R.id.
                                                        input_password_pop).text.toString())
                                        {
                                            // Numbers are held to 10 characters only when their
                                            // dial code is "+91". Codes other than "+91" accept
                                            // any length. For example, "12345" with "+91" fails
                                            // with "Phone Number must be 10 digit", while "12345"
                                            // with "+44" passes.
                                            if (mView_reg.findViewById<EditText>(R.id.ccode_pop).
                                                            text.toString() == "+91")
                                            {
                                                if (mView_reg.findViewById<EditText>(R.id.
                                                                input_phone_pop).text.toString().length == 10)
                                                {
                                                    if (mView_reg.findViewById<EditText>(R.id.
                                                                    ccodewhaats_pop).text.toString() == "+91")
                                                    {
                                                        if (mView_reg.findViewById<EditText>(R.id.
                                                                        input_whatsphone_pop).text.toString().length == 10)
                                                        {
                                                            // nextInt(999999) returns a value from 0 to 999998,
                                                            // and %06d pads it to six digits, so 4217 becomes
                                                            // "004217".
                                                            val r = SecureRandom()
                                                            val sixDigitRandomNumber = r.nextInt(999999)
                                                            val str = String.format("%06d", sixDigitRandomNumber)
                                                            val apiService = ApiInterface.create()
                                                            // Sends an otp_send request with the email, phone,
                                                            // WhatsApp number, the generated code and the mobile
                                                            // dial code. The remaining arguments are empty.
                                                            val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                    findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.
                                                                            toString(), mView_reg.findViewById<EditText>(R.id.
                                                                    input_whatsphone_pop).text.toString(), "", "", "",
                                                                    str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.
                                                                            toString(), "")
                                                            Log.d("REQUEST", "" + call.toString())
                                                            // Each of the four success branches passes the
                                                            // generated code to its own callback class.
                                                            call.enqueue(ProductViewSingleRegisterCallback(this,
                                                                            str))
                                                        }
                                                        else
                                                        {
                                                            // The WhatsApp number failed the 10-character rule
                                                            // for "+91". The button is restored so the user can
                                                            // correct the number and try again.
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).
                                                                    text = "Sign Up"
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                            val snackbar = Snackbar.make(mView_reg.findViewById
                                                            <LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be" + " 10 digit",
                                                                    Snackbar.LENGTH_LONG)
                                                            val snackbarview = snackbar.view
                                                            val text =
                                                                    snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                            snackbarview.setBackgroundColor(ContextCompat.getColor
                                                            (applicationContext, R.color.colorRed))
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                                            {
                                                                text.textAlignment =
                                                                        View.TEXT_ALIGNMENT_CENTER
                                                            }else
                                                            {
                                                                text.gravity =
                                                                        Gravity.BOTTOM
                                                            }
                                                            snackbar.show()
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // The WhatsApp dial code is not "+91", so no length
                                                        // rule applies to that number and the code is sent
                                                        // at once.
                                                        val r = SecureRandom()
                                                        val sixDigitRandomNumber = r.nextInt(999999)
                                                        val str = String.format("%06d", sixDigitRandomNumber)
                                                        val apiService = ApiInterface.create()
                                                        val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(), mView_reg.
                                                                findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "",
                                                                str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                        Log.d("REQUEST", "" + call.toString())
                                                        call.enqueue(ProductViewSingleRegisterCallback2(this, str))
                                                    }
                                                }
                                                else
                                                {
                                                    // The mobile number failed the 10-character rule for
                                                    // "+91", and nothing is sent.
                                                    mView_reg.findViewById<Button>(
                                                    R.id.nextlogin_popreg).text = "Sign Up"
                                                    mView_reg.findViewById<Button>(
                                                    R.id.nextlogin_popreg).isEnabled = true
                                                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                                            (R.id.custpo_reg), "Phone Number must be" +
                                                            " 10 digit", Snackbar.LENGTH_LONG)
                                                    val snackbarview = snackbar.view
                                                    val text =
                                                            snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                    snackbarview.
                                                    setBackgroundColor(ContextCompat.
                                                    getColor(applicationContext, R.color.colorRed))
                                                    if (Build.VERSION.SDK_INT >=
                                                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        text.textAlignment =
                                                                View.TEXT_ALIGNMENT_CENTER
                                                    }else
                                                    {
                                                        text.gravity =
                                                                Gravity.BOTTOM
                                                    }
                                                    snackbar.show()
                                                }
                                            }
                                            else
                                            {
                                                // The mobile dial code is not "+91", so only the
                                                // WhatsApp number can still be held to the
                                                // 10-character rule.
                                                if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).
                                                                text.toString() == "+91")
                                                {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).
                                                                    text.toString().length == 10) {
                                                        val r = SecureRandom()
                                                        val sixDigitRandomNumber = r.nextInt(999999)
                                                        val str = String.format("%06d", sixDigitRandomNumber)
                                                        val apiService = ApiInterface.create()
                                                        val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                                findViewById<EditText>(R.id.input_email_pop).text.toString(), "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(), mView_reg.
                                                                findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "",
                                                                str, mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                        Log.d("REQUEST", "" + call.toString())
                                                        call.enqueue(ProductViewSingleRegisterCallback3(this, str))
                                                    }
                                                    else
                                                    {
                                                        mView_reg.findViewById<Button>(R.id.
                                                                nextlogin_popreg).text = "Sign Up"
                                                        mView_reg.findViewById<Button>(
                                                                R.id.nextlogin_popreg).isEnabled = true
                                                        val snackbar = Snackbar.make(mView_reg.findViewById
                                                        <LinearLayout>
                                                        (R.id.custpo_reg), "Whatsapp Number must be" +
                                                                " 10 digit", Snackbar.LENGTH_LONG)
                                                        val snackbarview = snackbar.view
                                                        val text =
                                                                snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                                        snackbarview.
                                                        setBackgroundColor(ContextCompat.
                                                        getColor(applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >=
                                                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            text.textAlignment =
                                                                    View.TEXT_ALIGNMENT_CENTER
                                                        }else
                                                        {
                                                            text.gravity =
                                                                    Gravity.BOTTOM
                                                        }
                                                        snackbar.show()
                                                    }
                                                }
                                                else
                                                {
                                                    // Neither dial code is "+91", so both numbers pass
                                                    // with any length.
                                                    val r = SecureRandom()
                                                    val sixDigitRandomNumber = r.nextInt(999999)
                                                    val str = String.format("%06d", sixDigitRandomNumber)
                                                    val apiService = ApiInterface.create()
                                                    val call = apiService.GetSetAccount("otp_send", mView_reg.
                                                            findViewById<EditText>
                                                            (R.id.input_email_pop).text.
                                                                    toString(), "", mView_reg.
                                                            findViewById<EditText>
                                                            (R.id.input_phone_pop).text.
                                                                    toString(), mView_reg.
                                                            findViewById<EditText>(R.id.
                                                                    input_whatsphone_pop).text.
                                                                    toString(), "", "", "", str,
                                                            mView_reg.
                                                            findViewById<EditText>(R.id.
                                                                    ccode_pop).text.
                                                                    toString(), "")
                                                    Log.d("REQUEST", "" + call.toString())
                                                    call.enqueue(ProductViewSingleRegisterCallback4(this, str))
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // The confirmation differs from the password. This
                                            // message is specific, unlike the generic one used for
                                            // empty fields.
                                            mView_reg.findViewById<Button>(
                                            R.id.nextlogin_popreg).
                                                    text = "Sign Up"
                                            mView_reg.findViewById<Button>(
                                            R.id.nextlogin_popreg).isEnabled = true
                                            val snackbar = Snackbar.make(mView_reg.findViewById
                                            <LinearLayout>
                                            (R.id.custpo_reg), "Password Doesn't match",
                                                    Snackbar.LENGTH_LONG)
                                            val snackbarview = snackbar.view
                                            val text =
                                                    snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                            snackbarview.
                                            setBackgroundColor(ContextCompat.
                                            getColor(applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >=
                                                    Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                text.textAlignment =
                                                        View.TEXT_ALIGNMENT_CENTER
                                            }
                                            else
                                            {
                                                text.gravity =
                                                        Gravity.BOTTOM
                                            }
                                            snackbar.show()
                                        }
                                    }
                                    else
                                    {
                                        // The WhatsApp dial code is still empty. This happens
                                        // until callcoucode has filled it.
                                        mView_reg.findViewById<Button>(R.id.
                                                nextlogin_popreg).text = "Sign Up"
                                        mView_reg.findViewById<Button>(R.id.
                                                nextlogin_popreg).isEnabled = true
                                        val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                                (R.id.custpo_reg), "Fill all detail",
                                                Snackbar.LENGTH_LONG)
                                        val snackbarview = snackbar.view
                                        val text = snackbarview.findViewById<View>(R.id.snackbar_text)
                                                as TextView
                                        snackbarview.
                                        setBackgroundColor(ContextCompat.
                                        getColor(applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >=
                                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            text.textAlignment =
                                                    View.TEXT_ALIGNMENT_CENTER
                                        }
                                        else
                                        {
                                            text.gravity =
                                                    Gravity.BOTTOM
                                        }
                                        snackbar.show()
                                    }
                                }
                                else
                                {
                                    // The mobile dial code is still empty, so the form is rejected
                                    // as incomplete.
                                    mView_reg.findViewById<Button>(
                                    R.id.nextlogin_popreg).text = "Sign Up"
                                    mView_reg.findViewById<Button>(
                                    R.id.nextlogin_popreg).isEnabled = true
                                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                            (R.id.custpo_reg), "Fill all detail",
                                            Snackbar.LENGTH_LONG)
                                    val snackbarview = snackbar.view
                                    val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                    snackbarview.setBackgroundColor(ContextCompat.
                                    getColor(applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >=
                                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        text.textAlignment =
                                                View.TEXT_ALIGNMENT_CENTER
                                    }
                                    else
                                    {
                                        text.gravity =
                                                Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            }
                            else
                            {
                                // The last name is empty.
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                        (R.id.custpo_reg), "Fill all detail",
                                        Snackbar.LENGTH_LONG)
                                val snackbarview = snackbar.view
                                val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                                snackbarview.
                                setBackgroundColor(ContextCompat.
                                getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >=
                                        Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    text.textAlignment =
                                            View.TEXT_ALIGNMENT_CENTER
                                }
                                else
                                {
                                    text.gravity =
                                            Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }
                        else
                        {
                            // The first name is empty.
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                    (R.id.custpo_reg), "Fill all detail",
                                    Snackbar.LENGTH_LONG)
                            val snackbarview = snackbar.view
                            val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbarview.
                            setBackgroundColor(ContextCompat.
                            getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >=
                                    Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                text.textAlignment =
                                        View.TEXT_ALIGNMENT_CENTER
                            }
                            else
                            {
                                text.gravity =
                                        Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                    else
                    {
                        // The WhatsApp number is empty.
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                                (R.id.custpo_reg), "Fill all detail",
                                Snackbar.LENGTH_LONG)
                        val snackbarview = snackbar.view
                        val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                        snackbarview.
                        setBackgroundColor(ContextCompat.
                        getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            text.textAlignment =
                                    View.TEXT_ALIGNMENT_CENTER
                        }
                        else
                        {
                            text.gravity =
                                    Gravity.BOTTOM
                        }
                        snackbar.show()
                    }
                }
                else
                {
                    // The phone number is empty.
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                            (R.id.custpo_reg), "Fill all detail",
                            Snackbar.LENGTH_LONG)
                    val snackbarview = snackbar.view
                    val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbarview.
                    setBackgroundColor(ContextCompat.
                    getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >=
                            Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        text.textAlignment =
                                View.TEXT_ALIGNMENT_CENTER
                    }
                    else
                    {
                        text.gravity =
                                Gravity.BOTTOM
                    }
                    snackbar.show()
                }
            }
            else
            {
                // The email is empty.
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                        (R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
                val snackbarview = snackbar.view
                val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
                snackbarview.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
                else
                {
                    text.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }
        else
        {
            // The password is empty. This is the outermost check, so it is reported before any
            // other empty field.
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            val snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>
                    (R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarview = snackbar.view
            val text = snackbarview.findViewById<View>(R.id.snackbar_text) as TextView
            snackbarview.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            else
            {
                text.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    internal fun disa() {
        // show the countdown and re-enable the resend button shortly before it ends

        coun = 30
        // The counter lives in the verification dialog, so mView_vari must already be inflated
        // before this is called.
        val count = mView_vari!!.findViewById(R.id.counter_pop) as TextView
        count.visibility = View.VISIBLE
        // Cancelling first stops an earlier timer from also decrementing coun, which would make
        // the display drop two per second.
        myCountDownTimer?.cancel()
        // Lasts 30 seconds with a tick each second. MyCountDownTimer hides the counter itself when
        // coun reaches 1.
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // The resend control is re-enabled after 28 seconds, about when the counter hides. Code
        // that changes one delay has to change the other to keep them together.
        Handler().postDelayed({ mView_vari!!.findViewById<TextView>(R.id.resend_pop).isEnabled = true }, 28000)
    }



    /**
     * Checks the typed code and, on a match, creates the account from the registration form. An
     * empty entry and a wrong code each show a red snackbar and re-enable Submit without sending
     * anything.
     */
    private fun varification(enteredCode:String){

        if (enteredCode != "") {

            // Compares with OTP using exact, case-sensitive equality. No request is sent unless
            // the codes match.
            if (enteredCode.equals(OTP)) {


                val apiService: ApiInterface
                apiService = ApiInterface.Factory.create()

                // The account is built from the registration dialog's fields as they are now.
                // Editing them after the code was sent changes what gets registered.
                val str_email_aaddress = mView_reg!!.findViewById<EditText>(R.id.input_email_pop).text.toString()
                val str_password = mView_reg!!.findViewById<EditText>(R.id.input_password_pop).text.toString()
                val str_mobile_number = mView_reg!!.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                val str_whatsapp_number = mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
                val str_first_name = mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString()
                val str_last_name = mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                val str_company_name = mView_reg!!.findViewById<EditText>(R.id.input_cmpname_pop).text.toString()



                val str_ccode = mView_reg!!.findViewById<EditText>(R.id.ccode_pop).text.toString()
                val str_ccode_whatsap = mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()


                // A sign_with_email request carries the password, both numbers, the names, the
                // company name and both dial codes. The code argument is left empty.
                var call = apiService.GetSetAccount("sign_with_email", str_email_aaddress, str_password, str_mobile_number, str_whatsapp_number, str_first_name, str_last_name, str_company_name, "", str_ccode,str_ccode_whatsap)
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object :
                        Callback<com.synelia.synelia.Response.AccountResponse> {
                    override fun onResponse(call: Call<com.synelia.synelia.Response.AccountResponse>, response: Response<com.synelia.synelia.Response.AccountResponse>?) {
                        if (response != null) {
                            // The safe call makes a missing body give a null status, and comparing
                            // null with "ok" yields false, so that case falls into the else
                            // branch.
                            if (response.body()?.status.equals("ok", ignoreCase = false)) {
                                val userid = response.body()!!.userid.toString()
                                // Stores the new user in the session. The display name is first
                                // and last name joined by one space, so "Asha" and "Rao" become
                                // "Asha Rao".
                                session!!.setId(
                                        userid,
                                        mView_reg!!.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        (mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " + mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()),
                                        mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                                        )
                                // Restarts this screen with its own intent, so the "name" and "id"
                                // extras load the same product again, now with a session.
                                // overridePendingTransition(0, 0) and FLAG_ACTIVITY_NO_ANIMATION
                                // suppress the transition.
                                val intent = intent
                                overridePendingTransition(0, 0)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                finish()

                                overridePendingTransition(0, 0)
                                startActivity(intent)


                            } else {
                                // A status other than "ok" only restores the Submit button and
                                // shows no message.
                                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                            }
                        }

                    }

                    // A network failure restores Submit and shows a toast, and the dialog stays
                    // open so the user can retry.
                    override fun onFailure(call: Call<com.synelia.synelia.Response.AccountResponse>, t: Throwable) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 7", Toast.LENGTH_LONG).show()

                    }

                })


            } else {


                // The code did not match. Submit is restored and the dialog stays open for another
                // attempt.
                mView_vari!!.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                mView_vari!!.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true

                val snackbar = Snackbar
                        .make(mView_vari!!.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()

            }


        } else {

            // Nothing was typed.
            mView_vari!!.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari!!.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true

            val snackbar = Snackbar
                    .make(mView_vari!!.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }

    }

    //forgot passsssssssssssssssssssssssssss
    private fun forgotpass(email: String) {
        // Sends the email to goForgot only when it is non-empty. Otherwise Submit is restored and
        // "Enter email id" is shown.
        if (email != "") {
            val call = ApiInterface.Factory.create().goForgot(email)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                    if (response != null) {
                        // A missing body counts as "error", and the message then falls back to the
                        // HTTP reason text from response.message().
                        val status = response.body()?.status ?: "error"
                        val message = response.body()?.message ?: response.message()
                        if (status == "ok") {
                            // On success the user is taken back to login, and the confirmation
                            // snackbar is attached to the login view, which is now the one
                            // showing.
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        } else if (status == "error") {
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        }
                    }
                }

                // On a network failure the button is restored and a toast is shown.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 8",Toast.LENGTH_LONG).show()
                }
            })
        } else {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }





    //check login
    private fun logincheck(email: String, pass: String) {
        // Both fields must be non-empty. login_with_email sends only the email and password, and
        // the callback class receives the email as well.
        if (email != "" && pass != "") {
            val call = ApiInterface.Factory.create().GetSetAccount("login_with_email", email, pass, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(ProductViewSingleLogincheckCallback(this, email))
        } else {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }


    }

    /***********************************************
     *
     * COUNTRY LIST
     *
     */
    private fun prepareData1() {
        // block touches until the country request completes
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Requests the full country list. The empty argument asks for all countries, unlike the
        // single-country lookup in callcoucode.
        val call = ApiInterface.Factory.create().Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // Touch is restored once the request completes, so the country spinners
                    // cannot be used while it is pending.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    val countries = response.body()!!.country.toString()
                    // The countries arrive as one string separated by "@", so "INDIA@NEPAL"
                    // becomes the entries INDIA and NEPAL.
                    countryarr = ArrayList(countries.split("@"))

                    // The placeholder goes first, and every server entry follows it at its own
                    // index plus one.
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size)
                        countryval.add(countryarr[i])
                    //Creating the ArrayAdapter instance having the country list
                    val aa = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    // Both spinners get separate adapters over the same countryval list.
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).adapter = aa
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    // INDIA is preselected. This fires the spinner listener, which fetches "+91"
                    // into the mobile code field.
                    val spinnerPosition = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(spinnerPosition)

                    //Creating the ArrayAdapter instance having the country list
                    val aas = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    // The WhatsApp spinner is set up the same way, with INDIA preselected.
                    aas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = aas
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val spinnerPositions = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(spinnerPositions)


                }


            }

            // Touch is restored on failure as well, so the screen never stays blocked.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app. coun",Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }


    //cart

    private fun prepareData() {
        // Fetches the cart only to show its item count. FID is read with !! and converted with
        // toInt, so a missing or non-numeric FID throws before any request is sent.
        ApiInterface.Factory.create().GetSetCart("view_cart", session!!.userDetails["FID"]!!.toInt(), 0, 0, 0, "", "")
                .enqueue(object : Callback<CartResponse> {

                    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                        if (response != null) {
                            // The body is read with !!. Any status other than "ok" leaves the
                            // badge as it is.
                            if (response.body()!!.status.equals("ok")) {
                                val count = response.body()!!.count
                                findViewById<TextView>(R.id.totitem).text = count.toString()
                            }
                        }
                    }

                    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app cart.", Toast.LENGTH_LONG).show()
                        println(t)

                    }
                })
    }

    /**
     * Sends an add_to_cart request for ProductID with the typed quantity and the chosen variation.
     * It refuses to send when variationnotsel is "not" or when the quantity is not a number.
     */
    private fun addtocart(qty: String, spin1: String) {

        val SyneliaID: String?
        if (variationnotsel.equals("not", ignoreCase = false)) {
            val snackbar = Snackbar
                .make(
                    mView.findViewById<View>(R.id.custpo) as LinearLayout, "Please Select Variation",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    com.synelia.synelia.R.color.red_light
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        } else {

            // A missing FID throws at the !! below. A non-numeric FID throws
            // NumberFormatException before any request is made; a non-numeric qty sends nothing.
            SyneliaID = session!!.userDetails["FID"] as String?
            if (qty.toIntOrNull() == null) {
                // A quantity such as "" or "2a" fails toIntOrNull, so the button is restored and
                // nothing is sent.
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                Toast.makeText(applicationContext, "Please enter quantity", Toast.LENGTH_LONG).show()
                return
            }


            println("valuepass=" + spin1 + "=" + ProductID + "===" + SyneliaID)

            //Create Retrofit

            val apiInterface = ApiInterface.Factory.create()

            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + Integer.parseInt(SyneliaID!!) + "&Qty=" + Integer.parseInt(
            qty) + "&ProId=" + ProductID +
                    "&CID=0&Pincode=")

            // Sends the user id and quantity as integers, the product id, 0 for the next numeric
            // argument, an empty string and the variation.
            val call = apiInterface.GetSetCart(
                "add_to_cart", Integer.parseInt(SyneliaID),
                Integer.parseInt(qty), ProductID, 0, "", spin1
            )
            Log.d("REQUEST", "" + call.toString())

            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(
                    call: Call<CartResponse>,
                    response: Response<CartResponse>?
                ) {
                    if (response != null) {
                        // The body is read with !!, so a response without a body throws.
                        val status = response.body()!!.status
                        val count = response.body()!!.count

                        // On success the badge shows the new cart count, a green snackbar is shown
                        // on the main layout, and the dialog closes with its button reset.
                        if (status.equals("ok", ignoreCase = false)) {
                            findViewById<TextView>(R.id.totitem).text = count.toString()
                            val snackbar = Snackbar
                                .make(
                                    findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Product added to cart.",
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView =
                                sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.synelia.synelia.R.color.green_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            dialog!!.dismiss()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }

                        // On error the server's message is shown inside the dialog, which stays
                        // open for a changed quantity or variation.
                        if (status.equals("error", ignoreCase = false)) {
                            val message = response.body()!!.message
                            val snackbar = Snackbar
                                .make(
                                    mView.findViewById<View>(R.id.custpo) as LinearLayout, message.toString(),
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(com.synelia.synelia.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.synelia.synelia.R.color.red_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true

                        }
                    }
                }

                // A network failure restores the Add button and shows a toast.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true

                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app. 1",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })

        }

    }


    /**
     * Shows the two-button WhatsApp chooser on a transparent-background dialog. The layout and
     * listeners are set again on every call.
     */
    fun showdown() {
        myDialog.setContentView(R.layout.custompopup1)
        val txtclose = myDialog.findViewById<View>(R.id.close) as ImageView
        val whatsapp1 = myDialog.findViewById<View>(R.id.chat1) as Button
        val whatsapp2 = myDialog.findViewById<View>(R.id.chat2) as Button
        txtclose.setOnClickListener { myDialog.dismiss() }
        // The first button passes 2 and the second passes 1. Any value other than 1 selects the
        // same greeting as 2.
        whatsapp1.setOnClickListener { callWhatsapp(2) }
        whatsapp2.setOnClickListener { callWhatsapp(1) }
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }

    /**
     * Opens a WhatsApp chat with the number in id, prefilled with a greeting chosen by status. If
     * no activity in pack can handle the link, nothing happens.
     */
    private fun callWhatsapp1(status: Int, pack: String) {

        var location : String
        if(status == 1) {
            location = "Hi Alex!"
        }
        else {
            location = "Hi Sam!"
        }
        val id = "+910000000000"
        val context = applicationContext

        val packageManager = context.packageManager
        val i = Intent(Intent.ACTION_VIEW)

        try {
            // URLEncoder encodes spaces as "+", so the message reaches the link as encoded query
            // text.
            val url = "https://api.whatsapp.com/send?phone=$id&text=" + URLEncoder.encode(
                location,
                "UTF-8"
            )
            // Setting the package sends the link only to the chosen WhatsApp app, not to a
            // browser.
            i.setPackage(pack)
            i.data = Uri.parse(url)
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Prefers the regular WhatsApp package and falls back to the business one. If neither is
     * installed, a toast says so.
     */
    private fun callWhatsapp(status: Int) {
        val whatsappInstalledOrNot = appInstalledOrNot("com.whatsapp")
        val whatsappInstalledOrNot1 = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalledOrNot) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (whatsappInstalledOrNot1) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Chooses the app in the same way, but opens a product inquiry instead of a greeting.
     */
    private fun callWhatsappinq() {
        val whatsappInstalledOrNot = appInstalledOrNot("com.whatsapp")
        val whatsappInstalledOrNot1 = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalledOrNot) {
            callWhatsappinq1("com.whatsapp")
        } else if (whatsappInstalledOrNot1) {
            callWhatsappinq1("com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun callWhatsappinq1(pack: String) {

        val location = "Hi.. I want to inquiry for $ProductName"
        val id = "+910000000000"
        val uri : String
        val context = applicationContext

        val packageManager = context.packageManager
        val i = Intent(Intent.ACTION_VIEW)

        try {
            uri = "https://api.whatsapp.com/send?phone=$id&text=" + URLEncoder.encode(
                location,
                "UTF-8"
            )
            i.setPackage(pack)
            i.data = Uri.parse(uri)
            // resolveActivity returns null when the chosen package cannot handle the link, and
            // then nothing is started.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the next line means the package is present.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager

        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * Back always starts MainActivity. super is not called, so this activity is not finished and
     * stays in the back stack underneath.
     */
    override fun onBackPressed() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Spaces grid items evenly across spanCount columns. With includeEdge set, the outer edges
     * also get the full spacing.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Column comes from the adapter position. With spanCount 3, position 4 falls in column
            // 1.
            val column = position % spanCount // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 16, column 0 gets left 16 and right 8, and column 1
                // gets left 8 and right 16. The inner gap is then 16 and both edges are 16.
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every item gets bottom spacing, so the
                // gap between rows equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 16 give column 0 left 0 and right 8, and
                // column 1 left 8 and right 0, which leaves only the inner gap of 16.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets top spacing, so there is no gap above the first
                // row.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Ticks once a second and mirrors the activity's coun into the verification counter.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // CountDownTimer calls onTick once right at start, so the display runs from 29 down to
            // 1.
            coun -= 1
            mView_vari.findViewById<TextView>(R.id.counter_pop)!!.text = coun.toString()
            // At 1 the timer cancels itself and hides the counter, about 28 seconds after start,
            // around when disa() re-enables resend.
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.GONE
            }
        }

        override fun onFinish() {

        }
    }
}
