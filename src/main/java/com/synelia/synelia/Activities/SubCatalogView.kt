/*
 * Shows a two-column grid of products for one category, loaded page by page, and lets the user
 * favourite, share or add them to the cart. onCreate picks the category scope from the intent,
 * queues page 1 through prepareAlbums, and builds login, forgot-password, verification,
 * registration and cart dialogs once, keeping their views in fields for reuse. Adapter callbacks
 * call the API through Retrofit and then update the grid, the cart dialog or a share chooser.
 * Registration must run register before varification, because varification checks the code that
 * register generated. Both sign-in paths store the user in SessionManagement and restart this
 * activity.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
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
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.FavResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.subimageResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

import java.io.File
import java.io.FileOutputStream
import java.security.SecureRandom

import retrofit2.Call
import retrofit2.Callback

/**
 * Implements OnItemClick so that AlbumsAdapter can report favourite, share and add-to-cart taps
 * straight to this activity through onheartchange, shareimg and addtocart1.
 */
class SubCatalogView : AppCompatActivity(), OnItemClick {

    /**
     * Title shown in the action bar, and the text that onCreate inspects to choose the listing
     * scope. It is read from the "CName" extra.
     */
    private var categoryName = ""
    /**
     * Category id from the "CatID" extra. It is sent with every page request, including the later
     * pages that scrolling triggers.
     */
    private var CatID = ""
    /**
     * Scope flag passed to getCategorySub, set to either "cat" or "subcat". onCreate chooses it
     * once and later pages reuse it unchanged.
     */
    private var Allcat = ""

    /**
     * Backing list shared with AlbumsAdapter. Pages are appended to this same instance and it is
     * never replaced, so the adapter keeps seeing it. onheartchange also searches it by pid to
     * find the row to repaint.
     */
    private var subList: MutableList<Album>? = null
    private var adapter: AlbumsAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Next page number to request. It starts at 1, and prepareAlbums advances it as soon as a
     * request is queued, not when that request's response arrives.
     */
    private var pageInd = 1
    /**
     * Item count of the most recent page. The scroll listener asks for another page only while
     * this equals 10. Before the first response it is 1, so scrolling cannot start a load early.
     */
    private var countNext = 1
    /**
     * True while a page request is in flight, so that the scroll listener does not queue a second
     * request for the same page.
     */
    private var loadingPage = false
    /**
     * onCreate builds the dialogs below once, and they are then shown and dismissed many times.
     * Their inflated views live in the matching mView fields, so the handlers can read and reset
     * the inputs.
     */
    private var dialog: AlertDialog? = null
    var dialog_reg: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    /**
     * Content of the add-to-cart dialog. It is lateinit, so it may be touched only after onCreate
     * has inflated it; an earlier adapter callback would throw.
     */
    lateinit var mView: View
    lateinit var mView_reg: View
    /**
     * Country names searched with indexOf("INDIA") when the spinners are reset. If that name is
     * absent, indexOf returns -1 and that value goes to setSelection.
     */
    internal var countryval = ArrayList<String>()
    internal var countryarr = ArrayList<String>()
    internal var session: SessionManagement? = null
    /**
     * Seconds left on the resend countdown shown in the verification dialog. disa resets it to 30
     * and each timer tick lowers it.
     */
    var coun = 30
    /**
     * Spinner position of the mobile number's country. The same-number checkbox copies this
     * position onto the WhatsApp country spinner.
     */
    private var countryposi: Int = 0
    /**
     * Code that register generates and sends with otp_send; varification compares the user's entry
     * with it. It stays empty until an otp_send reply reports "ok", and each later successful send
     * replaces it.
     */
    var OTP = ""
    /**
     * Product chosen from the grid for the cart dialog. addtocart1 sets it and addtocart parses it
     * as an integer.
     */
    var ProductID = ""
    var ProductSub = ""
    /**
     * Image URLs of the product being shared. preparedataimg refills it for each share and
     * shareimag reads it.
     */
    internal var IntentImage = ArrayList<String>()
    internal var allImage = ArrayList<String>()
    /**
     * File-name stems "P0", "P1" and so on for the current share, one for each index of
     * IntentImage. sendimag turns each stem into a path under Downloads.
     */
    internal var imogene = ArrayList<String>()
    var dialog_vari: AlertDialog? = null
    lateinit var mView_vari: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    /**
     * The resend countdown that is currently running. disa cancels and replaces it, so at most one
     * timer updates counter_pop at a time.
     */
    var myCountDownTimer: MyCountDownTimer? = null
    lateinit var fav1: ImageView

    /**
     * Dialing codes last received by callcoucode for the mobile and WhatsApp fields, each stored
     * with a leading plus sign, for example "+91".
     */
    private var couname = ""
    private var couname1 = ""
    /**
     * Raw "Count" extra. The value "0" forces category scope in onCreate, whatever the name says.
     */
    private var count = "0"
    /**
     * Gate for the cart. "not" means the product has variations and none has been chosen yet;
     * "yes" means one was picked in the size spinner; an empty value means the product has none.
     * addtocart refuses to submit while the value is "not".
     */
    var variationnotsel = ""
    /**
     * Variation choices for the size spinner. preparedata_addtocart rebuilds them from a
     * comma-separated string each time a product opens the cart dialog.
     */
    internal var sticharray1 = ArrayList<String>()
    internal var spinval1 = ArrayList<String>()
    var spinner: Spinner? = null
    /**
     * Variation chosen in the size spinner, sent with the cart request. It is cleared when the
     * product has no variations.
     */
    var spinnerval1 = ""

    /**
     * Runs the visible resend counter in the verification dialog. With the 30000 ms total and 1000
     * ms interval that disa uses, each tick lowers coun by one and prints it. When coun reaches 1
     * the timer cancels itself and hides the label, so onFinish has nothing left to do.
     */
    inner class MyCountDownTimer : CountDownTimer {

        constructor(millisInFuture: Long, countDownInterval: Long) : super(
            millisInFuture,
            countDownInterval
        ) {}

        override fun onTick(millisUntilFinished: Long) {
            coun -= 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).setText("" + coun)
            // The cancel goes through the outer field, which disa set to this same instance, so it
            // stops the timer that is ticking.
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).visibility =
                        View.GONE
            }
        }

        override fun onFinish() {

        }
    }

    override
    /**
     * Reads the extras, chooses the listing scope, sets up the grid and its paging listener and
     * queues page 1. It then builds the five dialogs and wires their buttons. The page callbacks
     * touch only the grid, its progress bar and the empty view, so queuing before the dialogs
     * exist does not affect them.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sub_cate_view)
        // The up arrow enabled here reaches onOptionsItemSelected, which treats it as Back.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val intent = intent
        session = SessionManagement(applicationContext)
        // getStringExtra returns a platform type here. A missing "CName", "Count" or "CatID" extra
        // assigns null to a non-null String property and throws at that line, so the launching
        // screen must supply all three.
        categoryName = intent.getStringExtra("CName")
        count = intent.getStringExtra("Count")
        // Scope rules. A count of "0" gives "cat". Otherwise a single-word name gives "subcat",
        // and a name with several words gives "cat" only when its first word is exactly "All". So
        // "All Sarees" with count 5 gives "cat", "Party Wear" gives "subcat", and "Kurtis" gives
        // "subcat".
        if (count == "0") {
            Allcat = "cat"
        } else {
            if (categoryName.indexOf(' ') == -1) {
                Allcat = "subcat"
            } else {
                val arrOfStr = categoryName.split(" ").toTypedArray()
                if (arrOfStr[0] == "All") {
                    Allcat = "cat"
                } else {
                    Allcat = "subcat"
                }
            }
        }
        title = categoryName
        CatID = intent.getStringExtra("CatID")
        // The grid starts with an empty list. Rows appear only after prepareAlbums appends a page
        // and notifies the adapter.
        recyclerView = findViewById(R.id.recycler_sub_view)
        subList = ArrayList()
        // The activity itself is passed as the OnItemClick listener, so grid taps reach
        // onheartchange, shareimg and addtocart1.
        adapter = AlbumsAdapter(this, subList!!, this)
        findViewById<Button>(R.id.gohome).setOnClickListener {
            val t = Intent(applicationContext, MainActivity::class.java)
            startActivity(t)
        }
        // Two staggered columns. Paging does not depend on item positions, because the scroll
        // listener detects the bottom with canScrollVertically.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        // The listener reads countNext, loadingPage, pageInd and CatID from this activity each
        // time the grid scrolls.
        recyclerView!!.addOnScrollListener(CustomScrollListener())

        // Queues page 1. pageInd is already 2 when this call returns.
        prepareAlbums(CatID, pageInd, Allcat)

        // Login dialog. Closing it clears both inputs, and its links swap to the forgot-password
        // or registration dialog while leaving the typed text as it is.
        val builder = AlertDialog.Builder(this)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder.setView(mView_login)
        dialog_login = builder.create()
        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }
        // The button is disabled and shows "Loading" before the request, so repeated taps cannot
        // send duplicate logins. logincheck restores it after empty input or an "error" status.
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
            mView_login.findViewById<Button>(R.id.nextlogin_pop)
                .setText("Loading")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = false
            logincheck(
                mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(),
                mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString()
            )
        }
        // Each link shows the target dialog and then dismisses the login dialog, so only one of
        // them stays visible.
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener {
            dialog_forgot!!.show()
            dialog_login!!.dismiss()

        }
        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()

        }
        ////forgot
        val builder2 = AlertDialog.Builder(this)
        // Forgot-password dialog. Its close button and its back-to-login link both clear the email
        // input, so the dialog opens empty next time.
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder2.setView(mView_forgot)
        dialog_forgot = builder2.create()
        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }
        // Disables the submit button during the request. forgotpass sets it back to "Submit" on
        // every path it handles.
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Loading")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = false
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }
        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }

        ///varification
        val builder4 = AlertDialog.Builder(this)
        // Verification dialog, shown by register after the server accepts a code. Its inputs are
        // read by varification and its counter is driven by disa.
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder4.setView(mView_vari)
        dialog_vari = builder4.create()
        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        // Disables Submit while varification runs. Each branch of varification and each of its
        // callbacks restores the button.
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Loading")
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = false
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }
        // Changing the number returns to the registration dialog with the form kept, so the user
        // can edit the number and sign up again.
        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        // Resend is disabled at once and re-enabled by the 28-second delay in disa. register runs
        // again, which re-validates the whole form and, if the server accepts, replaces OTP with a
        // fresh code and restarts the countdown.
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener {
            mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = false
            disa()
            register();
        }

        ///registration
        val builder6 = AlertDialog.Builder(this)
        // Registration dialog. The same views serve register, the resend path and varification,
        // which reads the form again when it creates the account.
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder6.setView(mView_reg)
        dialog_reg = builder6.create()
        // Closing clears every field and puts both country spinners back on the "INDIA" entry and
        // both dialing codes back to "+91". The login link below performs the same reset.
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
            // If countryval does not contain "INDIA", this position is -1, and that value goes to
            // setSelection.
            var position = countryval.indexOf("INDIA");
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            var positio = countryval.indexOf("INDIA");
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(positio)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }
        // Disables the button and shows "Loading". register sets it back to "Sign Up" on every
        // validation failure and after a successful send.
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = false
            register();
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
            var position = countryval.indexOf("INDIA");
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            var positio = countryval.indexOf("INDIA");
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(positio)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }
        // When checked, the WhatsApp number, dialing code and country are copied from the mobile
        // fields and locked. When unchecked, they are unlocked and reset to empty, "INDIA" and
        // "+91". The copy is a one-time snapshot, which is why the watcher below unchecks the box
        // whenever the mobile number is edited.
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener { _, isChecked ->
            if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = false;
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)
                    .setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).text)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)
                    .setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).text)
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = false;
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                    .setSelection(countryposi)
            } else {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true;
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true;
                var position = countryval.indexOf("INDIA");
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                    .setSelection(position)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            }
        }
        // Any change to the mobile number clears and unlocks the WhatsApp fields and unchecks the
        // same-number box. If the box was checked, unchecking it also fires the checkbox
        // listener's else branch, which repeats the reset.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true;
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled =
                            true;
                    var position = countryval.indexOf("INDIA");
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
                        .setSelection(position)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                    mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false;

                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // Both dialing codes are locked against typing. They change only through the country
        // spinners, the checkbox or the resets.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false


        // Choosing a mobile country remembers its position for the checkbox and asks callcoucode
        // for the dialing code. An item whose text is empty is ignored.
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                var item = parent.getItemAtPosition(position).toString()
                if (item != "") {
                    countryposi = position
                    callcoucode("mob", item)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // The WhatsApp country spinner fills only the WhatsApp dialing code. It leaves countryposi
        // alone, because the checkbox copies from the mobile side.
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                var item = parent.getItemAtPosition(position).toString()
                if (item != "") {
                    callcoucode("whats", item)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        //popup1
        val builder8 = AlertDialog.Builder(this)
        // Cart dialog, filled per product by preparedata_addtocart and submitted by addtocart.
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder8.setView(mView)
        dialog = builder8.create()

        // Choosing a variation stores it, sets the gate to "yes" so that addtocart will proceed,
        // and re-enables the Add button.
        mView.findViewById<MaterialBetterSpinner>(R.id.size).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val value = parent.getItemAtPosition(position).toString()
                spinnerval1 = value;
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                variationnotsel = "yes"
            }

        // Both close controls dismiss the dialog and restore the Add button, so the next product
        // starts with it usable. The quantity and the chosen variation are left as they were.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }


        // Reads the quantity text and the chosen variation at the moment of the tap. addtocart
        // checks the variation gate before it sends any request.
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).text = "Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled = false
            addtocart(
                mView.findViewById<EditText>(R.id.proqty).text.toString(),
                spinnerval1
            )
        }

        // Quantity stepper. For plus, blank or non-numeric text counts as 0, so the first tap
        // gives 1.
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            var value = mView.findViewById<EditText>(R.id.proqty).text.toString().toIntOrNull() ?: 0
            value += 1
            mView.findViewById<EditText>(R.id.proqty).setText(value.toString())
        }
        // For minus, text that does not parse counts as 1, and the value never goes below 1: from
        // 3 it gives 2, and from 1 nothing happens.
        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var value = mView.findViewById<EditText>(R.id.proqty).text.toString().toIntOrNull() ?: 1
            if (value != 1) {
                value -= 1
                mView.findViewById<EditText>(R.id.proqty).setText(value.toString())
            }
        }

        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        }


    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    /**
     * Adds product value to the favourites of the signed-in user, or sends a guest to
     * LoginActivity with "New" set to "1". On a reply that is not "error" and whose user_id equals
     * the session FID, each list row with that pid shows a toast and, if its row is currently
     * bound, gets the filled heart icon.
     */
    override fun onheartchange(value: String, fav_type: String) {
        val apiService = ApiInterface.Factory.create()
        // Read before the login check. It is used only in the logged-in branch, where "" + uid
        // turns it into text for the request.
        var uid = session!!.userDetails["FID"]
        if (session!!.isLoggedIn()) {
            val call = apiService.getfavResult(value, "add", "" + uid, fav_type)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<FavResponse> {
                override fun onResponse(
                    call: Call<FavResponse>,
                    response: retrofit2.Response<FavResponse>?
                ) {
                    if (response != null && response.body() != null) {
                        val re = response.body()!!.msg

                        var user_id = response.body()!!.user_id

                        if (re != "error") {
                            // Comparing with the user id the server sent back means a reply for
                            // any other account changes nothing.
                            if (uid == user_id) {
                                for ((index, item) in subList!!.withIndex()) {
                                    if (item.pid.equals(value)) {

                                        Toast.makeText(applicationContext, re, Toast.LENGTH_LONG).show()
                                        // findViewHolderForAdapterPosition returns null for rows
                                        // that are off screen, so only visible rows are repainted
                                        // here.
                                        val holder = recyclerView!!.findViewHolderForAdapterPosition(index)
                                        if (holder != null) {
                                            fav1 = holder.itemView.findViewById<ImageView>(R.id.fav)
                                            fav1.setImageResource(R.drawable.ic_favorite_heart_button)
                                        }
                                    }
                                }
                            }

                        }

                    }

                }

                override fun onFailure(call: Call<FavResponse>, t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                    println(t)
                }
            })
        } else {
            val i = Intent(applicationContext, LoginActivity::class.java)
            i.putExtra("New", "1")
            startActivity(i)
        }

    }

    /**
     * Adapter callback for sharing. The third argument is the product name, which becomes the
     * folder for the downloaded images.
     */
    override fun shareimg(datID: String, img: String, s: String) {
        preparedataimg(datID, img, s)
    }

    /**
     * Opens the cart dialog (or the login dialog) for the product's variation string, then records
     * the product id. The id is set after show(), but still before any tap on Add, because both
     * happen on the main thread.
     */
    override fun addtocart1(datID: String, datsize: String) {
        preparedata_addtocart(datsize)
        ProductID = datID;
    }

    /**
     * Fetches the product's extra images and passes them to shareimag. A non-empty img field from
     * the server is split on commas, so "a.jpg,b.jpg" gives two URLs and text with no comma gives
     * one. If the field is empty, the grid image img is used instead. Any exception while reading
     * the body, including a null body, hides the spinner and shows an "err" toast.
     */
    private fun preparedataimg(value: String, img: String, pname: String) {
        findViewById<ProgressBar>(R.id.main_progresssearch).visibility = ProgressBar.VISIBLE
        val apiService = ApiInterface.Factory.create()
        val call = apiService.getProductSubimage(value)
        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(
                call: Call<subimageResponse>,
                response: retrofit2.Response<subimageResponse>?
            ) {

                // A reply whose status is not "ok" only hides the spinner, and nothing is shared.
                if (response != null) {
                    try {
                        val shareres = response.body()!!
                        if (shareres.status.equals("ok")) {
                            // IntentImage is cleared first, so URLs from an earlier share do not
                            // carry over into this one.
                            ProductSub = response.body()!!.img
                            IntentImage.clear()
                            if (ProductSub != "") {
                                if (ProductSub.indexOf(',') == -1) {
                                    IntentImage.add(ProductSub);
                                    allImage.add(ProductSub);
                                } else {
                                    // The split keeps any spaces after the commas, so "a.jpg,
                                    // b.jpg" gives " b.jpg" as the second entry; shareimag trims
                                    // each entry before loading it.
                                    val arrOfStr = ProductSub.split(",").toTypedArray()
                                    IntentImage = ArrayList(arrOfStr.asList())
                                    for (i in IntentImage.indices) {
                                        allImage.add(IntentImage[i])
                                    }
                                }
                            } else {
                                IntentImage.add(img);
                                allImage.add(img);
                            }
                            // The spinner is hidden as soon as the downloads are queued, not when
                            // they finish. sendimag opens the chooser later.
                            shareimag(pname);
                            findViewById<ProgressBar>(R.id.main_progresssearch).visibility =
                                ProgressBar.GONE

                        } else {
                            findViewById<ProgressBar>(R.id.main_progresssearch).visibility =
                                ProgressBar.GONE
                        }
                    } catch (e: Exception) {
                        findViewById<ProgressBar>(R.id.main_progresssearch).visibility =
                            ProgressBar.GONE
                        Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                findViewById<ProgressBar>(R.id.main_progresssearch).visibility = ProgressBar.GONE
                Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Sets up the cart dialog's variation picker and shows that dialog if a user is signed in, or
     * the login dialog otherwise. "0" means there are no variations: the picker is hidden and the
     * gate is opened. Otherwise "S,M,L" gives three spinner entries and the gate is closed with
     * "not" until a choice is made.
     */
    private fun preparedata_addtocart(value: String) {
        if (value == "0") {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE;
            spinnerval1 = ""
            variationnotsel = ""
        } else {
            spinval1 = ArrayList()
            variationnotsel = "not"
            if (value.indexOf(',') == -1) {
                spinval1.add(value)
            } else {
                sticharray1 = ArrayList(value.split(","))
                for (i in sticharray1.indices) {
                    spinval1.add(sticharray1[i])
                }
            }
            // A new adapter is built for each product, so the spinner lists only this product's
            // variations.
            val arrayAdapter = ArrayAdapter<String>(
                applicationContext,
                android.R.layout.simple_dropdown_item_1line, spinval1
            )
            mView.findViewById<MaterialBetterSpinner>(R.id.size).setAdapter(arrayAdapter)
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE;
        }
        // A guest sees the login dialog instead. After a successful login the activity restarts,
        // so the cart must be opened again.
        if (session!!.isLoggedIn()) {
            dialog!!.show();
        } else {
            dialog_login!!.show()
        }
    }

    /**
     * Sends an add_to_cart request once the variation gate passes. The session FID and ProductID
     * must be numeric text, because toInt and parseInt throw otherwise. A quantity that does not
     * parse becomes 1. On "ok" a green snackbar appears on the activity layout and the dialog
     * closes. On "error" the server's message shows in red inside the dialog, which stays open.
     */
    private fun addtocart(qty: String, spin1: String) {


        // The gate is closed: the red snackbar appears inside the dialog and the button is
        // restored, so the user can pick a variation and tap again.
        if (variationnotsel == "not") {

            val snackbar = Snackbar
                .make(
                    mView.findViewById<LinearLayout>(R.id.custpo),
                    "Please Select Variation",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            // TextView.textAlignment exists only from API 17. Older devices get a gravity setting
            // instead. The same check appears in every snackbar below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        } else {
            var uid = session!!.userDetails["FID"]
            val apiService = ApiInterface.Factory.create()
            // Positional arguments: action name, numeric user id, quantity, numeric product id,
            // two fixed values, then the chosen variation, which is empty for products without
            // variations.
            val call = apiService.GetSetCart(
                "add_to_cart",
                uid!!.toInt(),
                qty.toIntOrNull() ?: 1,
                Integer.parseInt(ProductID),
                0,
                "",
                spin1
            )
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(
                    call: Call<CartResponse>,
                    response: retrofit2.Response<CartResponse>?
                ) {

                    if (response != null) {

                        // An HTTP reply without a body, such as a server error page, goes to
                        // onFailure, so the Add button comes back and a toast appears.
                        if (response.body() == null) return onFailure(call, Throwable("HTTP " + response.code()))
                        val status = response.body()!!.status
                        val cartcount = response.body()!!.count
                        if (status.equals("ok")) {
                            // This snackbar is placed on the activity layout rather than in the
                            // dialog, because the dialog is dismissed right after it is shown.
                            val snackbar = Snackbar
                                .make(
                                    findViewById<RelativeLayout>(R.id.coordinatorLayout232),
                                    "Product added to cart.",
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.green_light
                                )
                            )
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            dialog!!.dismiss();
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }

                        // A status of "error" keeps the dialog open with the server's message, so
                        // the user can change the quantity or variation and retry.
                        if (status.equals("error")) {
                            val mess = response.body()!!.message
                            val snackbar = Snackbar
                                .make(
                                    mView.findViewById<LinearLayout>(R.id.custpo),
                                    mess.toString(),
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.red_light
                                )
                            )
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

                // Restores the Add button so that a failed request can be retried from the same
                // dialog.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true
                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
        }
    }

    /**
     * Loads each URL in IntentImage as a bitmap with Glide, writes each one to disk through
     * downImage, and calls sendimag once the last load has finished or failed. Counting
     * completions in done against total makes the chooser open once. imogene gets a name for each
     * index before any load finishes, whether or not that load later succeeds.
     */
    private fun shareimag(v: String) {
        imogene.clear()
        val total = IntentImage.size
        var done = 0
        for (i in IntentImage.indices) {
            var item = IntentImage[i]
            // Trimming with it <= ' ' removes spaces and control characters, for example those
            // left around each URL by a list split on ", ".
            val item1 = item.trim { it <= ' ' }
            println("hiiiiii : " + item1)
            imogene.add("P" + i);
            // These callbacks run on the main thread, so done is never updated from two threads at
            // once.
            Glide.with(applicationContext).asBitmap().load(item1)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Capturing i keeps each file name tied to its list position, because
                        // loads can finish out of order.
                        val x = i;
                        downImage(resource, x, v);
                        done++
                        if (done == total) sendimag(v)
                    }

                    // A failed load still counts as done, so one bad URL does not stop the chooser
                    // from opening.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        done++
                        if (done == total) sendimag(v)
                    }
                })
        }
    }

    /**
     * Builds one file Uri for each name in imogene under Downloads/<fixed
     * folder>/<v>/JPEG_<name>.jpg. This matches downImage's naming, so the name "P2" maps to
     * JPEG_P2.jpg. It then opens a chooser for ACTION_SEND_MULTIPLE with those Uris as image/jpeg.
     */
    private fun sendimag(v: String) {
        val imageUriList = ArrayList<Uri>()
        for (i in imogene) {

            val url =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/Wholesale Market Mumbai/" + v + "/JPEG_" + i + ".jpg"
            val imageUri = Uri.fromFile(File(url))
            imageUriList.add(imageUri)
        }


        val shareIntent = Intent()
        // SEND_MULTIPLE with a list in EXTRA_STREAM lets the receiving app take every image in one
        // share, not just the first.
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList)
        shareIntent.type = "image/jpeg"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        startActivity(Intent.createChooser(shareIntent, "send"))

    }

    /**
     * Looks up the dialing code for the country name item and writes it with a plus sign into the
     * mobile field when s is "mob", or the WhatsApp field when s is "whats". For example, code 91
     * becomes "+91". Any other s only makes the request.
     */
    private fun callcoucode(s: String, item: String) {
        val apiService = ApiInterface.Factory.create()
        val call = apiService.Getcountry1(item)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(
                call: Call<countryResponse>,
                response: retrofit2.Response<countryResponse>?
            ) {

                if (response != null) {
                    // A reply without a body goes to onFailure, which shows the low-connection
                    // toast and leaves the code field unchanged.
                    val responres = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                    val couna = responres.countrycode.toString()
                    if (s == "mob") {
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+" + couna)
                        couname = "+" + couna
                    }
                    if (s == "whats") {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+" + couna)
                        couname1 = "+" + couna
                    }
                }

            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Low internet connection....",
                    Toast.LENGTH_LONG
                ).show()
                println(t)
            }
        })


    }

    /**
     * Checks the registration form and, if it is valid, creates a six-digit code and sends it with
     * otp_send. Password, email, mobile, WhatsApp, first name, last name and both dialing codes
     * are required. If any is empty, control falls through to "Fill all detail". Then the
     * passwords must match, and any number whose code is "+91" must be exactly 10 characters long.
     * Other codes get no length check.
     */
    private fun register() {
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString() != "") {
            if (mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString() != "") {
                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString() != "") {
                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString() != "") {
                        if (mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() != "") {
                            if (mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString() != "") {
                                    if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() != "") {
                                        if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() != "") {
                                            // Every path inside this block ends at the return
                                            // below. So the "Fill all detail" snackbar after the
                                            // nested ifs is reached only when a required field is
                                            // empty.
                                            if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).text.toString() == mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()) {
                                                // Decision table. Mobile +91 and WhatsApp +91 check
                                                // both lengths; mobile +91 alone checks only the
                                                // mobile number; WhatsApp +91 alone checks only
                                                // WhatsApp; if neither code is +91, nothing is
                                                // checked. For example, +91 with 9876543210 passes,
                                                // while +91 with 98765 shows "Phone Number must be
                                                // 10 digit".
                                                if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString().length == 10) {
                                                        if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                            if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                                // nextInt(999999) gives 0 to 999998, and %06d pads
                                                                // with zeros, so 4217 is sent as "004217". The code
                                                                // is kept in OTP only after the server reports "ok".
                                                                val r = SecureRandom()
                                                                val str =
                                                                    String.format(
                                                                        "%06d",
                                                                        r.nextInt(999999)
                                                                    )
                                                                val apiService =
                                                                    ApiInterface.Factory.create()
                                                                val call = apiService.GetSetAccount(
                                                                    "otp_send",
                                                                    mView_reg.findViewById<EditText>(
                                                                        R.id.input_email_pop
                                                                    ).text.toString(),
                                                                    "",
                                                                    mView_reg.findViewById<EditText>(
                                                                        R.id.input_phone_pop
                                                                    ).text.toString(),
                                                                    mView_reg.findViewById<EditText>(
                                                                        R.id.input_whatsphone_pop
                                                                    ).text.toString(),
                                                                    "",
                                                                    "",
                                                                    "",
                                                                    str,
                                                                    mView_reg.findViewById<EditText>(
                                                                        R.id.ccode_pop
                                                                    ).text.toString(),
                                                                    ""
                                                                )
                                                                Log.d(
                                                                    "REQUEST",
                                                                    "" + call.toString()
                                                                )
                                                                call.enqueue(object :
                                                                    Callback<AccountResponse> {
                                                                    override fun onResponse(
                                                                        call: Call<AccountResponse>,
                                                                        response: retrofit2.Response<AccountResponse>?
                                                                    ) {
                                                                        // An "ok" reply restarts the countdown, restores the
                                                                        // Sign Up button and opens the verification dialog,
                                                                        // which names the target as dialing code plus
                                                                        // number, for example "+919876543210".
                                                                        if (response != null) {
                                                                            val res =
                                                                                response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                                                                            val statu = res.status
                                                                            if (statu == "ok") {
                                                                                OTP =
                                                                                    str;
                                                                                if (OTP == "") {
                                                                                    println("null")
                                                                                } else {
                                                                                    disa();
                                                                                    mView_reg.findViewById<Button>(
                                                                                        R.id.nextlogin_popreg
                                                                                    ).text =
                                                                                            "Sign Up"
                                                                                    mView_reg.findViewById<Button>(
                                                                                        R.id.nextlogin_popreg
                                                                                    ).isEnabled =
                                                                                            true
                                                                                    dialog_vari!!.show()
                                                                                    mView_vari.findViewById<TextView>(
                                                                                        R.id.textView3
                                                                                    ).text =
                                                                                            "Please enter verification code sent to " + mView_reg.findViewById<EditText>(
                                                                                                R.id.ccode_pop
                                                                                            ).text.toString() + mView_reg.findViewById<EditText>(
                                                                                                R.id.input_phone_pop
                                                                                            ).text.toString()
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    override fun onFailure(
                                                                        call: Call<AccountResponse>,
                                                                        t: Throwable
                                                                    ) {
                                                                        Toast.makeText(
                                                                            applicationContext,
                                                                            "Something went wrong! Please re-open the app.",
                                                                            Toast.LENGTH_LONG
                                                                        ).show()
                                                                    }
                                                                })
                                                            } else {
                                                                // The WhatsApp number failed the 10-character rule
                                                                // under +91, so the button is restored and the
                                                                // message appears inside the registration dialog.
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                                                                val snackbar = Snackbar
                                                                    .make(
                                                                        mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                                        "Whatsapp Number must be 10 digit",
                                                                        Snackbar.LENGTH_LONG
                                                                    )
                                                                val sbView = snackbar.view
                                                                val textView =
                                                                    sbView.findViewById<TextView>(R.id.snackbar_text)
                                                                sbView.setBackgroundColor(
                                                                    ContextCompat.getColor(
                                                                        applicationContext,
                                                                        R.color.colorRed
                                                                    )
                                                                )
                                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                    textView.textAlignment =
                                                                            View.TEXT_ALIGNMENT_CENTER
                                                                } else {
                                                                    textView.gravity =
                                                                            Gravity.BOTTOM
                                                                }
                                                                snackbar.show()
                                                            }
                                                        } else {
                                                            // The mobile number is +91 with 10 characters and
                                                            // WhatsApp is not +91, so only the mobile length was
                                                            // checked before this send.
                                                            val r = SecureRandom()
                                                            val str =
                                                                String.format("%06d", r.nextInt(999999))
                                                            val apiService =
                                                                ApiInterface.Factory.create()
                                                            val call = apiService.GetSetAccount(
                                                                "otp_send",
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_email_pop
                                                                ).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_phone_pop
                                                                ).text.toString(),
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_whatsphone_pop
                                                                ).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                str,
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.ccode_pop
                                                                ).text.toString(),
                                                                ""
                                                            )
                                                            Log.d("REQUEST", "" + call.toString())
                                                            call.enqueue(object :
                                                                Callback<AccountResponse> {
                                                                override fun onResponse(
                                                                    call: Call<AccountResponse>,
                                                                    response: retrofit2.Response<AccountResponse>?
                                                                ) {
                                                                    if (response != null) {
                                                                        val res = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                                                                        val statu = res.status
                                                                        if (statu == "ok") {
                                                                            OTP =
                                                                                    str;
                                                                            if (OTP == "") {
                                                                                println("null")
                                                                            } else {
                                                                                disa();
                                                                                mView_reg.findViewById<Button>(
                                                                                    R.id.nextlogin_popreg
                                                                                ).text = "Sign Up"
                                                                                mView_reg.findViewById<Button>(
                                                                                    R.id.nextlogin_popreg
                                                                                ).isEnabled = true
                                                                                dialog_vari!!.show()
                                                                                mView_vari.findViewById<TextView>(
                                                                                    R.id.textView3
                                                                                ).text =
                                                                                        "Please enter verification code sent to " + mView_reg.findViewById<EditText>(
                                                                                            R.id.ccode_pop
                                                                                        ).text.toString() + mView_reg.findViewById<EditText>(
                                                                                            R.id.input_phone_pop
                                                                                        ).text.toString()
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                override fun onFailure(
                                                                    call: Call<AccountResponse>,
                                                                    t: Throwable
                                                                ) {
                                                                    Toast.makeText(
                                                                        applicationContext,
                                                                        "Something went wrong! Please re-open the app.",
                                                                        Toast.LENGTH_LONG
                                                                    ).show()
                                                                }
                                                            })
                                                        }
                                                    } else {
                                                        // The mobile number failed the 10-character rule
                                                        // under +91. WhatsApp is not checked in this case.
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text =
                                                            "Sign Up"
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =
                                                            true
                                                        val snackbar = Snackbar
                                                            .make(
                                                                mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                                "Phone Number must be 10 digit",
                                                                Snackbar.LENGTH_LONG
                                                            )
                                                        val sbView = snackbar.view
                                                        val textView =
                                                            sbView.findViewById<TextView>(R.id.snackbar_text)
                                                        sbView.setBackgroundColor(
                                                            ContextCompat.getColor(
                                                                applicationContext,
                                                                R.color.colorRed
                                                            )
                                                        )
                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.textAlignment =
                                                                View.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            textView.gravity =
                                                                Gravity.BOTTOM
                                                        }
                                                        snackbar.show()
                                                    }
                                                } else {
                                                    // The mobile code is not +91, so only the WhatsApp
                                                    // number can be held to 10 characters here.
                                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString() == "+91") {
                                                        if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {
                                                            val r = SecureRandom()
                                                            val str =
                                                                String.format("%06d", r.nextInt(999999))
                                                            val apiService =
                                                                ApiInterface.Factory.create()
                                                            val call = apiService.GetSetAccount(
                                                                "otp_send",
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_email_pop
                                                                ).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_phone_pop
                                                                ).text.toString(),
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.input_whatsphone_pop
                                                                ).text.toString(),
                                                                "",
                                                                "",
                                                                "",
                                                                str,
                                                                mView_reg.findViewById<EditText>(
                                                                    R.id.ccode_pop
                                                                ).text.toString(),
                                                                ""
                                                            )
                                                            Log.d("REQUEST", "" + call.toString())
                                                            call.enqueue(object :
                                                                Callback<AccountResponse> {
                                                                override fun onResponse(
                                                                    call: Call<AccountResponse>,
                                                                    response: retrofit2.Response<AccountResponse>?
                                                                ) {
                                                                    if (response != null) {
                                                                        val res = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                                                                        val statu = res.status
                                                                        if (statu == "ok") {
                                                                            OTP =
                                                                                    str;
                                                                            if (OTP == "") {
                                                                                println("null")
                                                                            } else {
                                                                                disa();
                                                                                mView_reg.findViewById<Button>(
                                                                                    R.id.nextlogin_popreg
                                                                                ).text = "Sign Up"
                                                                                mView_reg.findViewById<Button>(
                                                                                    R.id.nextlogin_popreg
                                                                                ).isEnabled = true
                                                                                dialog_vari!!.show()
                                                                                mView_vari.findViewById<TextView>(
                                                                                    R.id.textView3
                                                                                ).text =
                                                                                        "Please enter verification code sent to " + mView_reg.findViewById<EditText>(
                                                                                            R.id.ccode_pop
                                                                                        ).text.toString() + mView_reg.findViewById<EditText>(
                                                                                            R.id.input_phone_pop
                                                                                        ).text.toString()
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                override fun onFailure(
                                                                    call: Call<AccountResponse>,
                                                                    t: Throwable
                                                                ) {
                                                                    Toast.makeText(
                                                                        applicationContext,
                                                                        "Something went wrong! Please re-open the app.",
                                                                        Toast.LENGTH_LONG
                                                                    ).show()
                                                                }
                                                            })
                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text =
                                                                "Sign Up"
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =
                                                                true
                                                            val snackbar = Snackbar
                                                                .make(
                                                                    mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                                    "Whatsapp Number must be 10 digit",
                                                                    Snackbar.LENGTH_LONG
                                                                )
                                                            val sbView = snackbar.view
                                                            val textView =
                                                                sbView.findViewById<TextView>(R.id.snackbar_text)
                                                            sbView.setBackgroundColor(
                                                                ContextCompat.getColor(
                                                                    applicationContext,
                                                                    R.color.colorRed
                                                                )
                                                            )
                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                textView.textAlignment =
                                                                    View.TEXT_ALIGNMENT_CENTER
                                                            } else {
                                                                textView.gravity =
                                                                    Gravity.BOTTOM
                                                            }
                                                            snackbar.show()
                                                        }
                                                    } else {
                                                        // Neither code is +91, so the code is sent without
                                                        // any length check.
                                                        val r = SecureRandom()
                                                        val str =
                                                            String.format("%06d", r.nextInt(999999))
                                                        val apiService =
                                                            ApiInterface.Factory.create()
                                                        val call = apiService.GetSetAccount(
                                                            "otp_send",
                                                            mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                            "",
                                                            mView_reg.findViewById<EditText>(
                                                                R.id.input_phone_pop
                                                            ).text.toString(),
                                                            mView_reg.findViewById<EditText>(
                                                                R.id.input_whatsphone_pop
                                                            ).text.toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            str,
                                                            mView_reg.findViewById<EditText>(
                                                                R.id.ccode_pop
                                                            ).text.toString(),
                                                            ""
                                                        )
                                                        Log.d("REQUEST", "" + call.toString())
                                                        call.enqueue(object : Callback<AccountResponse> {
                                                            override fun onResponse(
                                                                call: Call<AccountResponse>,
                                                                response: retrofit2.Response<AccountResponse>?
                                                            ) {
                                                                if (response != null) {
                                                                    val res = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                                                                    val statu = res.status
                                                                    if (statu == "ok") {
                                                                        OTP =
                                                                                str;
                                                                        if (OTP == "") {
                                                                            println("null")
                                                                        } else {
                                                                            disa();
                                                                            mView_reg.findViewById<Button>(
                                                                                R.id.nextlogin_popreg
                                                                            ).text = "Sign Up"
                                                                            mView_reg.findViewById<Button>(
                                                                                R.id.nextlogin_popreg
                                                                            ).isEnabled = true
                                                                            dialog_vari!!.show()
                                                                            mView_vari.findViewById<TextView>(
                                                                                R.id.textView3
                                                                            ).text =
                                                                                    "Please enter verification code sent to " + mView_reg.findViewById<EditText>(
                                                                                        R.id.ccode_pop
                                                                                    ).text.toString() + mView_reg.findViewById<EditText>(
                                                                                        R.id.input_phone_pop
                                                                                    ).text.toString()
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            override fun onFailure(
                                                                call: Call<AccountResponse>,
                                                                t: Throwable
                                                            ) {
                                                                Toast.makeText(
                                                                    applicationContext,
                                                                    "Something went wrong! Please re-open the app.",
                                                                    Toast.LENGTH_LONG
                                                                ).show()
                                                            }
                                                        })
                                                    }
                                                }
                                            } else {
                                                // All fields are filled but the two passwords
                                                // differ; the user stays on the form with the button
                                                // restored.
                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text =
                                                    "Sign Up"
                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =
                                                    true
                                                val snackbar = Snackbar
                                                    .make(
                                                        mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                        "Password Doesn't match",
                                                        Snackbar.LENGTH_LONG
                                                    )
                                                val sbView = snackbar.view
                                                val textView =
                                                    sbView.findViewById<TextView>(R.id.snackbar_text)
                                                sbView.setBackgroundColor(
                                                    ContextCompat.getColor(
                                                        applicationContext,
                                                        R.color.colorRed
                                                    )
                                                )
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                    textView.textAlignment =
                                                            View.TEXT_ALIGNMENT_CENTER
                                                } else {
                                                    textView.gravity = Gravity.BOTTOM
                                                }
                                                snackbar.show()
                                            }
                                            return
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required field is empty. The button is restored and a red prompt
        // appears inside the registration dialog.
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        val snackbar = Snackbar
            .make(
                mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                "Fill all detail",
                Snackbar.LENGTH_LONG
            )
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.BOTTOM
        }
        snackbar.show()
    }

    /**
     * Restarts the resend countdown: coun goes back to 30, the counter is shown, any earlier timer
     * is cancelled, and a new 30-second timer with one-second ticks starts. A Handler on the
     * calling thread's looper re-enables resend_pop after 28 seconds. Callers run on the main
     * thread, so that post runs there too.
     */
    internal fun disa() {
        coun = 30;
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.VISIBLE
        myCountDownTimer?.cancel()
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        Handler().postDelayed({
            mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = true;
        }, 28000);
    }

    /**
     * Compares the entered code with OTP on the device. If they match, it sends sign_with_email
     * with every registration field, including the company name and both dialing codes. On "ok"
     * the session is filled with the returned userid and the form values, with the full name built
     * as first + " " + last, and the activity restarts.
     */
    private fun varification(OTP1: String) {
        // Empty entries are rejected first. This also stops an empty entry from matching OTP while
        // OTP is still empty, before any code has been sent.
        if (OTP1 != "") {
            if (OTP1 == OTP) {
                val apiService = ApiInterface.Factory.create()
                val call = apiService.GetSetAccount(
                    "sign_with_email",
                    mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString(),
                    "",
                    mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()
                )
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(
                        call: Call<AccountResponse>,
                        response: retrofit2.Response<AccountResponse>?
                    ) {
                        // The Submit button is restored before the body is looked at, so every
                        // reply leaves it usable, including bodiless ones passed to onFailure.
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                        if (response != null) {
                            val res = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                            val statu = res.status
                            if (statu == "ok") {
                                val userid = response.body()!!.userid.toString()
                                session!!.setId(
                                    userid,
                                    mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                    mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " + mView_reg.findViewById<EditText>(
                                        R.id.input_lastname_pop
                                    ).text.toString(),
                                    mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                    mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                                )
                                // getIntent keeps the original CName, Count and CatID extras, so
                                // the restarted activity opens the same category as a signed-in
                                // user. overridePendingTransition(0, 0) around finish and the
                                // no-animation flag hide the swap.
                                val intent = getIntent()
                                overridePendingTransition(0, 0)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                finish()
                                overridePendingTransition(0, 0)
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                        Toast.makeText(
                            applicationContext,
                            "Something went wrong! Please re-open the app.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            } else {
                // A wrong code leaves OTP as it is, so the user can retry until a resend replaces
                // it.
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                val snackbar = Snackbar
                    .make(
                        mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        "OTP is not valid!",
                        Snackbar.LENGTH_LONG
                    )
                val sbView = snackbar.view
                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                sbView.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red_light
                    )
                )
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
            val snackbar = Snackbar
                .make(
                    mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                    "Enter verification code",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    /**
     * Asks the server to start a password reset for Uname. On "ok" it switches back to the login
     * dialog and confirms there. On "error" it shows the server's message inside the forgot
     * dialog. Empty input is rejected before any request is made.
     */
    private fun forgotpass(Uname: String) {
        if (Uname != "") {
            val apiService = ApiInterface.Factory.create()
            val call = apiService.goForgot(Uname)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(
                    call: Call<ForgotResponse>,
                    response: retrofit2.Response<ForgotResponse>?
                ) {
                    if (response != null) {
                        // A missing body is treated as "error", and its message falls back to the
                        // HTTP reason phrase, so the user still sees a red snackbar.
                        val status = response.body()?.status ?: "error"
                        val message = response.body()?.message ?: response.message()
                        if (status == "ok") {
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled =
                                true
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
                            // The success snackbar is placed in the login dialog, which has just
                            // been shown, because the forgot dialog has been dismissed.
                            val snackbar = Snackbar
                                .make(
                                    mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                                    "Please check your email for reset password",
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.green_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment =
                                        View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        } else if (status == "error") {
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled =
                                true
                            val snackbar = Snackbar
                                .make(
                                    mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot),
                                    message.toString(),
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.red_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment =
                                        View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
        } else {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar
                .make(
                    mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot),
                    "Enter email id",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    /**
     * Sends login_with_email with the entered credentials and empty values for the other
     * positions. On "ok" it stores the profile fields that the server returned in the session and
     * restarts the activity with its own intent, so the listing reloads for that user. On "error"
     * it restores the button and shows a red snackbar in the login dialog.
     */
    private fun logincheck(Uname1: String, password1: String) {
        if (Uname1 != "" && password1 != "") {
            val apiService = ApiInterface.Factory.create()
            val call = apiService.GetSetAccount(
                "login_with_email",
                Uname1,
                password1,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(
                    call: Call<AccountResponse>,
                    response: retrofit2.Response<AccountResponse>?
                ) {
                    if (response != null) {
                        // A reply without a body goes to onFailure, which shows a toast.
                        val res = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))
                        val statu = res.status
                        if (statu == "ok") {
                            val userid = response.body()!!.userid.toString()
                            session!!.setId(
                                userid,
                                Uname1,
                                response.body()!!.mobile.toString(),
                                response.body()!!.whatsno.toString(),
                                response.body()!!.name.toString(),
                                response.body()!!.fname.toString(),
                                response.body()!!.lname.toString()
                            )

                            // The same restart as after registration: same intent and extras, with
                            // transitions suppressed, so the page reloads signed in.
                            val intent = intent
                            finish()
                            overridePendingTransition(0, 0)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            finish()
                            overridePendingTransition(0, 0)
                            startActivity(intent)

                        } else if (statu == "error") {
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                            val snackbar = Snackbar
                                .make(
                                    mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                                    "Sorry, that username or password is not valid.",
                                    Snackbar.LENGTH_LONG
                                )
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.red_light
                                )
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment =
                                        View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })


        } else {
            // One or both inputs are empty; no request is sent and the button is restored.
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true

            val snackbar = Snackbar
                .make(
                    mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                    "Fill all detail",
                    Snackbar.LENGTH_LONG
                )
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    /**
     * Writes image as a JPEG at quality 100 to Downloads/<fixed
     * folder>/<folderName>/JPEG_P<i>.jpg, creating folders as needed. It returns the absolute path
     * when the folder exists or was created, even if the write itself then fails (that exception
     * is only printed). It returns null when mkdirs fails.
     */
    private fun downImage(image: Bitmap, i: Int, folderName: String): String? {

        var savedImagePath: String? = null

        // The "JPEG_P" prefix together with index i must match the JPEG_ plus "P"+i path that
        // sendimag builds, or the shared Uris would point at missing files.
        val imageFileName = "JPEG_P" + i + ".jpg"

        val storageDir =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Wholesale Market Mumbai/" + folderName
            )
        var success = true
        // mkdirs also creates missing parents, so the fixed folder and the product folder are made
        // in one call.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }

        if (success) {

            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return savedImagePath
    }

    /**
     * Requests page number page of the listing for CatID and scope Allcat for the session user,
     * then appends the returned albums to subList. loadingPage blocks the scroll listener while
     * the call is in flight. countNext records the reported count, and a count of 0 on page 1
     * shows the empty-state layout. Any exception while reading the body shows a generic toast
     * instead.
     */
    private fun prepareAlbums(CatID: String, page: Int, Allcat: String) {

        findViewById<ProgressBar>(R.id.main_progresssub).visibility = ProgressBar.VISIBLE
        loadingPage = true
        val apiService = ApiInterface.Factory.create()
        val uid = session!!.userDetails["FID"]
        val call = apiService.getCategorySub(CatID, page, Allcat, "" + uid)
        println("hello" + CatID + " All" + Allcat + " uid" + uid);
        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(
                call: Call<CatalogListResponse>, response: retrofit2.Response<CatalogListResponse>?) {

                // loadingPage is cleared before the body is checked, so a bad reply does not block
                // later scroll loads.
                loadingPage = false
                if (response != null) {
                    findViewById<ProgressBar>(R.id.main_progresssub).visibility = ProgressBar.INVISIBLE

                    try {
                        val catres = response.body()!!

                        //count catalog
                        val count = catres.count
                        // countNext takes the count the server reports, not the number of
                        // categories actually received. The scroll listener uses it to decide
                        // whether more pages exist.
                        countNext = count;

                        if (count > 0) {
                            val albums = catres.categories!!
                            var dataSubId = ""
                            for (album in albums) {
                                dataSubId += album.name + "\n"
                                // Each API album is copied field by field into the adapter's Album
                                // type. The arguments are positional, so their order must follow
                                // Album's constructor exactly.
                                val a = Album(
                                    album.pid,
                                    album.name,
                                    album.image,
                                    album.price,
                                    album.psc,
                                    album.outof,
                                    album.cname,
                                    album.moq,
                                    album.subimage,
                                    album.weight,
                                    album.size,
                                    album.other_detail,
                                    album.protid,
                                    album.stock_text,
                                    album.upload,
                                    album.fullrate,
                                    album.fabrice_description,
                                    album.sets,
                                    album.discount,
                                    album.status,
                                    album.user_id,
                                    album.front_title,
                                    album.brand,
                                    album.gst,
                                    album.shipp,
                                    album.gst_price, album.lehenga_fabric, album.blouse_fabric, album.saree_fabric, album.dupatta_fabric, album.bottom_fabric, album.top_fabric, album.stitch, album.ideal_for, album.product_seo_url
                                )
                                subList!!.add(a)
                            }
                            // notifyDataSetChanged redraws the whole grid. Appended rows appear
                            // after the existing ones, and the scroll position is kept.
                            adapter!!.notifyDataSetChanged()
                        } else {
                            // countNext was just set from count, so this tests for a count of 0 on
                            // the first page. An empty later page only stops the paging.
                            if (countNext == 0 && page == 1) {

                                findViewById<ConstraintLayout>(R.id.emptyheresub).visibility =
                                        ConstraintLayout.VISIBLE;

                            }
                        }
                    } catch (e: Exception) {
                        Toast.makeText(
                            applicationContext,
                            "Something went wrong! Please re-open the app.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }


            }

            override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
                loadingPage = false
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }


        })
        // This runs right after enqueue, so the page number has already moved on when the
        // callbacks arrive. For example, the first call requests page 1 and leaves pageInd at 2,
        // and the next scroll load requests page 2.
        pageInd++
    }

    /**
     * Loads the next page when the grid cannot scroll any further down. The last page must have
     * held exactly 10 items and no request may be pending. A page of 7 items ends paging, and so
     * does 0. The countNext != 0 test is already implied by the == 10 test.
     */
    inner class CustomScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(1)) {
                if (countNext == 10 && countNext != 0 && !loadingPage) {
                    prepareAlbums(CatID, pageInd, Allcat)
                }
            }
        }
    }

    /**
     * Every menu item acts as Back, including the action bar's up arrow enabled in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Converts dp to pixels using the display density and rounds the result. For example, 8 dp at
     * density 2.0 gives 16, and 3 dp at density 1.5 gives 4.5, which rounds to 5.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                r.displayMetrics
            )
        )
    }

    /**
     * Item decoration that spreads spacing across spanCount columns. With includeEdge, the outer
     * edges get the full spacing and the inner gaps are shared between neighbours. Without it,
     * only the gaps between items get spacing.
     */
    inner class GridSpacingItemDecoration//Constructor
        (
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position
            // The column is worked out from the adapter position, which assumes items fill the
            // columns left to right in order.
            val column = position % spanCount // item column

            if (includeEdge) {
                // Worked example with spanCount 2 and spacing 10. Column 0 gets left 10 and right
                // 5; column 1 gets left 5 and right 10. So each inner gap totals 10 and each outer
                // edge is 10. The integer division runs after the multiplication, which keeps the
                // rounding small.
                outRect.left =
                        spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right =
                        (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // the rows are separated by one spacing each.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, using the same numbers: column 0 gets left 0 and right 5, and
                // column 1 gets left 5 and right 0, so only the gap between the columns is 10.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right =
                        spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing goes on every row after the first, which puts spacing between rows
                // but none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
