package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

/**
 * Product detail screen. onCreate builds the add-to-cart, login, forgot-password, verification and
 * registration popups once, and the click handlers move between them by showing one and dismissing
 * another.
 */
class ProductViewSingle : Activity(), OnItemClick {
    var recyclerView: RecyclerView? = null

    var adapter: MultiImageAdapter? = null
    lateinit var multics: List<MultiImage>
    var nameid: String = ""
    internal val NUM_COLUMNS = 1
    internal val item_list = ArrayList<MultiImage>()
    var ProductName: String = ""
    private lateinit var albumList_ret: List<Album>
    private lateinit var adapter_ret: AlbumsAdapter_ret
    lateinit var mView: View
    lateinit var mView1: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View
    lateinit var mView_reg: View
    
    var dialog1: AlertDialog? = null
    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    var dialog_reg: AlertDialog? = null
    internal var session: SessionManagement? = null
    private var recyclerView_ret: RecyclerView? = null
    private var spinner: Spinner? = null
    private var checkstatus: Boolean = false
    private var countryposi: Int = 0
    private var myDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)

        val scrollold = findViewById<View>(R.id.scrollbar) as ScrollView
        scrollold.visibility = View.VISIBLE

        val bottms = findViewById<View>(R.id.bottombar) as LinearLayout
        bottms.visibility = View.VISIBLE


        val progressBar = findViewById<View>(R.id.progressBarview) as ProgressBar
        progressBar.visibility = View.GONE
        // Replaces the VM policy with a freshly built one that has no detections enabled.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build());

        session = SessionManagement(applicationContext)
        myDialog = Dialog(this@ProductViewSingle)

        val back = findViewById<View>(R.id.iv_back) as ImageView
        back.setOnClickListener { onBackPressed() }

        val intent = intent
        val name1 = intent.getStringExtra("name")
        // The "id" extra is optional; nameid stays "" when it is absent and is passed on that way
        // to prepareCatalog.
        if (intent.hasExtra("id")) {
            nameid = intent.getStringExtra("id")
        }

        // Titles longer than 20 characters are cut to their first 20, lowercased, capitalized and
        // given "....", so a 25-character name shows as 20 characters plus the dots. The "name"
        // extra is expected to be present.
        if (name1.length > 20) {
            (findViewById<View>(R.id.subtoolbar) as TextView).text = name1.substring(0, 20).toLowerCase().capitalize() + "...."
        } else {
            (findViewById<View>(R.id.subtoolbar) as TextView).text = name1.toLowerCase().capitalize()
        }
        val gotcart = findViewById<LinearLayout>(R.id.gocartpro)
        gotcart.setOnClickListener(View.OnClickListener {
            // The cart opens only for a logged-in session; otherwise the login popup is shown.
            if (session!!.isLoggedIn) {
                val intent = Intent(applicationContext, Cart::class.java)
                intent.putExtra("countryval", countryval)
                startActivity(intent)
            } else {
                // dialog_login is assigned further down in onCreate, but clicks are only handled
                // after onCreate returns, so it is set by then.
                dialog_login!!.show()
            }
        })
        val homegop = findViewById<ImageView>(R.id.gohome)
        homegop.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        //popup after click on add to cart button
        val builder = AlertDialog.Builder(this@ProductViewSingle)
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder.setView(mView)
        dialog = builder.create()

        val builder1 = AlertDialog.Builder(this@ProductViewSingle)
        mView1 = layoutInflater.inflate(R.layout.custompopup2, null)
        builder1.setView(mView1)
        dialog1 = builder1.create()

        val popup = mView.findViewById<ImageView>(R.id.popClose)
        popup.setOnClickListener {
            dialog!!.dismiss()
            // Resets the button that was switched to "Loading" on submit, so the popup can be
            // reused after closing.
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }

        val donecart = mView.findViewById<Button>(R.id.donecart)
        donecart.setOnClickListener {
            // The button stays disabled with "Loading" until the popup is closed, so a second tap
            // cannot add the item twice while a request is pending.
            mView.findViewById<Button>(R.id.donecart).setText("Loading")
            mView.findViewById<Button>(R.id.donecart).setEnabled(false)
            addtocart(mView.findViewById<EditText>(R.id.proqty).text.toString(), spinnerval1)
        }

        val pluseqty = mView.findViewById<Button>(R.id.pluqty)
        pluseqty.setOnClickListener {
            // The quantity field is parsed as an integer on each tap; the increment writes the new
            // value back into it.
            val qunty = Integer.parseInt(mView.findViewById<EditText>(R.id.proqty).text.toString())
            val qunty1 = qunty + 1
            mView.findViewById<EditText>(R.id.proqty).setText(qunty1.toString())
        }
        val mineqty = mView.findViewById<Button>(R.id.minqty)
        mineqty.setOnClickListener {
            var qunty = Integer.parseInt(mView.findViewById<EditText>(R.id.proqty).text.toString())
            // The decrement stops at 1, so a quantity below 1 cannot be reached through this
            // button.
            if (qunty != 1) {
                qunty--
                mView.findViewById<EditText>(R.id.proqty).setText(qunty.toString())
            }
        }


        val popup2 = mView.findViewById<Button>(R.id.popclose2)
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
        add_to_cart.setOnClickListener {
            // The stock text decides the action: "Out of Stock" does nothing, "Available" opens
            // the quantity popup (or login when logged out), and the WhatsApp text or "0" starts a
            // WhatsApp inquiry.
            if (productStock == "Out of Stock") {

            }
            if (productStock == "Available") {
                if (session!!.isLoggedIn) {
                    dialog!!.show()
                } else {
                    dialog_login!!.show()
                }
            }
            if (productStock == "Ask Availability on Whatsaap" || productStock == "0") {
                callWhatsappinq();
            }

        }


        val download = findViewById<LinearLayout>(R.id.download_all)
        download.setOnClickListener(DownloadAllListener(this))

        val share_image = findViewById<Button>(R.id.share_image)
        share_image.setOnClickListener(ShareImageListener(this))


        val check_all = findViewById<LinearLayout>(R.id.check_all)
        check_all.setOnClickListener(View.OnClickListener {
            // checkstatus tracks the select-all state; each tap flips it, sets every item's
            // isSelected to match, and swaps the label and icon.
            if (checkstatus) {
                checkstatus = false
                (findViewById<View>(R.id.text_action4) as TextView).setText(R.string.selectall)
                (findViewById<View>(R.id.checkim) as ImageView).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                for (i in item_list) {
                    i.isSelected = false
                }
                // The whole list is refreshed because every item's selection changed.
                adapter!!.notifyDataSetChanged()
            } else {
                checkstatus = true
                (findViewById<View>(R.id.text_action4) as TextView).setText(R.string.uncheckall)
                (findViewById<View>(R.id.checkim) as ImageView).setImageResource(R.drawable.ic_check_box_black_24dp)
                for (i in item_list) {
                    i.isSelected = true
                }
                adapter!!.notifyDataSetChanged()
            }
        })

        val main_image = findViewById<ImageView>(R.id.main_title)
        main_image.setOnClickListener {
            val intent = Intent(this@ProductViewSingle, SingleImageView::class.java)
            intent.putExtra("ImageUrl", productImage)
            startActivity(intent)
        }

        recyclerView = findViewById<View>(R.id.recycler_multi_view) as RecyclerView
        // The image list starts empty and the adapter is attached straight away.
        multics = ArrayList()
        adapter = MultiImageAdapter(this@ProductViewSingle, multics, ProductName, this)
        // With NUM_COLUMNS at 1 the staggered grid is laid out as a single vertical column.
        val mLayoutManager2 = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager2
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // Turns off the list's own nested scrolling, letting it move with the enclosing layout.
        recyclerView!!.isNestedScrollingEnabled = false

        albumList_ret = ArrayList()
        adapter_ret = AlbumsAdapter_ret(applicationContext, albumList_ret)
        this.recyclerView_ret = findViewById<View>(R.id.releterd_catelog_rec) as RecyclerView
        recyclerView_ret!!.itemAnimator = DefaultItemAnimator()
        recyclerView_ret!!.adapter = adapter_ret


        prepareCatalog(name1, nameid)
        prepareData1()
        // Only a logged-in session triggers prepareData; prepareCatalog and prepareData1 run
        // either way.
        if (session!!.isLoggedIn) {

            prepareData()
        }


        //login pop up...................


        val builder2 = AlertDialog.Builder(this@ProductViewSingle)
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
        loginbt.setOnClickListener {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Loading")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(false)
            logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(), mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString())
        }


        val forgot = mView_login.findViewById<TextView>(R.id.forgot_pop)
        forgot.setOnClickListener {
            // dialog_forgot is created further down in onCreate, before any click can reach this
            // handler.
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
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder3.setView(mView_forgot)
        dialog_forgot = builder3.create()

        val popup7 = mView_forgot.findViewById<ImageView>(R.id.popClose_forgot)
        popup7.setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }

        val cont_pop = mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)
        cont_pop.setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Loading")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(false)
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }

        val linklogin_forgot = mView_forgot.findViewById<TextView>(R.id.link_login_forgot)
        linklogin_forgot.setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }

        //variffication.........

        val builder4 = AlertDialog.Builder(this@ProductViewSingle)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder4.setView(mView_vari)
        dialog_vari = builder4.create()


        val popup_vari = mView_vari.findViewById<ImageView>(R.id.popClose_vari)
        popup_vari.setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }

        val varification = mView_vari.findViewById<Button>(R.id.nextlogin_popvari)
        varification.setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Loading")
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(false)
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }

        val changenum = mView_vari.findViewById<ImageView>(R.id.changenum_vari)
        changenum.setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }

        val resend = mView_vari.findViewById<TextView>(R.id.resend_pop)
        resend.setOnClickListener(ResendListener(this))

        //registration.....................

        val builder5 = AlertDialog.Builder(this@ProductViewSingle)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder5.setView(mView_reg)
        dialog_reg = builder5.create()


        val registerclose = mView_reg.findViewById<ImageView>(R.id.popClose_reg)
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
            // Closing the registration popup resets both country spinners to INDIA and both codes
            // to +91. countryval.indexOf gives -1 when INDIA is not in the list.
            var getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")

            getPosition = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(getPosition)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }
        val regpop = mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
        regpop.setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Loading")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(false)
            register()
        }

        val linklogin = mView_reg.findViewById<TextView>(R.id.link_login_reg)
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
        checkwhtasp.setOnCheckedChangeListener { buttonView, isChecked ->
            val cons = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)

            // When checked, the WhatsApp number, code and country are copied from the mobile
            // fields and locked. countryposi holds the position last chosen on the mobile country
            // spinner.
            if (cons.isChecked()) {

                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(false)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText())
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).getText())
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(false)
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
            } else {
                // Unchecking clears the copied number, unlocks the fields and returns the WhatsApp
                // country to INDIA / +91.
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                val getPosition = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(getPosition)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            }
        }

        // Any edit to the mobile number drops an earlier copy into the WhatsApp fields and
        // unchecks the box, so a stale number is not left there. Unchecking also runs the checkbox
        // listener's reset branch.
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
                cons.isChecked = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Both code fields are disabled for typing and are only changed by the code in this
        // activity.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).setEnabled(false)
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setEnabled(false)
        val spinner = mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)

        spinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val str = parent.getItemAtPosition(position).toString()
                // An empty spinner entry is ignored, leaving countryposi and the code unchanged.
                if (str != "") {
                    // Kept so the "same number" checkbox can move the WhatsApp spinner to this
                    // same country.
                    countryposi = position
                    callcoucode("mob", str)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        val spinner1 = mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)

        spinner1.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val str = parent.getItemAtPosition(position).toString()
                if (str != "") {
                    // The "whats" tag here and "mob" on the mobile spinner tell callcoucode which
                    // of the two selections changed.
                    callcoucode("whats", str)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })


    }



}
