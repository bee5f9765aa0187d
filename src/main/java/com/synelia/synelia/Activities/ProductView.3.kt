package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Product detail screen. It also hosts the add-to-cart, login, forgot-password, verification and
 * registration popups, all built once in onCreate and reused.
 */
class ProductView : Activity(), OnItemClick {

    lateinit var mView: View
    lateinit var mView_reg: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View
    lateinit var mView1: View
    private var dialog: AlertDialog? = null

    var dialog_reg: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    var dialog1: AlertDialog? = null

    private var ProductID: Int = 0
    private var ProductSub = ""
    private var ProductProtID: String = ""

    private val NUM_COLUMNS: Int = 2

    private var checkstatus: Boolean = false
    private var countryposi: Int = 0
    internal var session: SessionManagement? = null
    private var spinner: Spinner? = null

    private val item_list = java.util.ArrayList<MultiImage>()

    private var recyclerView: RecyclerView? = null
    private var adapter: MultiImageAdapter? = null
    private var multics: MutableList<MultiImage>? = null

    private var adapter_ret: AlbumsAdapter_ret? = null
    private var recyclerView_ret: RecyclerView? = null
    private var albumList_ret: MutableList<Album>? = null

    private var myDialog: Dialog? = null
    internal var ProductImage = ""
    private var ProductName: String = ""
    private var ProductOther: String = ""
    private var ProductUpdate = ""
    var ProductStock: String = ""
    private var sticharray1: ArrayList<String> = ArrayList()
    private var spinval1: ArrayList<String> = ArrayList()
    var spinnerval1: String = ""
    var variationnotsel: String = ""
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)

        // Shows the content and bottom bar and hides the progress bar, because the product fields
        // arrive ready in the intent.
        val s = findViewById<ScrollView>(R.id.scrollbar) as ScrollView
        s.visibility = View.VISIBLE
        val b = findViewById<LinearLayout>(R.id.bottombar) as LinearLayout
        b.visibility = View.VISIBLE
        val pd = findViewById<ProgressBar>(R.id.progressBarview) as ProgressBar
        pd.visibility = View.GONE
        // The builder has no detections or penalties set, so this replaces any VM policy set
        // earlier in the process with an empty one.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        this.session = SessionManagement(this.applicationContext)
        val intent = this.intent
        // The "ProductID" extra must be a decimal integer string, or toInt throws and the screen
        // never opens. The same raw string is kept separately in ProductProtID.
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

        var size_opt = ""

        // Joins size and stitch with " , " only when both are present. For example, ProductSize
        // "S,M" and stitch "Semi" give "S,M , Semi". "0" for size and "" for stitch each mean
        // absent.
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
        // "0 KG" is turned into "0" so that the weight row check further down hides it like a zero
        // weight.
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

        val cal = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todaydate = dateFormat.format(cal.time)


        val sdate = dateFormat.parse(todaydate)
        // The month abbreviation is read in the device's default locale. A ProductUpdate that
        // doesn't match this pattern makes parse throw and onCreate fails.
        val dateFormat1 = SimpleDateFormat("dd-MMM-yyyy")
        val convertedCurrentDate1 = dateFormat1.parse(ProductUpdate)

        // Parsing ProductUpdate as "dd-MMM-yyyy", then formatting and re-parsing it as
        // "yyyy-MM-dd", cuts it to midnight. This matches sdate, so the subtraction counts whole
        // days only.
        val convertedCurrentDate = dateFormat.parse(dateFormat.format(convertedCurrentDate1))

        val differnce = sdate.time - convertedCurrentDate.time
        // 86,400,000 ms per day. Integer division truncates, so a difference of 172,800,000 ms
        // gives 2, and anything under a full day gives 0.
        val days = differnce / (1000 * 60 * 60 * 24)

        // These stock strings must match the ones tested in the btn_cart click handler. "0" is
        // treated like the WhatsApp inquiry case. Any other value is shown as the button text with
        // no icon, and tapping it does nothing.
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
            findViewById<Button>(R.id.btn_cart).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Names longer than 20 characters are cut to their first 20 and followed by "....". Both
        // branches lowercase the name and then capitalize only its first letter.
        if (ProductCname.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text = ("" + ProductCname.substring(0, 20).toLowerCase().capitalize() + "....")
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = ("" + ProductCname.toLowerCase().capitalize())
        }


        albumList_ret = java.util.ArrayList()
        adapter_ret = AlbumsAdapter_ret(this.applicationContext, albumList_ret!!)
        recyclerView_ret = findViewById<RecyclerView>(R.id.releterd_catelog_rec)

        recyclerView_ret!!.itemAnimator = DefaultItemAnimator()
        recyclerView_ret!!.adapter = adapter_ret

        // The cart needs a logged-in session. Otherwise the login popup opens instead.
        // dialog_login is created later in onCreate, but a click can only arrive after onCreate
        // returns.
        findViewById<LinearLayout>(R.id.gocartpro).setOnClickListener {
            if (session!!.isLoggedIn()) {
                var countryval = getCountryval();
                println(countryval)
                val intent1 = Intent(applicationContext, Cart::class.java)
                intent1.putExtra("countryval",(countryval as Serializable))
                startActivity(intent1)
            } else {
                dialog_login!!.show()
            }
        }
        findViewById<ImageView>(R.id.gohome).setOnClickListener {
            val intent1 = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent1)
        }


        // prepareData runs only for a logged-in session. prepareData1 runs either way.
        if (session!!.isLoggedIn()) {
            prepareData()
        }
        prepareData1()





        // Decodes "&amp;" first, then strips any leftover "amp;", so a double-encoded "&amp;amp;"
        // also ends up as a single "&".
        val cname_text = ProductCname.replace("&amp;", "&").replace("amp;", "")

        findViewById<TextView>(R.id.prod_name).text = cname_text;

        // Each detail row is hidden when its value is empty or "0", so only the filled-in
        // attributes are listed.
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
        if (ProductName != "" && ProductName != "0") {
            findViewById<TextView>(R.id.cname).text = ProductName
        } else {
            findViewById<TableRow>(R.id.catalog_tab).visibility = View.GONE
        }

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
        // The top_fabric value is shown struck through beside the formatted full price. prod_price
        // is hidden when top_fabric is "0".
        findViewById<TextView>(R.id.prod_price_reg).text = "₹ " + top_fabric
        findViewById<TextView>(R.id.prod_price_reg).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // ProductFullprice must parse as a number or toFloat throws. The number is grouped for the
        // default locale, so "1250" shows as "1,250" in an English locale.
        findViewById<TextView>(R.id.prod_price).text = "₹ " + NumberFormat.getInstance().format(ProductFullprice.toFloat()).toString()

        // DiskCacheStrategy.NONE keeps nothing on disk, so the main image is fetched again every
        // time this screen opens. The placeholder is shown while loading and on error.
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
        Glide.with(applicationContext)
                .load(ProductImage)
                .apply(options)
                .into(findViewById<ImageView>(R.id.main_title))


        val mDialogView_apcik: View
        val builder_alert = AlertDialog.Builder(mcontext)
        // Inflated with no parent because AlertDialog supplies its own container once setView is
        // called.
        mDialogView_apcik = layoutInflater.inflate(R.layout.custompopup, null)
        mView = mDialogView_apcik
        builder_alert.setView(mView)
        dialog = builder_alert.create()


        val mDialogView_apcik1: View
        val builder_alert1 = AlertDialog.Builder(mcontext)
        mDialogView_apcik1 = layoutInflater.inflate(R.layout.custompopup2, null)
        mView1 = mDialogView_apcik1
        builder_alert1.setView(mView1)
        dialog1 = builder_alert1.create()



        // Only "Available" opens the add popup, and that also requires login. The WhatsApp states
        // call callWhatsappinq directly.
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



        // A size list other than "0" forces a choice. variationnotsel stays "not" until the size
        // spinner sets it to "yes".
        if(ProductSize!="0") {
            variationnotsel = "not"
            var search = ','
            // indexOf gives -1 when there is no comma, so a single size becomes the only entry.
            // Split entries keep their spaces, so "S, M" yields "S" and " M".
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

        // With no sizes, the size picker is hidden and spinnerval1 stays empty, so addtocart
        // receives "" for the size.
        if (ProductSize.equals("0")) {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
            spinnerval1 = ""
        } else {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
        }

        // The size entries come from spinval1, which was filled above, so it must be populated
        // before this adapter is built.
        val adapter = ArrayAdapter(applicationContext, android.R.layout.simple_dropdown_item_1line, spinval1)

        val actv = mView.findViewById<MaterialBetterSpinner>(R.id.dupcatalog)
        actv.setAdapter(adapter)

        val spinner = mView.findViewById(R.id.size) as MaterialBetterSpinner
        spinner.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                spinnerval1 = (parent.getItemAtPosition(position).toString())
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                variationnotsel = "yes"

            }
        }
        // Closing the add popup restores the "Add" button so the next opening starts enabled.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }
        // The button disables itself so repeated taps cannot send several addtocart calls. Closing
        // the popup re-enables it.
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).text = "Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled = false
            addtocart((mView.findViewById<TextView>(R.id.proqty).text.toString()), spinnerval1)
        }
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            // The quantity is read back from the text view each time, so proqty must always hold
            // an integer string.
            var qty = mView.findViewById<TextView>(R.id.proqty).text.toString().toInt()
            qty++
            mView.findViewById<TextView>(R.id.proqty).text = qty.toString()
        }
        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var qty = mView.findViewById<TextView>(R.id.proqty).text.toString().toInt()
            // Quantity never drops below 1.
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

        // The share handler gets the detail values as they stand at this point in onCreate,
        // including the normalized weight and the combined size_opt.
        findViewById<LinearLayout>(R.id.share_detail).setOnClickListener(ShareDetailClickListener(this@ProductView,ProductPrice,ProductPsc ,ProductFabric ,weight ,size_opt ,ideal_for ,bottom_fabric ,dupatta_fabric ,saree_fabric ,blouse_fabric ,lehenga_fabric))
        findViewById<LinearLayout>(R.id.download_all).setOnClickListener(DownloadAllClickListener(this@ProductView))
        findViewById<Button>(R.id.share_image).setOnClickListener(ShareImageClickListener(this@ProductView))
        findViewById<LinearLayout>(R.id.check_all).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // checkstatus flips on each tap. Every entry in item_list takes the new value, the
                // label and icon are swapped, and the grid is redrawn.
                if(checkstatus) {
                    checkstatus=false
                    findViewById<TextView>(R.id.text_action4).setText(R.string.selectall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                    for (i in item_list) {
                        i.isSelected=false
                    }
                    this@ProductView.adapter!!.notifyDataSetChanged()
                }else
                {
                    checkstatus=true
                    findViewById<TextView>(R.id.text_action4).setText(R.string.uncheckall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_black_24dp)
                    for (i in item_list) {
                        i.isSelected=true
                    }
                    this@ProductView.adapter!!.notifyDataSetChanged()
                }
            }
        })

        findViewById<ImageView>(R.id.main_title).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent2 = Intent(this@ProductView,SingleImageView::class.java)
                intent2.putExtra("ImageUrl",ProductImage)
                startActivity(intent2)
            }
        })
        recyclerView = findViewById(R.id.recycler_multi_view)
        multics = java.util.ArrayList()
        this.adapter = MultiImageAdapter(mcontext, multics,ProductName,this)
        // Two-column staggered grid. Nested scrolling is off so the grid moves with the outer
        // ScrollView rather than scrolling on its own.
        val mLayoutManager1 = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager1
        recyclerView!!.adapter = this.adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.isNestedScrollingEnabled = false

        // Loads the related entries for this product, using its numeric ID as a string.
        prepareAlbums(ProductID.toString())






        /************************************************login**********************************************************************************************/
        val mDialogView_apcik_login: View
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
        // The login button is disabled while logincheck runs so the credentials cannot be
        // submitted twice.
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Loading"
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = false
            logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(), mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString())
        }


        // The forgot popup is shown before login is dismissed, so there is never a moment with
        // neither popup visible.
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
        val builder_alert_forgot = AlertDialog.Builder(mcontext)
        mDialogView_apcik_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        mView_forgot = mDialogView_apcik_forgot
        builder_alert_forgot.setView(mView_forgot)
        dialog_forgot = builder_alert_forgot.create()
        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }
        // The forgot button is disabled while forgotpass runs, blocking repeat requests.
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
        val builder_alert_vari = AlertDialog.Builder(mcontext)
        mDialogView_apcik_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        mView_vari = mDialogView_apcik_vari
        builder_alert_vari.setView(mView_vari)
        dialog_vari = builder_alert_vari.create()
        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")

        }
        // The verify button is disabled while varification runs.
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Loading"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = false
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }

        // Going back to registration clears the code typed so far.
        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ResendClickListener(this@ProductView))
        /********************************************end varification******************************************************************************************/


        /************************************************registration**********************************************************************************************/
        val mDialogView_apcik_reg: View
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
            // Closing resets both country spinners to the position of "INDIA" in getCountryval()
            // and both codes to "+91". indexOf returns -1 if "INDIA" is absent.
            var pos_whats = getCountryval().indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            pos_whats = getCountryval().indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }
        // The register button is disabled while register() runs.
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = false
            register()
        }
        // This switches to the login popup and then applies the same full reset of the
        // registration form as the close button.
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
            var pos_whats = getCountryval().indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            pos_whats = getCountryval().indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(pos_whats)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }

        // When checked, the WhatsApp number, code and country are copied from the mobile fields
        // and locked. The country comes from countryposi, the last mobile country chosen.
        // Unchecking clears them and resets them to INDIA and +91.
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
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
                    val pos_whats = getCountryval().indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }
        })
        // Any edit to the mobile number clears the copied WhatsApp fields and unchecks the box, so
        // the two numbers cannot silently diverge. Unchecking also fires the checkbox listener's
        // reset branch.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                val pos_whats = getCountryval().indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(pos_whats)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Both country code fields are read-only. They are filled only from the country spinners
        // through callcoucode.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false


        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                val spin = parent.getItemAtPosition(position).toString()

                // An empty entry is ignored. Otherwise its position is kept in countryposi so the
                // same-number checkbox can mirror it onto the WhatsApp country.
                if (spin != "") {
                    countryposi = position
                    callcoucode("mob", spin)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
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
}
