/*
 * Shows one product's details, image gallery and related catalog items, and lets the user add the
 * product to the cart or ask about it over WhatsApp. Login, password reset, sign-up and code
 * verification all run in pop-up dialogs on the same screen. onCreate copies the product fields
 * from the launching Intent into table rows, builds every dialog once and keeps its root view in a
 * field, then starts requests whose Retrofit callbacks fill the gallery (prepareAlbums, then
 * catelog_ret), the cart badge (prepareData) and the country lists (prepareData1). The dialogs
 * share state through fields: countryval feeds both country spinners and the cart screen, the
 * add-to-cart dialog reads spinnerval1 and variationnotsel, and varification checks the typed code
 * against OTP. A successful sign-up saves the user in SessionManagement and relaunches this
 * activity with its own Intent, so the screen reloads as logged in.
 */
package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.support.annotation.RequiresApi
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
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.subimageResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity that shows one product. Deprecation warnings are silenced for the whole class,
 * which covers its use of ProgressDialog and Resources.getDrawable(int). The gallery adapter gets
 * this activity as its OnItemClick listener, so gallery taps arrive in onClick.
 */
@Suppress("DEPRECATION")
class ProductView : Activity(), OnItemClick {

    /**
     * Select-all state for the gallery. False means the label reads "select all" and the next tap
     * of check_all marks every item; true means the next tap clears them.
     */
    var checkstatus: Boolean = false

    /**
     * Two-column staggered grid of the product's own images.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: MultiImageAdapter? = null
    /**
     * This is the list handed to MultiImageAdapter in onCreate. prepareAlbums adds to it through
     * an ArrayList cast and then notifies the adapter, so the grid and this list must stay the
     * same object.
     */
    private var multics: List<MultiImage>? = null

    /**
     * Related-catalog row. It is filled by catelog_ret, which prepareAlbums starts once the reply
     * has given the product's category id.
     */
    private var recyclerView_ret: RecyclerView? = null
    private var adapter_ret: AlbumsAdapter_ret? = null

    /**
     * Login state and stored user fields. Its "FID" entry is the user id sent with the cart and
     * related-catalog requests.
     */
    internal var session: SessionManagement? = null
    /**
     * Plain Dialog reused by showdown, which replaces its content view on each call.
     */
    private lateinit var myDialog: Dialog

    /**
     * Assigned only in DisplayProgressDialog; as a lateinit it must be set there before any read.
     */
    lateinit var pDialog: ProgressDialog
    /**
     * Backing list of adapter_ret; catelog_ret appends to it and then notifies the adapter once.
     */
    private var albumList_ret: MutableList<Album>? = null

    /**
     * Every image URL of the product in gallery order. For a comma list the entries are kept
     * untrimmed here, while the MultiImage objects get trimmed copies.
     */
    internal var allImage: ArrayList<String> = ArrayList()

    /**
     * Public accessor over ProductSub. prepareAlbums assigns through it, so the property and the
     * private field always hold the same value.
     */
    var productSub: String
        get() = ProductSub
        set(s) {
            ProductSub = s
        }

    /**
     * Image URLs as prepareAlbums last set them: the split comma list, or a list with the single
     * URL added.
     */
    internal var intentImage: ArrayList<String> = ArrayList()

    internal var checkImage: ArrayList<String> = ArrayList()

    internal var imogene: ArrayList<String> = ArrayList()
    /**
     * Holds the same MultiImage objects as multics, so setting their selected flag here (from
     * check_all) is exactly what the adapter draws after notifyDataSetChanged.
     */
    private val item_list = ArrayList<MultiImage>()
    /**
     * Update date from the Intent in dd-MMM-yyyy form; onCreate parses it to get a day difference.
     */
    var ProductUpdate = ""

    internal var productImage: String
        get() = ProductImage
        set(s) {
            ProductImage = s
        }

    var productID: Int
        get() = ProductID
        set(i) {
            ProductID = i
        }

    var productProtID: String
        get() = ProductProtID
        set(s) {
            ProductProtID = s
        }

    /**
     * Backing fields for the public accessors above; onCreate fills them from Intent extras.
     */
    private var ProductSub = ""
    private var ProductImage = ""
    private var ProductProtID = ""
    private var ProductID: Int = 0
    /**
     * Column count of the gallery grid.
     */
    private val NUM_COLUMNS = 2

    /**
     * The sign-up dialog and its inflated root. The register, verification and checkbox handlers
     * all read the sign-up fields through mView_reg, so it must stay the same view for the
     * activity's life.
     */
    var dialog_reg: AlertDialog? = null
    lateinit var mView_reg: View

    /**
     * Stock label from the Intent. "Available" enables add-to-cart, "Ask Availability on Whatsaap"
     * or "0" turn the cart button into a WhatsApp inquiry, and any other text is shown on the
     * button with no tap action.
     */
    var ProductStock = ""
    /**
     * Login and password-reset dialogs. mView_login and mView_forgot are their inflated roots,
     * kept so handlers can read, reset and clear the fields.
     */
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_login: View
    /**
     * mView is the add-to-cart pop-up holding the size spinner, quantity field and donecart
     * button; mView1 belongs to the second pop-up, dialog1.
     */
    lateinit var mView: View
    lateinit var mView1: View
    lateinit var mView_forgot: View
    var dialog1: AlertDialog? = null
    /**
     * Verification dialog where the user types the code sent after sign-up; mView_vari also holds
     * the resend link and the countdown label.
     */
    var dialog_vari: AlertDialog? = null
    lateinit var mView_vari: View
    /**
     * Add-to-cart dialog built on mView. It opens from btn_cart only for logged-in users and
     * closes after a successful add.
     */
    private var dialog: AlertDialog? = null

    /**
     * "Select Country" followed by the country names from prepareData1. Both sign-up spinners show
     * this list, the close handlers look up "INDIA" in it, and the cart screen receives it as an
     * extra.
     */
    internal var countryval: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var countryarr: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var sticharray1: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var spinval1: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    /**
     * Position last picked in the mobile-number country spinner; the "same as mobile" checkbox
     * copies it to the WhatsApp spinner.
     */
    private var countryposi: Int = 0
    var spinner: Spinner? = null
    /**
     * Size the user picked in the add-to-cart dialog, or empty when the product has no sizes. It
     * is passed to addtocart as the variation.
     */
    var spinnerval1: String = ""
    var spin1: String = ""

    /**
     * Extra details text; prepareAlbums replaces the Intent value with the server's.
     */
    private var ProductOther: String = ""
    private var ProductName: String = ""
    /**
     * Stages of cleaning productOther in prepareAlbums; other4 holds the text that is finally
     * shown.
     */
    var other3 = ""
    var other4 = ""
    var other1 = ""
    var other2 = ""
    /**
     * Size-choice state: empty when the product has no sizes, "not" while a size must still be
     * picked, "yes" once one is. addtocart refuses only the "not" state.
     */
    var variationnotsel = ""
    /**
     * Category id from the sub-image reply; when it is non-empty it starts the related-catalog
     * request.
     */
    var cat_id_ret = ""
    /**
     * Seconds shown on the verification counter; disa resets it to 30 and each timer tick lowers
     * it by one.
     */
    var coun = 30
    /**
     * Code the verification step compares against. varification rejects empty input first, so the
     * initial empty value can never match.
     */
    var OTP = ""
    /**
     * "+" followed by the dialling code last fetched for the mobile (couname) and WhatsApp
     * (couname1) country.
     */
    private var couname = ""
    private var couname1 = ""

    var productOther: String
        get() = ProductOther
        set(s) {
            ProductOther = s
        }

    var productName: String
        get() = ProductName
        set(s) {
            ProductName = s
        }

    /**
     * Resend countdown. disa cancels any running one before starting a new one, so only one timer
     * changes coun at a time.
     */
    var myCountDownTimer: MyCountDownTimer? = null

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    /**
     * Gallery taps arrive here from the adapter. The viewer gets the whole image list as one
     * string, ProductSub when it holds sub-images (from the Intent, later replaced by
     * prepareAlbums) or the single main image otherwise, plus the tapped position as text, e.g.
     * "2".
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }
        intent.putExtra("ImagePos", position.toString() + "")
        startActivity(intent)
    }

    /**
     * Needs API 26 per the annotation. All views are set up here in one pass, and every request
     * callback runs only after this method returns, which is why the callbacks may use dialog
     * views that are inflated further down.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)

        // Content and bottom bar start visible with the spinner hidden; prepareAlbums flips these
        // while its request runs.
        val s = findViewById<ScrollView>(R.id.scrollbar)
        s.visibility = View.VISIBLE
        val b = findViewById<LinearLayout>(R.id.bottombar)
        b.visibility = View.VISIBLE
        val pd = findViewById<ProgressBar>(R.id.progressBarview)
        pd.visibility = View.GONE
        // A VM policy built with no detections replaces whatever VM policy was active, so no
        // VM-level StrictMode checks run for the rest of the process.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        this.session = SessionManagement(this.applicationContext)
        val intent = this.intent
        // Every extra read below is used as non-null, so the launching Intent must supply them
        // all, and ProductID must also parse as an integer. The same id is kept as text in
        // ProductProtID for the cart request.
        ProductID = (intent.getStringExtra("ProductID")).toInt()
        ProductProtID = intent.getStringExtra("ProductID")
        ProductImage = intent.getStringExtra("ProductImage")
        ProductName = intent.getStringExtra("ProductName")
        val ProductPrice = intent.getStringExtra("ProductPrice")
        val ProductCname = intent.getStringExtra("ProductCname")
        val ProductPsc = intent.getStringExtra("ProductPsc")
        val ProductMoq = intent.getStringExtra("ProductMoq")
        ProductSub = intent.getStringExtra("ProductSub")
        val ProductSize = intent.getStringExtra("ProductSize")
        ProductOther = intent.getStringExtra("ProductOther")
        ProductStock = intent.getStringExtra("ProductStock")
        val ProductFullprice = intent.getStringExtra("ProductFullprice")
        val ProductFabric = intent.getStringExtra("ProductFabric")
        intent.getStringExtra("ProductSets")
        val ideal_for = intent.getStringExtra("ideal_for")
        ProductUpdate = intent.getStringExtra("ProductUpdate")
        val stitch = intent.getStringExtra("stitch")

        // Size text joins the size list and the stitch note. Example: size "S,M" with stitch
        // "Semi" gives "S,M , Semi"; size "0" with stitch "" gives "" and the size row is hidden
        // further down.
        var size_opt = ""

        if (!ProductSize.equals("0") && !stitch.equals("")) {
            size_opt = "$size_opt$ProductSize , $stitch"
        } else if (!ProductSize.equals("0")) {
            size_opt = "$size_opt$ProductSize"
        } else if (!stitch.equals("")) {
            size_opt = "$size_opt$stitch"
        }

        val ProductGst = intent.getStringExtra("ProductGst")
        val lehenga_fabric = intent.getStringExtra("lehenga_fabric")
        val blouse_fabric = intent.getStringExtra("blouse_fabric")
        val saree_fabric = intent.getStringExtra("saree_fabric")
        val dupatta_fabric = intent.getStringExtra("dupatta_fabric")
        val bottom_fabric = intent.getStringExtra("bottom_fabric")
        var weight = intent.getStringExtra("weight")
        // "0 KG" is treated as no weight, so the weight row is hidden below.
        if (weight.equals("0 KG")) {
            weight = "0"
        }

        val top_fabric = intent.getStringExtra("top_fabric")
        // get the attached context
        val mcontext = this
        // instantiating the myDialog object with mcontext
        myDialog = Dialog(mcontext)

        // findViewById for back button
       val ivBackButton = findViewById<ImageView>(R.id.iv_back)
        ivBackButton.setOnClickListener { onBackPressed() }

        // Today is formatted and parsed back so it becomes midnight in the default time zone,
        // matching how the update date is normalised below.
        val cal = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todaydate = dateFormat.format(cal.time)


        val sdate = dateFormat.parse(todaydate)
        // The month abbreviation is read in English. A ProductUpdate that doesn't match this
        // pattern makes parse throw and onCreate fails.
        val dateFormat1 = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        val convertedCurrentDate1 = dateFormat1.parse(ProductUpdate)

        // The round trip through yyyy-MM-dd drops the time of day, so both dates are midnight
        // values and their difference is whole days.
        val convertedCurrentDate = dateFormat.parse(dateFormat.format(convertedCurrentDate1))

        val differnce = sdate.time - convertedCurrentDate.time
        // One day is 86 400 000 ms. Example: an update three days before today gives 259 200 000
        // ms, which divides to 3.
        val days = differnce / (1000 * 60 * 60 * 24)

        // The stock label picks the cart button's text and icon here, and the same label tests in
        // the btn_cart listener pick what a tap does.
        if (ProductStock == "Ask Availability on Whatsaap" || ProductStock == "0") {
            findViewById<Button>(R.id.btn_cart).text = "Ask on Whatsapp"
            val icon = resources.getDrawable(R.drawable.ic_whats)
            findViewById<Button>(R.id.btn_cart).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        } else if (ProductStock == "Available") {
            findViewById<Button>(R.id.btn_cart).text = "Add to cart"
            val cart = resources.getDrawable(R.drawable.ic_cart1)
            findViewById<Button>(R.id.btn_cart).setCompoundDrawablesWithIntrinsicBounds(null, cart, null, null)
        } else {
            findViewById<Button>(R.id.btn_cart).text = ProductStock
            val cart = resources.getDrawable(R.drawable.ic_cart1)
            // Any other label, such as "Out of stock", becomes the button text with no icon.
            findViewById<Button>(R.id.btn_cart).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // The toolbar title keeps the first 20 characters, lowercased with the first letter
        // capitalised. Example: "BEAUTIFUL DESIGNER SAREE" (24 characters) becomes "Beautiful
        // designer s...."; a name of 20 characters or fewer is shown whole.
        if (ProductCname.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text = ("" + ProductCname.substring(0, 20).toLowerCase().capitalize() + "....")
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = ("" + ProductCname.toLowerCase().capitalize())
        }


        // The related list starts empty; its layout manager is set only in catelog_ret, once the
        // item count is known.
        albumList_ret = java.util.ArrayList()
        adapter_ret = AlbumsAdapter_ret(this.applicationContext, albumList_ret!!)
        recyclerView_ret = findViewById<RecyclerView>(R.id.releterd_catelog_rec)

        recyclerView_ret!!.itemAnimator = DefaultItemAnimator()
        recyclerView_ret!!.adapter = adapter_ret

        // Cart shortcut: logged-in users open Cart with the country list as a Serializable extra,
        // others get the login dialog. That dialog is created later in this method, but a tap can
        // only come after onCreate ends.
        findViewById<LinearLayout>(R.id.gocartpro).setOnClickListener {
            if (session!!.isLoggedIn()) {
                var countryval = countryval;
                println(countryval)
                val intent1 = Intent(applicationContext, Cart::class.java)
                intent1.putExtra("countryval",(countryval as Serializable))
                startActivity(intent1)
            } else {
                dialog_login!!.show()
            }
        }
        // The home icon starts MainActivity; this screen stays on the back stack.
        findViewById<ImageView>(R.id.gohome).setOnClickListener {
            val intent1 = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent1)
        }


        // The cart count needs a logged-in user id, so it is fetched only then; the country list
        // is always loaded because the sign-up dialog needs it.
        if (session!!.isLoggedIn()) {
            prepareData()
        }
        prepareData1()





        // Decodes "&amp;" first, then strips any leftover "amp;", so a double-encoded "&amp;amp;"
        // also ends up as a single "&".
        val cname_text = ProductCname.replace("&amp;", "&").replace("amp;", "")

        // The details table shows the decoded catalog name in full, unlike the shortened toolbar
        // title.
        findViewById<TextView>(R.id.prod_name).text = cname_text;

        // Detail rows are hidden when their value is the empty marker: "" for ideal-for, size and
        // the fabric-part fields, "0" for GST, weight, pieces, fabric and price.
        if (ideal_for.equals("")) {
            findViewById<TableRow>(R.id.ideal_for_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.ideal_for_text).text = ideal_for
        }
        if (ProductMoq.equals("")) {
            findViewById<TableRow>(R.id.moq_tab).visibility = View.GONE
        } else {
            findViewById<TableRow>(R.id.moq_tab).visibility = View.GONE
            findViewById<TextView>(R.id.moq_text).text = ProductMoq
        }
        // GST is shown as a percentage, e.g. "5" becomes "5%".
        if (ProductGst.equals("0")) {
            findViewById<TableRow>(R.id.gst_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.gst_text).text = "$ProductGst%"
        }
        if (weight.equals("0")) {
            findViewById<TableRow>(R.id.brand_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.brand_text).text = weight
        }
        // The catalog name row needs a value that is neither "" nor "0".
        if (ProductName != "" && ProductName != "0") {
            findViewById<TextView>(R.id.cname).text = ProductName
        } else {
            findViewById<TableRow>(R.id.catalog_tab).visibility = View.GONE
        }

        // A stock label of "0" hides the availability row; any other label is shown as text.
        if (ProductStock == "0") {
            findViewById<TableRow>(R.id.avail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.avail_text).text = ProductStock
        }


        if (ProductPsc.equals("0")) {
            findViewById<TableRow>(R.id.psc_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.pcs_text).text = ProductPsc
        }
        if (ProductFabric.equals("0")) {
            findViewById<TableRow>(R.id.fabric_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.fabric_text).text = ProductFabric
        }



        // The price gets a rupee prefix, e.g. "1200" shows as "₹ 1200".
        if (ProductPrice.equals("0")) {
            findViewById<TableRow>(R.id.full_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.full_text).text = "₹ $ProductPrice"
        }

        if (size_opt == "") {
            findViewById<TableRow>(R.id.size_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.size_text).text = size_opt
        }

        if (top_fabric.equals("")) {
            findViewById<TableRow>(R.id.topfabric_row).visibility = View.GONE
        } else {
            findViewById<TableRow>(R.id.topfabric_row).visibility = View.GONE
            findViewById<TextView>(R.id.topfabric_text).text = top_fabric
        }

        if (bottom_fabric.equals("")) {
            findViewById<TableRow>(R.id.bottom_fabric_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.bottom_fabric_text).text = bottom_fabric
        }

        if (dupatta_fabric.equals("")) {
            findViewById<TableRow>(R.id.dupatta_fabric_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.dupatta_fabric_text).text = dupatta_fabric
        }


        if (saree_fabric.equals("")) {
            findViewById<TableRow>(R.id.saree_fabric_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.saree_fabric_text).text = saree_fabric
        }

        if (blouse_fabric.equals("")) {
            findViewById<TableRow>(R.id.blouse_fabric_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.blouse_fabric_text).text = blouse_fabric
        }

        if (lehenga_fabric.equals("")) {
            findViewById<TableRow>(R.id.lehenga_fabric_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.lehenga_fabric_text).text = lehenga_fabric
        }







        if (top_fabric.equals("0")) {
            findViewById<TextView>(R.id.prod_price).visibility = View.GONE
        }
        findViewById<TextView>(R.id.prod_price_reg).text = "₹ " + top_fabric
        findViewById<TextView>(R.id.prod_price_reg).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // The full price is parsed as a float and formatted with the default locale's grouping,
        // e.g. "12500" becomes "₹ 12,500" in an English locale. A non-numeric extra makes toFloat
        // throw here.
        findViewById<TextView>(R.id.prod_price).text = "₹ " + NumberFormat.getInstance().format(ProductFullprice.toFloat()).toString()

        // The main image is loaded without Glide's disk cache, so each visit downloads it again;
        // the placeholder shows while loading and on error.
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
        Glide.with(applicationContext)
                .load(ProductImage)
                .apply(options)
                .into(findViewById<ImageView>(R.id.main_title))


        // The add-to-cart pop-up is built once and reached through mView for the activity's life,
        // so values such as the typed quantity remain when it is shown again.
        val mDialogView_apcik: View
        val builder_alert = AlertDialog.Builder(mcontext)
        mDialogView_apcik = layoutInflater.inflate(R.layout.custompopup, null)
        mView = mDialogView_apcik
        builder_alert.setView(mView)
        dialog = builder_alert.create()


        // Second pop-up; only its close button is wired here.
        val mDialogView_apcik1: View
        val builder_alert1 = AlertDialog.Builder(mcontext)
        mDialogView_apcik1 = layoutInflater.inflate(R.layout.custompopup2, null)
        mView1 = mDialogView_apcik1
        builder_alert1.setView(mView1)
        dialog1 = builder_alert1.create()



        // "Available" products open the add-to-cart dialog, or login when signed out. The two
        // WhatsApp labels start the inquiry, and other labels do nothing on tap.
        findViewById<Button>(R.id.btn_cart).setOnClickListener {
            if (ProductStock == "Available") {
                if (session!!.isLoggedIn()) {
                    dialog!!.show()
                } else {
                    dialog_login!!.show()
                }
            }
            if (ProductStock == "Ask Availability on Whatsaap" || ProductStock == "0") {
                callWhatsappinq()
            }
        }



        // Size list for the spinner: a value without a comma is one entry, otherwise it is split
        // on commas without trimming, so "S, M" gives "S" and " M". Having sizes marks the choice
        // as pending until the user picks one.
        if(ProductSize!="0") {
            variationnotsel = "not"
            var search = ','
            if (ProductSize.indexOf(search).toString() == "-1") {
                spinval1.add(ProductSize)
            } else
            {
                sticharray1 = (ProductSize.split(",") as ArrayList<String>)
                for (i in sticharray1.indices) {
                    spinval1.add(sticharray1[i])
                }

            }
        }

        // Without sizes the size block is hidden and an empty variation is sent.
        if (ProductSize.equals("0")) {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
            spinnerval1 = ""
        } else {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
        }

        val adapter = ArrayAdapter(applicationContext, android.R.layout.simple_dropdown_item_1line, spinval1)

        val actv = mView.findViewById<MaterialBetterSpinner>(R.id.size)
        actv.setAdapter(adapter)

        val spinner = mView.findViewById(R.id.size) as MaterialBetterSpinner
        // Picking a size stores it, re-enables the add button and clears the pending state that
        // addtocart checks.
        spinner.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                spinnerval1 = (parent.getItemAtPosition(position).toString())
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                variationnotsel = "yes"

            }
        }
        // Closing resets the add button in case a request left it on "Loading"; popclose2 below
        // does the same from a second close button.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }
        // The button stays disabled while the request runs; addtocart's validation, success, error
        // and failure paths each set it back to "Add".
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).text = "Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled = false
            addtocart((mView.findViewById<TextView>(R.id.proqty).text.toString()), spinnerval1)
        }
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            // The quantity is read back from the text view each time; an empty field reads as 0.
            var qty = mView.findViewById<TextView>(R.id.proqty).text.toString().toIntOrNull() ?: 0
            qty++
            mView.findViewById<TextView>(R.id.proqty).text = qty.toString()
        }
        // Minus never goes below 1; an empty field reads as 1 and is left unchanged.
        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var qty = mView.findViewById<TextView>(R.id.proqty).text.toString().toIntOrNull() ?: 1
            if (qty != 1) {
                qty--
                mView.findViewById<TextView>(R.id.proqty).text = qty.toString()
            }
        }



        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }
        mView1.findViewById<ImageView>(R.id.popClose1).setOnClickListener {
            dialog1!!.dismiss()

        }

        // Share-detail, download-all and share-image handlers are separate listener classes that
        // receive this activity; share-detail also gets the detail texts computed above.
        findViewById<LinearLayout>(R.id.share_detail).setOnClickListener(ShareDetailClickListener(this@ProductView,ProductPrice,ProductPsc ,ProductFabric ,weight ,size_opt ,ideal_for ,bottom_fabric ,dupatta_fabric ,saree_fabric ,blouse_fabric ,lehenga_fabric))
        findViewById<LinearLayout>(R.id.download_all).setOnClickListener(DownloadAllClickListener(this@ProductView))
        findViewById<Button>(R.id.share_image).setOnClickListener(ShareImageClickListener(this@ProductView))
        // Select-all toggle: flips checkstatus, swaps label and icon, sets every gallery item's
        // selected flag to match, then redraws the grid.
        findViewById<LinearLayout>(R.id.check_all).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(checkstatus) {
                    checkstatus=false
                    findViewById<TextView>(R.id.text_action4).setText(R.string.selectall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                    for (i in item_list) {
                        i.selected=false
                    }
                    this@ProductView.adapter!!.notifyDataSetChanged()
                }else
                {
                    checkstatus=true
                    findViewById<TextView>(R.id.text_action4).setText(R.string.uncheckall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_black_24dp)
                    for (i in item_list) {
                        i.selected=true
                    }
                    this@ProductView.adapter!!.notifyDataSetChanged()
                }
            }
        })

        // Tapping the large image opens SingleImageView with the main image URL only, unlike
        // gallery taps, which pass the whole list to ImageSingleView.
        findViewById<ImageView>(R.id.main_title).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent2 = Intent(this@ProductView,SingleImageView::class.java)
                intent2.putExtra("ImageUrl",ProductImage)
                startActivity(intent2)
            }
        })
        // The gallery must be set up before prepareAlbums runs, because its callback adds to
        // multics and notifies this adapter.
        recyclerView = findViewById(R.id.recycler_multi_view)
        multics = java.util.ArrayList()
        this.adapter = MultiImageAdapter(mcontext, multics,ProductName,this)
        // Two vertical columns. Nested scrolling is off so the grid scrolls together with the
        // surrounding ScrollView instead of on its own.
        val mLayoutManager1 = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager1
        recyclerView!!.adapter = this.adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.isNestedScrollingEnabled = false

        // The product id is passed as text; the reply fills the gallery and may chain into the
        // related-catalog request.
        prepareAlbums(ProductID.toString())






        /************************************************login**********************************************************************************************/
        val mDialogView_apcik_login: View
        // Login pop-up. Closing clears both fields. Submit shows "Loading" and disables itself;
        // logincheck re-enables it on blank input, otherwise LoginCheckCallback receives the
        // reply.
        val builder_alert_login = AlertDialog.Builder(mcontext)
        mDialogView_apcik_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        mView_login = mDialogView_apcik_login
        builder_alert_login.setView(mView_login)
        dialog_login = builder_alert_login.create()
        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")

        }
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Loading"
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = false
            logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(), mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString())
        }


        // Switching pop-ups shows the target before dismissing this one. The forgot and sign-up
        // dialogs are built further down, but they exist before any tap can arrive.
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener {
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }
        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }
        /********************************************end login******************************************************************************************/

        /************************************************forgot**********************************************************************************************/
        val mDialogView_apcik_forgot: View
        // Password-reset pop-up: submit goes to forgotpass, and the back link returns to login
        // with the email field cleared.
        val builder_alert_forgot = AlertDialog.Builder(mcontext)
        mDialogView_apcik_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        mView_forgot = mDialogView_apcik_forgot
        builder_alert_forgot.setView(mView_forgot)
        dialog_forgot = builder_alert_forgot.create()
        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Loading"
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = false
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }
        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }
        /********************************************end forgot******************************************************************************************/

        /************************************************varification**********************************************************************************************/
        val mDialogView_apcik_vari: View
        // Verification pop-up for the code sent at sign-up. Submit goes to varification, the
        // change-number link reopens sign-up with its fields kept, and resend is handled by
        // ResendClickListener.
        val builder_alert_vari = AlertDialog.Builder(mcontext)
        mDialogView_apcik_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        mView_vari = mDialogView_apcik_vari
        builder_alert_vari.setView(mView_vari)
        dialog_vari = builder_alert_vari.create()
        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")

        }
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Loading"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = false
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }

        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ResendClickListener(this@ProductView))
        /********************************************end varification******************************************************************************************/


        /************************************************registration**********************************************************************************************/
        val mDialogView_apcik_reg: View
        // Sign-up pop-up. Closing it or switching to login clears every text field and puts both
        // country spinners back on INDIA with +91.
        val builder_alert_reg = AlertDialog.Builder(mcontext)
        mDialogView_apcik_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        mView_reg = mDialogView_apcik_reg
        builder_alert_reg.setView(mView_reg)
        dialog_reg = builder_alert_reg.create()

        mView_reg.findViewById<ImageView>(R.id.popClose_reg).setOnClickListener {
            dialog_reg!!.dismiss()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            // Closing resets both country spinners to the position of "INDIA" in countryval
            // and both codes to "+91". indexOf returns -1 if "INDIA" is absent.
            var pos_whats = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            pos_whats = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }
        // Submit runs register, which sets the button back to "Sign Up" on every validation
        // failure.
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = false
            register()
        }
        mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener {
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
            var pos_whats = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            pos_whats = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }

        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checked: the WhatsApp number, code and country copy the mobile ones and are
                // locked. A changed spinner position also reaches the WhatsApp spinner's selection
                // listener, which refetches the code. Unchecked: the WhatsApp fields are cleared,
                // unlocked and reset to INDIA and +91.
                if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked()) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = false
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).text)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).text)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = false
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
                } else {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                    val pos_whats = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }
        })
        // Any edit to the mobile number undoes "same as mobile": the WhatsApp fields are cleared
        // and reset and the checkbox is unchecked, so a copied number can't go stale.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                val pos_whats = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                // If the box was checked, unchecking it also runs the checkbox listener's else
                // branch, which repeats the same reset.
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Code fields are read-only; only callcoucode writes them, from the chosen country.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false


        // Selecting a mobile country remembers its position for the checkbox and fetches that
        // country's dialling code.
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                val spin = parent.getItemAtPosition(position).toString()

                if (spin != "") {
                    countryposi = position
                    callcoucode("mob", spin)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        // Same lookup for the WhatsApp country; its position is not stored.
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                val spin = parent.getItemAtPosition(position).toString()
                if (spin != "") {
                    callcoucode("whats", spin)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })


        /********************************************end registration******************************************************************************************/
    }

    /**
     * Shows a non-cancellable "Loading.." dialog and stores it in pDialog so it can be dismissed
     * later.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()

    }

    /**
     * Loads the product's image list, extra details and category id. While the request runs, the
     * content and bottom bar are hidden behind the progress bar; the reply restores them, fills
     * the gallery and, when a category id comes back, chains into catelog_ret.
     */
    private fun prepareAlbums(productID: String) {
        var apiService = ApiInterface.Factory.create()
        val pbh = findViewById<View>(R.id.progressBarview) as ProgressBar
        pbh.visibility = View.VISIBLE

        val mScrollViews = findViewById<View>(R.id.scrollbar) as ScrollView

        mScrollViews.visibility = View.INVISIBLE


        val bts = findViewById<View>(R.id.bottombar) as LinearLayout
        bts.visibility = View.INVISIBLE


        val call = apiService.getProductSubimage( productID)

        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: Response<subimageResponse>?) {

                // Retrofit calls onResponse for any HTTP reply, and body() is only non-null for
                // successful ones, so the !! reads below need a 2xx reply.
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

                    // The extra details row is shown only when the server sends non-empty text.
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
                        // A comma-free value is a single image with id 0; indexOf returns -1 in
                        // that case.
                        if (productSub.indexOf(',', 0, false).toString() == "-1")
                        {
                            val album2 = MultiImage(0,productSub,false)
                            (multics as ArrayList<MultiImage>).add(album2)

                            item_list.add(album2)
                            allImage.add(productSub)
                            intentImage!!.add(productSub)
                        } else {
                            // Comma list: each entry becomes a MultiImage with ids counting from
                            // 0, trimmed for display. Example: "a.jpg, b.jpg" gives ids 0 and 1
                            // with "a.jpg" and "b.jpg", while allImage keeps " b.jpg" with its
                            // space.
                            intentImage = (productSub.split(",")) as ArrayList<String>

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
                        // The adapter is told of the new items here.
                        adapter!!.notifyDataSetChanged()
                    }
                    else
                    {
                        // No sub-images: the main image becomes the only gallery item, so the grid
                        // still shows one picture.
                        intentImage!!.add(productImage)
                        val album2 = MultiImage(0,productImage,false)
                        (multics as ArrayList<MultiImage>).add(album2)

                        item_list.add(album2)
                        allImage.add(productImage)
                        adapter!!.notifyDataSetChanged()
                    }
                    // Related items are requested only after this reply, because the category id
                    // comes from it.
                    if(cat_id_ret != "")
                    {
                        catelog_ret(cat_id_ret,productID)
                        System.out.println("brand_id"+cat_id_ret)
                    }

                }
            }

            // On failure only the progress bar is hidden; the scroll view and bottom bar keep the
            // INVISIBLE state set before the request.
            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 2", Toast.LENGTH_LONG).show()
                val pbhh = findViewById<View>(R.id.progressBarview) as ProgressBar
                pbhh.visibility = View.INVISIBLE


            }
        })

    }

    /**
     * Fetches items related to this product, using the category id, the session's user id and the
     * product id, and shows them in a single row. The section becomes visible only when the count
     * is above zero.
     */
    private fun catelog_ret(brand_id_ret: String,s:String) {

        val apiService = ApiInterface.Factory.create()
        val session=session
        val call = apiService.getRelatedCategoryDetails(

                brand_id_ret, session!!.userDetails["FID"].toString(),s)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response != null) {
                    val catelog_count = response.body()!!.count
                    val versionname = response.body()!!.version


                    // The span count equals the number of items, so with vertical orientation
                    // every item gets its own column and all sit in one row; e.g. 4 items make 4
                    // columns.
                    val layoutManager = StaggeredGridLayoutManager(catelog_count, StaggeredGridLayoutManager.VERTICAL)
                    recyclerView_ret!!.layoutManager = layoutManager


                    if (catelog_count > 0) {
                        val tableRow = findViewById<View>(R.id.releted_catelog) as LinearLayout
                        tableRow.visibility = View.VISIBLE


                        val categories= response.body()!!.categories
                        var catalogNames = ""
                        for (para in categories!!)
                        {

                            catalogNames += para.name + ("\n")

                            // Each reply item is copied field by field into an Album, in the order
                            // its constructor takes them.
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
                        // The adapter is notified once after the loop rather than per item.
                        adapter_ret!!.notifyDataSetChanged()

                    } else {
                        val tableRow = findViewById<View>(R.id.releted_catelog) as LinearLayout
                        tableRow.visibility = View.GONE

                    }
                }


            }

            // A failed request leaves the related section as it was.
            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
            }
        })

    }




    /**
     * Looks up the dialling code for a country name and writes "+code" into the mobile or WhatsApp
     * code field, depending on whether sta is "mob" or "whats"; any other value changes nothing.
     * Example: code 91 for "mob" shows "+91" in ccode_pop.
     */
    private fun callcoucode(sta: String,contryname: String)
    {



        val apiService = ApiInterface.Factory.create()

        val call = apiService.Getcountry1(contryname)
        Log.d("REQUEST", "" + call.toString())

        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null)
                {
                     // This local shadows the field of the same name, which is why the field is
                     // written through this@ProductView.
                     var couname = response.body()!!.countrycode.toString()
                   if(sta=="mob")
                    {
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

            // On failure the code field keeps its previous value; register still requires it to be
            // non-empty.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {

                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t)

            }
        })


    }

    // Sign-up validation: checks each entry field, shows a snackbar for the first failure,
    // and otherwise sends the one-time password request.
    private fun register() {
        // Checks run in a fixed order: password, email, mobile, WhatsApp, first and last name,
        // both codes non-empty, then the confirmation must equal the password. The company name is
        // optional. The first failure resets the button and shows a red snackbar.
        if ((mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString() != "") {
            if ((mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString() != "") {
                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString() != "") {
                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString() != "") {
                        if ((mView_reg.findViewById(R.id.input_firstname_pop) as EditText).text.toString() != "") {
                            if ((mView_reg.findViewById(R.id.input_lastname_pop) as EditText).text.toString() != "") {
                                if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() != "") {
                                    if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() != "") {
                                        if ((mView_reg.findViewById(R.id.input_cpassword_pop) as EditText).text.toString()
                                            == (mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString()
                                        ) {
                                            // The ten-digit length is enforced only for a +91
                                            // code, separately for each number. Example: a +91
                                            // mobile with 9 digits is rejected, while a +44 mobile
                                            // with 9 digits passes.
                                            if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() == "+91") {
                                                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString().length == 10) {
                                                    if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                        if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                            // SecureRandom.nextInt(999999) gives 0 to 999998,
                                                            // and %06d pads to six digits, e.g. 42 becomes
                                                            // "000042". The same string goes into the request
                                                            // and to the callback.
                                                            val rand = java.security.SecureRandom()
                                                            val n = rand.nextInt(999999)
                                                            val formatted = String.format("%06d", n)
                                                            val mApiService = ApiInterface.create()
                                                            // The four sending branches build the same otp_send
                                                            // request and differ only in which callback class
                                                            // they enqueue.
                                                            val mService = mApiService.GetSetAccount(
                                                                "otp_send",
                                                                (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                                "",
                                                                (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                                (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                formatted,
                                                                (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                                ""
                                                            )
                                                            Log.d("REQUEST", "" + mService.toString())
                                                            mService.enqueue(RegisterCallback1(this,formatted))
                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                            // Snackbar styling shared by every failure below:
                                                            // red background, text centred on API 17 and up,
                                                            // bottom gravity before that.
                                                            val snackbar = Snackbar.make(
                                                                mView_reg.findViewById(R.id.custpo_reg),
                                                                "Whatsapp Number must be 10 digit",
                                                                Snackbar.LENGTH_LONG
                                                            )
                                                            val sbView = snackbar.view
                                                            val textView =
                                                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                            sbView.setBackgroundColor(
                                                                ContextCompat.getColor(
                                                                    applicationContext,
                                                                    R.color.colorRed
                                                                )
                                                            )
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                textView.textAlignment =
                                                                    TextView.TEXT_ALIGNMENT_CENTER
                                                            } else {
                                                                textView.gravity =
                                                                    Gravity.BOTTOM
                                                            }
                                                            snackbar.show()
                                                        }
                                                    } else {
                                                        // Reached with a ten-digit +91 mobile and a non-+91
                                                        // WhatsApp code, so the WhatsApp number is not
                                                        // length-checked.
                                                        val rand = java.security.SecureRandom()
                                                        val n = rand.nextInt(999999)
                                                        val formatted = String.format("%06d", n)
                                                        val mApiService = ApiInterface.create()
                                                        val mService = mApiService.GetSetAccount(
                                                            "otp_send",
                                                            (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                            "",
                                                            (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                            (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            formatted,
                                                            (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                            ""
                                                        )
                                                        Log.d("REQUEST", "" + mService.toString())
                                                        mService.enqueue(RegisterCallback2(this,formatted))
                                                    }
                                                } else {
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                    val snackbar = Snackbar.make(
                                                        mView_reg.findViewById(R.id.custpo_reg),
                                                        "Phone Number must be 10 digit",
                                                        Snackbar.LENGTH_LONG
                                                    )
                                                    val sbView = snackbar.view
                                                    val textView =
                                                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                    sbView.setBackgroundColor(
                                                        ContextCompat.getColor(
                                                            applicationContext,
                                                            R.color.colorRed
                                                        )
                                                    )
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        textView.textAlignment =
                                                            TextView.TEXT_ALIGNMENT_CENTER
                                                    } else {
                                                        textView.gravity =
                                                            Gravity.BOTTOM
                                                    }
                                                    snackbar.show()
                                                }
                                            } else {
                                                // The mobile code is not +91, so only the WhatsApp
                                                // number can be length-checked, and only when its
                                                // own code is +91.
                                                if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                        val rand = java.security.SecureRandom()
                                                        val n = rand.nextInt(999999)
                                                        val formatted = String.format("%06d", n)
                                                        val mApiService = ApiInterface.create()
                                                        val mService = mApiService.GetSetAccount(
                                                            "otp_send",
                                                            (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                            "",
                                                            (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                            (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            formatted,
                                                            (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                            ""
                                                        )
                                                        Log.d("REQUEST", "" + mService.toString())
                                                        mService.enqueue(RegisterCallback3(this,formatted))
                                                    } else {
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                        val snackbar = Snackbar.make(
                                                            mView_reg.findViewById(R.id.custpo_reg),
                                                            "Whatsapp Number must be 10 digit",
                                                            Snackbar.LENGTH_LONG
                                                        )
                                                        val sbView = snackbar.view
                                                        val textView =
                                                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                                        sbView.setBackgroundColor(
                                                            ContextCompat.getColor(
                                                                applicationContext,
                                                                R.color.colorRed
                                                            )
                                                        )
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.textAlignment =
                                                                TextView.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            textView.gravity =
                                                                Gravity.BOTTOM
                                                        }
                                                        snackbar.show()
                                                    }
                                                } else {
                                                    // Neither code is +91, so no length check applies.
                                                    val rand = java.security.SecureRandom()
                                                    val n = rand.nextInt(999999)
                                                    val formatted = String.format("%06d", n)
                                                    val mApiService = ApiInterface.create()
                                                    val mService = mApiService.GetSetAccount(
                                                        "otp_send",
                                                        (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(),
                                                        "",
                                                        (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(),
                                                        (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(),
                                                        "",
                                                        "",
                                                        "",
                                                        formatted,
                                                        (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(),
                                                        ""
                                                    )
                                                    Log.d("REQUEST", "" + mService.toString())
                                                    mService.enqueue(RegisterCallback4(this,formatted))
                                                }
                                            }
                                        } else {
                                            // The confirmation field differs from the password.
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                            val snackbar = Snackbar.make(
                                                mView_reg.findViewById(R.id.custpo_reg),
                                                "Password Doesn't match",
                                                Snackbar.LENGTH_LONG
                                            )
                                            val sbView = snackbar.view
                                            val textView =
                                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                            sbView.setBackgroundColor(
                                                ContextCompat.getColor(
                                                    applicationContext,
                                                    R.color.colorRed
                                                )
                                            )
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                textView.textAlignment =
                                                    TextView.TEXT_ALIGNMENT_CENTER
                                            } else {
                                                textView.gravity =
                                                    Gravity.BOTTOM
                                            }
                                            snackbar.show()
                                        }
                                    } else {
                                        // Reached when the WhatsApp code field is empty.
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                        val snackbar = Snackbar.make(
                                            mView_reg.findViewById(R.id.custpo_reg),
                                            "Fill all detail",
                                            Snackbar.LENGTH_LONG
                                        )
                                        val sbView = snackbar.view
                                        val textView =
                                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                        sbView.setBackgroundColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorRed
                                            )
                                        )
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            textView.textAlignment =
                                                TextView.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            textView.gravity = Gravity.BOTTOM
                                        }
                                        snackbar.show()
                                    }
                                } else {
                                    // Reached when the mobile code field is empty.
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                    val snackbar = Snackbar.make(
                                        mView_reg.findViewById(R.id.custpo_reg),
                                        "Fill all detail",
                                        Snackbar.LENGTH_LONG
                                    )
                                    val sbView = snackbar.view
                                    val textView =
                                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                    sbView.setBackgroundColor(
                                        ContextCompat.getColor(
                                            applicationContext,
                                            R.color.colorRed
                                        )
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            } else {
                                // Reached when the last name is empty; the branches below cover
                                // the first name, WhatsApp number, mobile, email and password in
                                // turn.
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                val snackbar = Snackbar.make(
                                    mView_reg.findViewById(R.id.custpo_reg),
                                    "Fill all detail",
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView =
                                    sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        R.color.colorRed
                                    )
                                )
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        } else {
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                            val snackbar = Snackbar.make(
                                mView_reg.findViewById(R.id.custpo_reg),
                                "Fill all detail",
                                Snackbar.LENGTH_LONG
                            )
                            val sbView = snackbar.view
                            val textView =
                                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.colorRed
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    } else {
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                        val snackbar = Snackbar.make(
                            mView_reg.findViewById(R.id.custpo_reg),
                            "Fill all detail",
                            Snackbar.LENGTH_LONG
                        )
                        val sbView = snackbar.view
                        val textView =
                            sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                        sbView.setBackgroundColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorRed
                            )
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    }
                } else {
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                    val snackbar = Snackbar.make(
                        mView_reg.findViewById(R.id.custpo_reg),
                        "Fill all detail",
                        Snackbar.LENGTH_LONG
                    )
                    val sbView = snackbar.view
                    val textView =
                        sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorRed
                        )
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }
            } else {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                val snackbar = Snackbar.make(
                    mView_reg.findViewById(R.id.custpo_reg),
                    "Fill all detail",
                    Snackbar.LENGTH_LONG
                )
                val sbView = snackbar.view
                val textView =
                    sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                sbView.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.colorRed
                    )
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        } else {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
            val snackbar = Snackbar.make(
                mView_reg.findViewById(R.id.custpo_reg),
                "Fill all detail",
                Snackbar.LENGTH_LONG
            )
            val sbView = snackbar.view
            val textView =
                sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    // Starts the 30 second resend countdown and enables resending shortly before it ends
    fun disa() {
        coun = 30
        val countpop = mView_vari.findViewById<TextView>(R.id.counter_pop)
        countpop.visibility = View.VISIBLE
        // Cancelling first keeps a repeated call from leaving two timers lowering coun.
        myCountDownTimer?.cancel()
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // The resend link is re-enabled after 28 s, before the 30 s timer runs out; the timer
        // itself hides the counter when coun reaches 1.
        Handler().postDelayed({
            val resendpop = mView_vari.findViewById<TextView>(R.id.resend_pop)
            resendpop!!.isEnabled = true
        }, 28000)
    }

    /**
     * Checks the typed code against OTP. On a match it creates the account from the sign-up
     * dialog's fields; a mismatch or an empty entry re-enables submit and shows a red snackbar.
     */
    private fun varification(s: String) {

        if (s != "") {
            // Plain string equality, so leading zeros count: "000042" does not match "42".
            if (s == OTP) {
                var apiInterface = ApiInterface.Factory.create()
                val c1 = mView_reg.findViewById<EditText>(R.id.input_email_pop)
                val e_mail = c1.text.toString()
                val c2 = mView_reg.findViewById<EditText>(R.id.input_password_pop)
                val pass_word = c2.text.toString()
                val c3 = mView_reg.findViewById<EditText>(R.id.input_phone_pop)
                val contact_no = c3.text.toString()
                val c4 = mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)
                val whatsapp_no = c4.text.toString()
                val c5 = mView_reg.findViewById<EditText>(R.id.input_firstname_pop)
                val f_name = c5.text.toString()
                val c6 = mView_reg.findViewById<EditText>(R.id.input_lastname_pop)
                val l_name = c6.text.toString()
                val c7 = mView_reg.findViewById<EditText>(R.id.input_cmpname_pop)
                val cmp_name = c7.text.toString()

                val c8 = mView_reg.findViewById<EditText>(R.id.ccode_pop)
                val contact_code = c8.text.toString()
                val c9 = mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)
                val whatsapp_code = c9.text.toString()

                // sign_with_email sends all sign-up fields, an empty code argument and both
                // dialling codes.
                val call = apiInterface.GetSetAccount("sign_with_email", e_mail, pass_word, contact_no,
                        whatsapp_no, f_name, l_name, cmp_name, "", contact_code, whatsapp_code)
                Log.d("REQUEST","" + call.toString())

                call.enqueue(object : retrofit2.Callback<AccountResponse> {

                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        if (response != null) {
                            when {
                                // status is compared null-safely, so a missing body goes to the
                                // else branch.
                                response.body()?.status.equals("ok") -> {
                                    val userid = response.body()!!.userid.toString()
                                    // The session stores the new id, email, both numbers, the full
                                    // name as "first last", and the two name parts separately.
                                    session!!.setId(userid, mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() +
                                                    " " + mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString())
                                    // Relaunching with this activity's own Intent runs onCreate
                                    // again with the same product extras, now logged in;
                                    // transitions are suppressed on both sides so it appears as a
                                    // refresh.
                                    val intent = intent
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)
                                }
                                else -> {
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                                    Toast.makeText(applicationContext, "Something went wrong! Please try again.",
                                            Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 7",
                                Toast.LENGTH_LONG).show()
                    }
                })
            } else {
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                val mySnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val snackView = mySnackbar.view
                val textView = snackView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                mySnackbar.show()
            }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
            val mySnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val snackView = mySnackbar.view
            val textView = snackView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            mySnackbar.show()
        }
    }

    /**
     * Requests a reset email. When the body is missing, the status falls back to "error" and the
     * message to the HTTP reason, so that case still shows a snackbar.
     */
    private fun forgotpass(email: String) {
        if (email != ""){
            val call = ApiInterface.Factory.create().goForgot(email)

            Log.d("REQUEST" ,  ""+call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                    if (response != null) {
                        val Status = response.body()?.status ?: "error"
                        val Message = response.body()?.message ?: response.message()

                        // Success returns to the login pop-up and shows the confirmation there,
                        // since the reset dialog is closed.
                        if (Status == "ok") {
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

                            (mView_forgot.findViewById<View>(R.id.input_emaillog_forgot) as EditText).setText("")
                            val snackbar = Snackbar.make(mView_login.findViewById(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)

                            val snackbarView = snackbar.view
                            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()

                        } else if (Status == "error") {
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

                            // Shows the server message, or the HTTP reason when the body was
                            // missing, on the reset dialog.
                            val snackbar = Snackbar.make(mView_forgot.findViewById(R.id.custpo_forgot), Message.toString(), Snackbar.LENGTH_LONG)

                            val snackbarView = snackbar.view
                            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }
                    }
                }

                // A network failure re-enables submit and leaves the dialog open.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                    (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 8", Toast.LENGTH_LONG).show()

                }
            })
        }else{
            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

            val snackbar = Snackbar.make(
                    mView_forgot.findViewById(R.id.custpo_forgot),
                    "Enter email id",
                    Snackbar.LENGTH_LONG
            )
            val snackbarView = snackbar.getView()
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            val textView =
                    snackbarView.findViewById<TextView>(R.id.snackbar_text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) textView.setTextAlignment(
                    View.TEXT_ALIGNMENT_CENTER
            ) else textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }

    /**
     * Sends email and password as login_with_email and hands the reply, with the email, to
     * LoginCheckCallback. A blank field stops it locally.
     */
    private fun logincheck(email: String, pass: String) {
        if (email != "" && pass != "") {
            // The other account fields are sent as empty strings.
            val call = ApiInterface.Factory.create().GetSetAccount("login_with_email", email, pass, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(LoginCheckCallback(this, email))
        } else {
            (mView_login.findViewById<View>(R.id.nextlogin_pop) as Button).text = "Login"
            (mView_login.findViewById<View>(R.id.nextlogin_pop) as Button).isEnabled = true

            val snackbar = Snackbar.make(mView_login.findViewById(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.getView()
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }

    /**
     * Touches on the whole window are blocked before the country request is sent. onResponse
     * and onFailure clear the flag.
     */
    private fun prepareData1() {
        // Block touches until the country request completes
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        // An empty name asks for the full country list, which arrives as one "@"-separated string.
        val call = ApiInterface.Factory.create().Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response!=null){
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    // Example: "INDIA@NEPAL" yields countryval ["Select Country", "INDIA",
                    // "NEPAL"] with INDIA at position 1. countryval is appended to, not replaced,
                    // so a second call would add the names again.
                    val country = response.body()!!.country.toString()
                    countryarr = ArrayList(country.split("@"))
                    countryval.add("Select Country")
                    for (i in countryarr.indices) {
                        countryval.add(countryarr[i])
                    }
                    val adapter = ArrayAdapter<String>(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).adapter = adapter
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).setTitle("Select Country")
                    val value = "INDIA"
                    // indexOf returns -1 if INDIA is missing from the list.
                    val spinnerPosition: Int = countryval.indexOf(value)
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).setSelection(spinnerPosition)

                    // Each spinner gets its own adapter over the same list, so a change to
                    // countryval affects both.
                    val adapter1 = ArrayAdapter<String>(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    )
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).adapter = adapter1
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).setTitle("Select Country")
                    val spinnerPosition2: Int = countryval.indexOf(value)
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).setSelection(
                        spinnerPosition2
                    )
                }
            }
            // Failure also lifts the touch block, so the screen doesn't stay frozen.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app. 10", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    /**
     * Fetches the logged-in user's cart and writes its item count into the badge; FID must parse
     * as an integer.
     */
    private fun prepareData()  {
        (findViewById<View>(R.id.progressBarview) as ProgressBar).visibility = View.GONE;
        ApiInterface.Factory.create().GetSetCart("view_cart", (session!!.getUserDetails()["FID"] as String).toInt() , 0, 0, 0, "", "").enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // Only the count of an "ok" reply is used; other statuses leave the badge
                    // unchanged.
                    if (response.body()!!.status == "ok") {

                        val total = response.body()!!.count

                        (findViewById<View>(R.id.totitem) as TextView).text = total.toString()
                    }

                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app. 11",
                    Toast.LENGTH_LONG
                ).show()
                println(t)
            }
        })

    }

    /**
     * Fills myDialog with the two-button chat pop-up: chat1 opens greeting 2, chat2 greeting 1.
     * The window background is made transparent, so only the layout's own shape shows.
     */
    fun showdown() {

        // setContentView replaces the previous content on each call, so the listeners below are
        // bound to fresh views each time.
        myDialog.setContentView(R.layout.custompopup1)
        val Close: View = myDialog.findViewById<View>(R.id.closepopup1) as ImageView
        val dialog1 = myDialog.findViewById<View>(R.id.chat1) as Button
        val dialog2 = myDialog.findViewById<View>(R.id.chat2) as Button

        Close.setOnClickListener {
            myDialog.dismiss()
        }
        dialog1.setOnClickListener {
            callWhatsapp(2)
        }

        dialog2.setOnClickListener {
            callWhatsapp(1)
        }

        val window: Window = myDialog.getWindow()!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }


    /**
     * Opens a WhatsApp chat through the api.whatsapp.com send link, tied to the package pack.
     * status 1 and any other value choose between two fixed greetings.
     */
    private fun callWhatsapp1(status: Int, pack: String) {
        val url: String
        if (status == 1)
        {
            url = "Hi Alex!"
        }
        else
        {
            url = "Hi Sam!"
        }
        val pm: PackageManager
        val callIntent = Intent(Intent.ACTION_VIEW)
        try {

            pm = applicationContext.packageManager

            val registeredNumberWithCountryCode = "+910000000000"

            // The greeting is URL-encoded into the text parameter, so spaces become "+".
            val toNumber = registeredNumberWithCountryCode + "&text=" + URLEncoder.encode(url, "UTF-8")

            callIntent.`package` = pack
            callIntent.data = Uri.parse("https://api.whatsapp.com/send?phone=$toNumber")
            // resolveActivity returns null when no activity in that package handles the link; then
            // nothing opens and no message is shown.
            if (callIntent.resolveActivity(pm) != null) {
                startActivity(callIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Prefers the regular WhatsApp app, then the business one; with neither installed it only
     * shows a toast.
     */
    private fun callWhatsapp(status: Int) {

        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val iswBInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (iswBInstalled) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }


    }

    private fun callWhatsappinq1(pack : String) {
        // The inquiry text names the product; e.g. a product named "Red Saree" is sent as
        // "Hi..+I+want+to+inquiry+for+Red+Saree".
        val url = "Hi.. I want to inquiry for "+ProductName
        val pm: PackageManager
        val callIntent = Intent(Intent.ACTION_VIEW)
        try {

            pm = applicationContext.packageManager

            val registeredNumberWithCountryCode = "+910000000000"

            val toNumber = registeredNumberWithCountryCode + "&text=" + URLEncoder.encode(url, "UTF-8")

            callIntent.`package` = pack
            callIntent.data = Uri.parse("https://api.whatsapp.com/send?phone=$toNumber")
            if (callIntent.resolveActivity(pm) != null) {
                startActivity(callIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same app choice as callWhatsapp, for the product inquiry.
     */
    private fun callWhatsappinq() {

        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val iswBInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsappinq1("com.whatsapp")
        } else if (iswBInstalled) {
            callWhatsappinq1("com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager can't find,
     * which is read here as not installed.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }

    /**
     * Writes the bitmap as a JPEG under the public Pictures directory, in a fixed app folder plus
     * the fname subfolder, and returns its absolute path, or null if the folder can't be made.
     * Example: image_name 3 and fname "Red" give ".../Red/JPEG_P3.jpg". The path is set before
     * writing, so a failed write still returns it; an existing file of that name is overwritten.
     */
    internal fun saveImage(finalBitmap: Bitmap, image_name: Int, fname : String): String? {

        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = File(path.toString() + "/Flaw Swing/"+ fname)
        var savedPath: String? = null
        // Only write when the folder exists or could be created
        if (file.exists() || file.mkdirs()) {

            val fname = "JPEG_P$image_name.jpg"
            val f = File(file, fname)
            savedPath = f.absolutePath

            val fout: FileOutputStream
            try {
                fout = FileOutputStream(f)
                // Quality 100 is the highest JPEG setting; the stream is closed right after
                // compress.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return savedPath
    }

    /**
     * Same as saveImage, but under the public Downloads directory.
     */
    internal fun downImage(finalBitmap: Bitmap, image_name: Int, fname : String): String? {

        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(path.toString() + "/Flaw Swing/"+ fname)
        var savedPath: String? = null
        // Only write when the folder exists or could be created
        if (file.exists() || file.mkdirs()) {

            val fname = "JPEG_P$image_name.jpg"
            val f = File(file, fname)
            savedPath = f.absolutePath

            val fout: FileOutputStream
            try {
                fout = FileOutputStream(f)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return savedPath
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item acts as back navigation
        onBackPressed()
        return true
    }

    /**
     * Converts dp to pixels with the screen density; at density 2.0, 8 dp gives 16 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Shows a long red snackbar on the main layout; below API 17 the text uses top gravity instead
     * of centring.
     */
    internal fun showSnack(msg: String) {

        val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }
        snackbar.show()
    }

    /**
     * Adds qty of this product with the chosen size. A pending size choice stops it with a
     * snackbar; otherwise the reply updates the cart badge and closes the dialog on "ok", or shows
     * the server message on "error".
     */
    private fun addtocart(qty: String, spin1: String) {

        if (variationnotsel == "not") {

            val snackbar = Snackbar.make(mView.findViewById(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<View>(R.id.donecart).isEnabled = true
            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
        } else {
            val user = session!!.userDetails
            val FID = user["FID"]

            println("valuepass=" + spin1 + "=" + ProductProtID + "===" + FID + qty.toString())

            val apiService = ApiInterface.Factory.create()
            // FID and ProductProtID must parse as integers, or parseInt throws before the request
            // is sent. ProductProtID's initial value does not parse. An empty qty adds 1.
            val call = apiService.GetSetCart("add_to_cart", Integer.parseInt(FID!!), qty.toIntOrNull() ?: 1,
                    Integer.parseInt(ProductProtID), 0, "", spin1)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {

                        val STATUS = response.body()!!.status
                        val COUNT = response.body()!!.count
                        // On "ok" the badge takes the returned count, a green snackbar shows on
                        // the main layout, and the dialog closes with its button reset.
                        if (STATUS.equals("ok", ignoreCase = false)) {

                            (findViewById<View>(R.id.totitem) as TextView).text = COUNT.toString()

                            val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout23) as RelativeLayout, "Product added to cart.", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            dialog!!.dismiss()
                            mView.findViewById<View>(R.id.donecart).isEnabled = true
                            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                        }
                        // On "error" the server message is shown inside the dialog, which stays
                        // open for another try.
                        if (STATUS.equals("error", ignoreCase = false)) {

                            val message = response.body()!!.message

                            val snackbar = Snackbar.make(mView.findViewById(R.id.custpo), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<View>(R.id.donecart).isEnabled = true
                            (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                        }
                    }
                }

                // A network failure re-enables the button and leaves the dialog open.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                    mView.findViewById<View>(R.id.donecart).isEnabled = true
                    (mView.findViewById<View>(R.id.donecart) as Button).text = "Add"
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app. 12", Toast.LENGTH_LONG).show();
                }
            })
        }

    }

    /**
     * Inner class so each tick can update coun and the verification counter view.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Each tick lowers coun before showing it, so the first value shown is 29.
         */
        override fun onTick(millisUntilFinished: Long) {
            coun--
            val tt = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
            tt.setText(coun.toString())
            // Stops once coun reaches 1 and hides the counter; with 1 s ticks starting from 30,
            // that is the 29th tick.
            if (Integer.valueOf(coun).equals(1)) {
                myCountDownTimer!!.cancel()
                val tt1 = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
                tt1.visibility = View.GONE
            }
        }

        /**
         * Nothing is needed at the end, since the tick that reaches 1 has already hidden the
         * counter.
         */
        override fun onFinish() {

        }
    }


    /**
     * Spacing for an N-column grid. With includeEdge, each column's left and right shares add up
     * so that every gap, outer edges included, equals spacing; without it, only the gaps between
     * items get spacing.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // Example with 2 columns and spacing 10: column 0 gets left 10 and right 5, column
                // 1 gets left 5 and right 10, so two neighbours' 5 + 5 make a gap of 10. The first
                // row also gets top 10, and every item gets bottom 10.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Example with 2 columns and spacing 10: column 0 gets left 0 and right 5, column
                // 1 gets left 5 and right 0. Rows after the first get top 10.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
