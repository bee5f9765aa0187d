/*
 * Shows the signed-in user's wishlist as a two-column grid that is loaded page by page from the
 * server. The same screen also hosts login, forgot-password, registration, OTP-verification and
 * add-to-cart dialogs. Each dialog is inflated once in onCreate and then reused by showing and
 * dismissing it. prepareAlbums fills subList, which FavAdapter displays, and the adapter calls
 * back through OnItemClick to delete a favourite, open the add-to-cart dialog or share a product's
 * images. Registration runs register, then disa, then varification; the generated code is shared
 * through the OTP field. Sharing saves each image as a JPEG under Downloads and opens a share
 * chooser once every image load has either finished or failed.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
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
import com.synelia.synelia.CardView.Fav
import com.synelia.synelia.CardView.FavAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.FavListResponse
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

import retrofit2.Call
import retrofit2.Callback

class Favourite : AppCompatActivity(), OnItemClick {

    private var recyclerView: RecyclerView? = null
    private var adapter: FavAdapter? = null

    var session: SessionManagement? = null
    var spinner: Spinner? = null
    /**
     * This list is the one handed to FavAdapter in onCreate. prepareAlbums clears it for page 1,
     * appends one Fav per returned row, and then calls notifyDataSetChanged so that the grid
     * redraws.
     */
    private var subList: MutableList<Fav>? = null
    /**
     * Holds the next page to request. It starts at 1, and prepareAlbums increments it right after
     * enqueueing, so it already holds the following page while a request is still in flight. After
     * the first load it is 2.
     */
    private var pageInd = 1
    /**
     * Holds the count from the last page response. It starts at 1 so that the scroll listener's
     * countNext > 0 test passes before any response arrives. Another page is requested only when
     * this value is exactly 10.
     */
    private var countNext = 1
    /**
     * Set to true by prepareAlbums before enqueueing and set back to false in both callbacks.
     * While it is true, the repeated onScrolled calls that happen at the bottom of the list cannot
     * start a second page request.
     */
    private var isLoading = false
    private var categoryName = ""

    /**
     * Each dialog/view pair below is built once in onCreate. The click handlers move between
     * dialogs by calling dismiss on one and show on another, and the lateinit views must not be
     * touched before onCreate has inflated them.
     */
    private var dialog_login: AlertDialog? = null
    lateinit var mView_login: View

    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_forgot: View

    var dialog_vari: AlertDialog? = null
    lateinit var mView_vari: View

    var dialog_reg: AlertDialog? = null
    lateinit var mView_reg: View

    /**
     * Holds the running resend countdown so that disa can cancel it before starting a new one.
     * Without the cancel, two timers would decrement coun together after a resend.
     */
    var myCountDownTimer: MyCountDownTimer? = null
    /**
     * The number of seconds shown in the verification dialog's counter. disa resets it to 30, and
     * MyCountDownTimer lowers it by one on each tick.
     */
    var coun = 30

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call below; otherwise those lookups find
        // nothing.
        setContentView(R.layout.fav_cat_view)
        // The !! assumes the theme provides an action bar. The up arrow this enables is handled by
        // onOptionsItemSelected, which routes it to onBackPressed.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val intent = intent
        session = SessionManagement(applicationContext)

        title = "Wishlist"

        recyclerView = findViewById<View>(R.id.recycler_sub_view) as RecyclerView
        subList = ArrayList()

        // The activity is passed both as the context and as the OnItemClick listener. That is how
        // the card buttons reach onDeleteChange, addtocart1 and shareimg.
        adapter = FavAdapter(this, subList, this)

        // Opens MainActivity on top of this screen without finishing this one.
        findViewById<Button>(R.id.gotomain).setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        // Two vertical columns. A staggered layout lets cards of different heights pack without
        // leaving gaps within a column.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.setLayoutManager(mLayoutManager)
        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        recyclerView!!.setAdapter(adapter)
        // Appends the next page when the user scrolls to the bottom; see CustomScrollListener.
        recyclerView!!.addOnScrollListener(CustomScrollListener())

        // pageInd is 1 at this point, so this call clears subList, loads the first page and leaves
        // pageInd at 2.
        prepareAlbums(pageInd)

        //Login popup

        val builder = android.support.v7.app.AlertDialog.Builder(this)

        // Inflated with a null parent because the AlertDialog becomes the view's container when
        // setView is called.
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder.setView(mView_login)
        dialog_login = builder.create()

        //Close button for Login Popup Start
        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            // Closing also clears both inputs, so that reopening the dialog never shows stale
            // credentials.
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }
        //Close button for Login Popup End

        //Next button for Login Popup
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
            // The button shows "Loading" and is disabled to stop double submits while the request
            // runs. logincheck restores "Login" and re-enables it on the empty-input, response and
            // failure paths.
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Loading")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(false)
            logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString(), mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString())
        }

        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener {
            // dialog_forgot is only assigned further down in onCreate. This still works because
            // the click can only happen after onCreate has finished.
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }

        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener {
            // dialog_reg is assigned later in onCreate, just as dialog_forgot is for the link
            // above, and it is only read when the link is clicked.
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }

        //Forgot Password popup

        val builder2 = android.support.v7.app.AlertDialog.Builder(this)

        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder2.setView(mView_forgot)
        dialog_forgot = builder2.create()

        //Close button for Forgot Popup Start
        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }
        //Close button for Forgot Popup End

        //Next button for Forgot Popup
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Loading")
            // The button is locked until forgotpass puts it back to "Submit" in its handled
            // branches.
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(false)
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }

        //GO to Login at forgot start
        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener {
            // Goes back to the login dialog and clears the typed email.
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }
        //GO to Login at forgot end

        //Verification popup

        val builder4 = android.support.v7.app.AlertDialog.Builder(this)

        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder4.setView(mView_vari)
        dialog_vari = builder4.create()

        //Close button for Verification Popup Start
        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        //Close button for Verification Popup End

        //Next button for Verification Popup
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Loading")
            // Locked until varification resets it. varification does so on an empty code, on a
            // wrong code, and in both network callbacks.
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(false)
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }

        //GO to Sign Up start
        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            // Goes back to registration without clearing the registration form, so the user can
            // correct the phone number and send again.
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        //GO to Sign Up end

        //resend start
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener {
            // Disabled at once so that a fast double tap cannot send two codes. It becomes
            // clickable again through the delayed post in disa, which runs after register's send
            // succeeds. register reads the still-filled registration form and replaces OTP with
            // the new code.
            mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(false)
            register()
        }
        //resend end

        //1st Time Registration start

        val builder6 = android.support.v7.app.AlertDialog.Builder(this)

        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder6.setView(mView_reg)
        dialog_reg = builder6.create()

        //Close button for Reg Popup Start
        mView_reg.findViewById<ImageView>(R.id.popClose_reg).setOnClickListener {
            // Closing resets every registration field. The email, phone, name and password fields
            // are cleared.
            dialog_reg!!.dismiss()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            // Both country spinners go back to the "INDIA" entry and both code fields go back to
            // "+91". This assumes the spinner's entries are in the same order as countryval,
            // because indexOf gives a position in countryval that is then used as a spinner
            // position.
            var ind = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(ind)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            var ind1 = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(ind1)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }
        //Close button for Reg Popup End

        //Next button for Reg Popup
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Loading")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(false)
            // register resets the button to "Sign Up" itself, both when validation fails and when
            // the send request completes.
            register()
        }

        //GO to Login at register start
        mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener {
            dialog_reg!!.dismiss()
            // Leaving for login resets the registration form exactly as the close button does,
            // including the India defaults.
            dialog_login!!.show()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            var ind1 = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(ind1)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            var ind = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(ind)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }
        //GO to Login at register end

        //GO to same mobile no logic start
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener { compoundButton, b ->
            if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked()) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(false)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(
                        mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText())

                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).getText())

                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(false)
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
            } else {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")

                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                var ind1 = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(ind1)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")

            }
        }
        //GO to same mobile no logic end

        val edit: EditText = mView_reg.findViewById<EditText>(R.id.input_phone_pop)
        // Any edit to the main phone number unchecks the same-number box and resets the WhatsApp
        // fields. This way a copied WhatsApp number cannot stay different from an edited main
        // number. The watcher is attached only to the main phone field, so the copy made by the
        // checkbox does not trigger it.
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                var ind1 = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(ind1)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")

                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setChecked(false)

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // The code fields are not user-editable. Only callcoucode and the reset handlers write
        // them, so register always checks a code that came from the spinners or the defaults.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).setEnabled(false)
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setEnabled(false)

        var ba: SearchableSpinner? = mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)
        ba!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // An empty item text is ignored. Otherwise the position is remembered for the
            // same-number box, and the dialing code is fetched into the main code field.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItemText = parent.getItemAtPosition(position).toString()
                if (selectedItemText != "") {
                    countryposi = position
                    callcoucode("mob", selectedItemText)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        var na: SearchableSpinner? = mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop)
        na!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Works like the main country listener, but fills the WhatsApp code field. It does not
            // update countryposi.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItemText = parent.getItemAtPosition(position).toString()
                if (selectedItemText != "") {
                    callcoucode("whats", selectedItemText)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        // Product add to cart
        val builder1 = android.support.v7.app.AlertDialog.Builder(this)

        // mView is the lateinit add-to-cart view declared among the later fields.
        // preparedata_addtocart and addtocart both depend on it being inflated here.
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder1.setView(mView)
        dialog = builder1.create()

        // Picking a size stores it in spinnerval1 and sets variationnotsel to "yes". That clears
        // the "not" block that preparedata_addtocart sets, so addtocart will now send the request.
        mView.findViewById<MaterialBetterSpinner>(R.id.size).setOnItemClickListener { parent, itemView, position, id -> spinnerval1 = parent.getItemAtPosition(position).toString()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
            variationnotsel = "yes"
        }

        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }

        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            // Locked while the request runs. addtocart puts "Add" back on the variation check, on
            // "ok" and "error" statuses, and on failure.
            mView.findViewById<Button>(R.id.donecart).setText("Loading")
            mView.findViewById<Button>(R.id.donecart).setEnabled(false)
            addtocart(mView.findViewById<EditText>(R.id.proqty).text.toString(), spinnerval1)
        }

        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            var val3 = mView.findViewById<EditText>(R.id.proqty)
            // Text that is empty or not a number counts as 0. So the first tap on an empty box
            // gives 1, and "3" becomes "4".
            var Original = val3.text.toString().toIntOrNull() ?: 0
            mView.findViewById<EditText>(R.id.proqty).setText((Original + 1).toString())
        }

        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var val4 = mView.findViewById<EditText>(R.id.proqty)
            // Text that is not a number counts as 1. A value of exactly 1 is left alone, so the
            // minus button does not go below 1 from a valid count. "3" becomes "2".
            var Substract = val4.text.toString().toIntOrNull() ?: 1
            if (Substract != 1) {
                mView.findViewById<EditText>(R.id.proqty).setText((Substract - 1).toString())
            }
        }

        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            // The second close button behaves the same as the close icon: it dismisses the dialog
            // and re-arms the Add button.
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }
        // Product add to cart

    }

    /**
     * Looks up the dialing code for a country name. sta chooses the target: "mob" fills ccode_pop
     * and couname, and "whats" fills ccodewhaats_pop and couname1. The returned countrycode gets a
     * "+" in front, so 44 becomes "+44". A response with no body changes nothing, and any other
     * sta value is ignored.
     */
    private fun callcoucode(sta: String, country: String) {
        val request = ApiInterface.Factory.create().Getcountry1(country)
        Log.d("REQUEST", "" + request.toString())
        request.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: retrofit2.Response<countryResponse>?) {
                if (response != null && response.body() != null) {
                    val coucod = response.body()!!.countrycode.toString()

                    if (sta.equals("mob")) {
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+" + coucod);
                        couname = "+" + coucod
                    }
                    if (sta.equals("whats")) {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+" + coucod);
                        couname1 = "+" + coucod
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
     * The checks run in this order. First, password, email, phone, WhatsApp number, first name,
     * last name and both codes must all be non-empty; otherwise the message is "Fill all detail",
     * and the company name is not required. Next, the two passwords must match. Finally, a number
     * whose code is "+91" must be exactly 10 characters long, while other codes have no length
     * check. For example, "+91" with phone "98765" is rejected, but "+44" with the same phone
     * passes.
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
                                        if (mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).text.toString() == mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()) {
                                            // These four nested branches cover the +91 and non-+91
                                            // cases for the main and WhatsApp numbers. Every
                                            // branch that passes sends the same otp_send request,
                                            // so a change to that request has to be made in all
                                            // four copies.
                                            if (mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString().equals("+91")) {
                                                if (mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString().length == 10) {
                                                    if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString().equals("+91")) {
                                                        if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {

                                                            // nextInt(999999) returns a number from 0 to 999998,
                                                            // and "%06d" pads it to six digits. For example,
                                                            // 4213 becomes "004213". The code goes to the server
                                                            // as one of the request arguments.
                                                            var r = java.security.SecureRandom()
                                                            var otp = String.format("%06d", r.nextInt(999999))
                                                            val requests = ApiInterface.Factory.create().GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                    "",
                                                                    mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "",
                                                                    "", "", otp,
                                                                    mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")

                                                            Log.d("REQUEST", "" + requests.toString())
                                                            requests.enqueue(object : Callback<AccountResponse> {
                                                                override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                                                                    // The button is reset before the status check. A
                                                                    // status other than "ok" therefore leaves the
                                                                    // registration dialog open with the button usable
                                                                    // and no message.
                                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                    if (response != null && response.body()?.status == "ok") {
                                                                        // The code is kept in OTP only after the server
                                                                        // accepts the send, and varification compares
                                                                        // against it. The registration dialog is dismissed
                                                                        // rather than closed, so its fields keep the data
                                                                        // that varification reads later.
                                                                        OTP = otp
                                                                        dialog_reg!!.dismiss()
                                                                        dialog_vari!!.show()
                                                                        disa()
                                                                    }
                                                                }

                                                                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                                }
                                                            })

                                                        } else {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                                            // Every validation message in this activity uses
                                                            // this snackbar pattern: a coloured background and
                                                            // centred text. setTextAlignment only exists from
                                                            // API 17, so older devices fall back to setting
                                                            // gravity on the same TextView.
                                                            var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                                    "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                            var sbView = snackbar.view
                                                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                                            } else {
                                                                textView.setGravity(Gravity.BOTTOM)
                                                            }
                                                            snackbar.show()
                                                        }

                                                    } else {

                                                        // The main number is a 10-digit +91 number, but the
                                                        // WhatsApp code is something else. In that case the
                                                        // WhatsApp number's length is not checked before
                                                        // sending.
                                                        var r = java.security.SecureRandom()
                                                        var otp = String.format("%06d", r.nextInt(999999))
                                                        val requests = ApiInterface.Factory.create().GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "",
                                                                "", "", otp,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")

                                                        Log.d("REQUEST", "" + requests.toString())
                                                        requests.enqueue(object : Callback<AccountResponse> {
                                                            override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                if (response != null && response.body()?.status == "ok") {
                                                                    OTP = otp
                                                                    dialog_reg!!.dismiss()
                                                                    dialog_vari!!.show()
                                                                    disa()
                                                                }
                                                            }

                                                            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                            }
                                                        })

                                                    }
                                                } else {

                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                                    var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                            "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                    var sbView = snackbar.view
                                                    var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                                    } else {
                                                        textView.setGravity(Gravity.BOTTOM)
                                                    }
                                                    snackbar.show()

                                                }

                                            } else {
                                                // The main code is not +91, so the main number's
                                                // length is not checked. Only a +91 WhatsApp number
                                                // still has to be exactly 10 characters.
                                                if (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString().equals("+91")) {
                                                    if (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString().length == 10) {

                                                        var r = java.security.SecureRandom()
                                                        var otp = String.format("%06d", r.nextInt(999999))
                                                        val requests = ApiInterface.Factory.create().GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                                "",
                                                                mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "",
                                                                "", "", otp,
                                                                mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                        Log.d("REQUEST", "" + requests.toString())
                                                        requests.enqueue(object : Callback<AccountResponse> {
                                                            override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                if (response != null && response.body()?.status == "ok") {
                                                                    OTP = otp
                                                                    dialog_reg!!.dismiss()
                                                                    dialog_vari!!.show()
                                                                    disa()
                                                                }
                                                            }

                                                            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                            }
                                                        })

                                                    } else {

                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                                        var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                                "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                        var sbView = snackbar.view
                                                        var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                                        } else {
                                                            textView.setGravity(Gravity.BOTTOM)
                                                        }
                                                        snackbar.show()
                                                    }
                                                } else {

                                                    // Neither code is +91, so neither number's length is
                                                    // checked before the send.
                                                    var r = java.security.SecureRandom()
                                                    var otp = String.format("%06d", r.nextInt(999999))
                                                    val requests = ApiInterface.Factory.create().GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                                            "",
                                                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "",
                                                            "", "", otp,
                                                            mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")
                                                    Log.d("REQUEST", "" + requests.toString())
                                                    requests.enqueue(object : Callback<AccountResponse> {
                                                        override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                            if (response != null && response.body()?.status == "ok") {
                                                                OTP = otp
                                                                dialog_reg!!.dismiss()
                                                                dialog_vari!!.show()
                                                                disa()
                                                            }
                                                        }

                                                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                        }
                                                    })

                                                }
                                            }
                                        } else {

                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                            // Reached when the confirm-password field differs from
                                            // the password field. The check is an exact,
                                            // case-sensitive string comparison.
                                            var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                    "Password Doesn't match", Snackbar.LENGTH_LONG)
                                            var sbView = snackbar.view
                                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                            } else {
                                                textView.setGravity(Gravity.BOTTOM)
                                            }
                                            snackbar.show()
                                        }

                                    } else {

                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                        var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                                "Fill all detail", Snackbar.LENGTH_LONG)
                                        var sbView = snackbar.view
                                        var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                        } else {
                                            textView.setGravity(Gravity.BOTTOM)
                                        }
                                        snackbar.show()
                                    }
                                } else {

                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                    var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                            "Fill all detail", Snackbar.LENGTH_LONG)
                                    var sbView = snackbar.view
                                    var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                    } else {
                                        textView.setGravity(Gravity.BOTTOM)
                                    }
                                    snackbar.show()
                                }
                            } else {

                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                                var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                        "Fill all detail", Snackbar.LENGTH_LONG)
                                var sbView = snackbar.view
                                var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                } else {
                                    textView.setGravity(Gravity.BOTTOM)
                                }
                                snackbar.show()
                            }
                        } else {

                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                            var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                    "Fill all detail", Snackbar.LENGTH_LONG)
                            var sbView = snackbar.view
                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else {
                                textView.setGravity(Gravity.BOTTOM)
                            }
                            snackbar.show()
                        }
                    } else {

                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                        var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                                "Fill all detail", Snackbar.LENGTH_LONG)
                        var sbView = snackbar.view
                        var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                        } else {
                            textView.setGravity(Gravity.BOTTOM)
                        }
                        snackbar.show()
                    }
                } else {

                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                    var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                            "Fill all detail", Snackbar.LENGTH_LONG)
                    var sbView = snackbar.view
                    var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    snackbar.show()
                }
            } else {

                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                        "Fill all detail", Snackbar.LENGTH_LONG)
                var sbView = snackbar.view
                var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else {
                    textView.setGravity(Gravity.BOTTOM)
                }
                snackbar.show()
            }
        } else {

            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

            var snackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                    "Fill all detail", Snackbar.LENGTH_LONG)
            var sbView = snackbar.view
            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }
            snackbar.show()
        }
    }

    /**
     * Drives paging. canScrollVertically(1) returns false once the grid cannot move further down.
     * A new page is requested only when the last response's count was exactly 10 and no request is
     * in flight. For example, if page 1 returns 10, reaching the bottom loads page 2; if page 2
     * then returns 7, no more pages are requested.
     */
    inner class CustomScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(1)) {
                if (countNext > 0 && !isLoading) {
                    if (countNext == 10) {
                        // Shows the page number about to be requested, which is the current
                        // pageInd, before prepareAlbums increments it.
                        Toast.makeText(applicationContext, pageInd.toString(), Toast.LENGTH_LONG).show()
                        prepareAlbums(pageInd)
                    }
                }
            }
        }
    }

    /**
     * Restarts the resend countdown. It is called after each successful code send, whether from
     * Sign Up or from resend.
     */
    fun disa() {
        // The first tick arrives about at once and shows 29. The tick at about 28 s lowers coun to
        // 1 and hides the counter, which is the same moment the delayed post below re-enables
        // resend.
        coun = 30
        mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.VISIBLE)
        // Cancelling the old timer first keeps a second timer from decrementing coun alongside the
        // new one.
        myCountDownTimer?.cancel()
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // Handler() binds to the looper of the calling thread. disa is called from a Retrofit
        // callback on the main thread, so the re-enable runs on the UI thread after 28000 ms.
        Handler().postDelayed({
            mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(true)
        }, 28000)
    }

    /**
     * Declared inner so that the ticks can update coun and mView_vari. The cancel in onTick
     * reaches this same instance through myCountDownTimer, because disa assigns the field before
     * calling start.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            coun -= 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).setText("" + coun)
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.GONE);
            }
        }

        override fun onFinish() {

        }
    }

    /**
     * An empty entry is rejected before the comparison, so it never reaches the OTP check. A code
     * that does not match OTP gets "OTP is not valid!". A matching code sends "sign_with_email"
     * with the registration form's current values. Both codes are sent, and the OTP argument is
     * left empty.
     */
    private fun varification(code: String) {
        if (code != "") {
            if (code == OTP) {

                val request = ApiInterface.Factory.create().GetSetAccount("sign_with_email",
                        mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString(),
                        "",
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString())

                Log.d("REQUEST", "" + request.toString())
                request.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)
                        // On an "ok" status the session is filled from the registration form, and
                        // MainActivity is opened. Any other status, or a null body, only resets
                        // the button.
                        if (response != null) {
                            if (response.body()?.status == "ok") {
                                val userid = response.body()!!.userid.toString()
                                // Reads the activity's session field explicitly, because this code
                                // runs inside the anonymous Callback object.
                                val session = this@Favourite.session
                                // The arguments are the server's userid, email, phone, WhatsApp
                                // number, the full name built as first + " " + last, then first
                                // name and last name. For example, "Asha" and "Rao" give "Asha
                                // Rao".
                                session!!.setId(userid,
                                        mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " +
                                                mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString())

                                val intent = Intent(applicationContext, MainActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })

            } else {

                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)

                var snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        "OTP is not valid!", Snackbar.LENGTH_LONG)
                var sbView = snackbar.view
                var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else {
                    textView.setGravity(Gravity.BOTTOM)
                }
                snackbar.show()
            }
        } else {

            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)

            var snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                    "Enter verification code", Snackbar.LENGTH_LONG)
            var sbView = snackbar.view
            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }
            snackbar.show()
        }
    }

    /**
     * An empty email shows "Enter email id" without a request. When there is a response, a missing
     * body counts as status "error", and the message then falls back to the HTTP reason phrase
     * from response.message().
     */
    private fun forgotpass(email: String) {
        if (email != "") {
            val call = ApiInterface.Factory.create().goForgot(email)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: retrofit2.Response<ForgotResponse>?) {
                    if (response != null) {
                        val status = response.body()?.status ?: "error"
                        val message = response.body()?.message ?: response.message()
                        if (status == "ok") {

                            // On success the user goes back to the login dialog. The green notice
                            // is attached to the login layout, because the forgot dialog has just
                            // been dismissed.
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")


                            var snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                                    "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            var sbView = snackbar.view
                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else {
                                textView.setGravity(Gravity.BOTTOM)
                            }
                            snackbar.show()
                        } else if (status == "error") {
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)


                            // The error is shown on the forgot dialog, which stays open, using the
                            // server's message or the HTTP reason phrase.
                            var snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot),
                                    message, Snackbar.LENGTH_LONG)
                            var sbView = snackbar.view
                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else {
                                textView.setGravity(Gravity.BOTTOM)
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        } else {

            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)

            var snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot),
                    "Enter email id", Snackbar.LENGTH_LONG)
            var sbView = snackbar.view
            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }
            snackbar.show()
        }
    }

    /**
     * Both fields must be non-empty before a request is sent. login_with_email sends only email
     * and password, with every other account argument empty. On "ok", the session stores the
     * returned userid and email, with the other profile fields empty, and the dialog closes. Any
     * other status leaves the dialog open.
     */
    private fun logincheck(email: String, pass: String) {
        if (email != "" && pass != "") {
            val call = ApiInterface.Factory.create().GetSetAccount("login_with_email", email, pass,
                    "", "", "", "", "",
                    "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>?) {
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                    if (response != null && response.body()?.status == "ok") {
                        session!!.setId(response.body()!!.userid.toString(), email, "", "", "", "", "")
                        dialog_login!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })
        } else {

            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)

            var snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                    "Fill all detail", Snackbar.LENGTH_LONG)
            var sbView = snackbar.view
            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }
            snackbar.show()
        }
    }

    /**
     * countryval is read by the indexOf("INDIA") lookups, whose position is then used to select
     * spinner entries.
     */
    internal var countryval: ArrayList<String> = ArrayList()
    internal var countryarr: ArrayList<String> = ArrayList()
    /**
     * spinval1 holds the variation entries shown in the size dropdown. sticharray1 holds the raw
     * comma split that those entries are copied from.
     */
    internal var spinval1: ArrayList<String> = ArrayList()
    internal var sticharray1: ArrayList<String> = ArrayList()

    lateinit var mView: View

    /**
     * The chosen variation, sent as the last cart argument. It is "" when the product has no
     * variations.
     */
    var spinnerval1 = ""
    /**
     * Three states are used here. "not" means variations exist but none is picked yet, and
     * addtocart refuses. "yes" means a variation has been picked. "" means the product has no
     * variations.
     */
    var variationnotsel = ""
    private var dialog: AlertDialog? = null
    /**
     * The last code the server accepted for sending. varification compares the user's entry
     * against it.
     */
    var OTP = ""
    /**
     * Set by addtocart1 and parsed with Integer.parseInt in addtocart. It must hold an integer
     * string, because a non-numeric value throws NumberFormatException there.
     */
    var ProductID = ""

    /**
     * The raw comma-separated sub-image list from the last preparedataimg response.
     */
    var ProductSub = ""
    /**
     * IntentImage holds the image URLs for the share in progress, and preparedataimg replaces it
     * for each product. allImage keeps gaining URLs across shares.
     */
    internal var IntentImage: ArrayList<String> = ArrayList()
    internal var allImage: ArrayList<String> = ArrayList()
    /**
     * Holds the names "P0", "P1" and so on, one per URL index, matching the JPEG_P<i>.jpg files
     * that downImage writes. sendimag rebuilds the file paths from these names.
     */
    internal var imogene: ArrayList<String> = ArrayList()
    /**
     * The position last picked in the main country spinner. The same-number checkbox copies it
     * into the WhatsApp spinner.
     */
    private var countryposi = 0

    /**
     * The latest fetched dialing codes with a leading "+": couname for the main number and
     * couname1 for WhatsApp.
     */
    private var couname = ""
    private var couname1 = ""

    /**
     * datsize "0" means the product has no variations. In that case the size row is hidden and the
     * selection is cleared. Otherwise the list is split on commas without trimming, so "S,M,L"
     * gives S, M and L, "Free" gives one entry, and "S, M" keeps the space in " M". A new list and
     * adapter are built for each product, so entries from an earlier product do not linger.
     */
    private fun preparedata_addtocart(datsize: String) {

        if (datsize != "0") {
            spinval1 = ArrayList()
            // spinnerval1 may still hold an earlier product's pick. Setting "not" forces a fresh
            // selection before addtocart will send anything.
            variationnotsel = "not"

            if (datsize.indexOf(',') == -1) {
                spinval1.add(datsize);
            } else {
                // split returns a List, and the result is cast to ArrayList before its entries are
                // copied into spinval1.
                sticharray1 = datsize.split(",") as ArrayList<String>
                for (i in sticharray1.indices) {
                    spinval1.add(sticharray1[i])
                }
            }

            var dataadapter2 = ArrayAdapter(applicationContext, android.R.layout.simple_dropdown_item_1line, spinval1)
            (mView.findViewById(R.id.size) as MaterialBetterSpinner).setAdapter(dataadapter2)
        }

        if (datsize == "0") {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
            spinnerval1 = ""
            variationnotsel = ""
        } else {
            mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
        }

        // A signed-out user gets the login dialog instead of the cart dialog, and has to tap the
        // card's cart action again after logging in.
        if (session!!.isLoggedIn) {
            dialog!!.show()
        } else {
            dialog_login!!.show()
        }

    }

    /**
     * Refuses while variationnotsel is "not". Otherwise it sends add_to_cart with the FID user id,
     * the quantity and the ProductID, both parsed as Int, and the chosen variation. Quantity text
     * that is not a number is sent as 1, so "" becomes 1 and "4" stays 4.
     */
    private fun addtocart(qty: String, spin1: String) {
        if (variationnotsel == "not") {

            var snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo),
                    "Please Select Variation", Snackbar.LENGTH_LONG)
            var sbView = snackbar.view
            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }
            snackbar.show()

            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)

        } else {

            // FID is the session's user id. The !! and parseInt below require it to be present and
            // numeric.
            val s_id = session!!.getUserDetails()["FID"]

            val request = ApiInterface.Factory.create().GetSetCart("add_to_cart",
                    Integer.parseInt(s_id!!),
                    qty.toIntOrNull() ?: 1,
                    Integer.parseInt(ProductID),
                    0, "", spin1)


            Log.d("REQUEST", "" + request.toString())
            request.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: retrofit2.Response<CartResponse>?) {
                    // A response with no body is routed to onFailure with a new Throwable, so the
                    // button reset and the toast happen in one place. On "ok", the notice is
                    // attached to the activity layout because the dialog is dismissed. On "error",
                    // it is shown inside the dialog, which stays open.
                    if (response != null && response.body() != null) {
                        val status = response.body()!!.status
                        val carid = response.body()!!.count
                        if (status == "ok") {

                            var snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout233),
                                    "Product added to cart.", Snackbar.LENGTH_LONG)
                            var sbView = snackbar.view
                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else {
                                textView.setGravity(Gravity.BOTTOM)
                            }
                            snackbar.show()
                            dialog!!.dismiss()

                            mView.findViewById<Button>(R.id.donecart).setText("Add")
                            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        }
                        if (status == "error") {
                            val mesg = response.body()!!.message
                            var snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), mesg.toString(), Snackbar.LENGTH_LONG)
                            var sbView = snackbar.view
                            var textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else {
                                textView.setGravity(Gravity.BOTTOM)
                            }
                            snackbar.show()

                            mView.findViewById<Button>(R.id.donecart).setText("Add")
                            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        }
                    } else onFailure(call, Throwable())
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).setText("Add")
                    mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.",
                            Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onheartchange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    /**
     * Sends a delete for the item value with the FID user id and fav_type. When the server answers
     * msg "delete", this activity restarts itself with the same intent, and prepareAlbums reloads
     * the list from page 1. Any other msg leaves the screen unchanged.
     */
    override fun onDeleteChange(value: String, fav_type: String) {
        val request = ApiInterface.Factory.create().getfavResult(value,
                "delete", session!!.getUserDetails()["FID"].toString(),
                fav_type)
        Log.d("REQUEST", "" + request.toString())
        request.enqueue(object : Callback<FavResponse> {
            override fun onResponse(call: Call<FavResponse>, response: retrofit2.Response<FavResponse>?) {
                if (response != null && response.body() != null) {
                    val msg = response.body()!!.msg
                    val uid = response.body()!!.user_id
                    if (msg == "delete") {

                        val intent = intent
                        // Calling overridePendingTransition(0, 0) around finish(), together with
                        // FLAG_ACTIVITY_NO_ANIMATION on the relaunch intent, suppresses both the
                        // exit and the entry animation. The restart therefore looks like an
                        // in-place refresh.
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);

                        startActivity(intent);
                    }
                }
            }

            override fun onFailure(call: Call<FavResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String,
                           edits_add2: String, edits_pin: String, edits_city: String,
                           edits_state: String, edits_country: String, setshipping_id: String,
                           edits_phone: String) {
        super.oneditadd(edits_fname, edits_lname, edits_add1, edits_add2, edits_pin, edits_city,
                edits_state, edits_country, setshipping_id, edits_phone)
    }

    override fun ondeleteadd(i: Int, edits_add1: String, setshipping_id: String) {
        super.ondeleteadd(i, edits_add1, setshipping_id)
    }

    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String,
                           s_state: String, s_country: String, setshipping_id: String) {
        super.onaddress(s_fname, s_lname, s_add1, s_add2, s_pin, s_city, s_state, s_country, setshipping_id)
    }

    override fun onplusminCart(i: Int, i1: Int) {
        super.onplusminCart(i, i1)
    }

    override fun onredirectCart(protid: String, pname: String) {
        super.onredirectCart(protid, pname)
    }

    override fun onCancelorder(o_id: String) {
        super.onCancelorder(o_id)
    }

    override fun shareimg(datID: String, img: String, ProductName: String) {
        // Sharing goes through preparedataimg. It fetches the product's sub-images first, then
        // shareimag downloads them and sendimag opens the chooser.
        preparedataimg(datID, img, ProductName)
    }

    override fun addtocart1(datID: String, datsize: String) {
        // The dialog is set up and may already be visible before ProductID is assigned. This is
        // still correct because addtocart reads ProductID only when the user taps Add.
        preparedata_addtocart(datsize)
        ProductID = datID
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    /**
     * Starts one Glide bitmap load per URL. done counts callbacks for both successes and failures,
     * so sendimag runs exactly once, when the last load finishes. For example, with 3 URLs where
     * the second fails, images 0 and 2 are written, and the chooser opens after the third
     * callback. preparedataimg always puts at least one URL in IntentImage, so total is never 0.
     */
    private fun shareimag(productName: String) {
        imogene.clear()
        val total = IntentImage.size
        var done = 0
        for (i in 0..IntentImage.size - 1) {
            // The trim removes spaces left by a comma split; for example, the second part of
            // "a.jpg, b.jpg" would otherwise start with a space.
            var URL = IntentImage[i].trim()
            // index is copied into a val so that each callback writes the file name for its own
            // URL, even when the loads finish out of order.
            val index = i
            System.out.println("hiiiiii : " + URL);
            // Names are added in index order, before any load completes, so imogene lines up with
            // the JPEG_P<i>.jpg names used by downImage.
            imogene.add("P" + i)
            Glide.with(applicationContext).asBitmap().load(URL).into(object : SimpleTarget<Bitmap>() {
                // Glide delivers these callbacks on the main thread, so the ++done increments do
                // not race with each other.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { downImage(resource, index, productName); if (++done == total) sendimag(productName) }
                override fun onLoadFailed(errorDrawable: Drawable?) { if (++done == total) sendimag(productName) }
            })
        }
    }

    /**
     * Rebuilds a file URI for each name in imogene, under the app's folder in Downloads and the
     * product's own subfolder, using the same path format as downImage. All of them are shared in
     * one ACTION_SEND_MULTIPLE intent with type image/jpeg.
     */
    private fun sendimag(productName: String) {

        var imageUris = ArrayList<Uri>()
        for (kala in imogene) {
            var Imageurl = Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Example Store/" + productName + "/JPEG_" + kala + ".jpg"))
            imageUris.add(Imageurl)
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            type = "image/jpeg"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        startActivity(Intent.createChooser(shareIntent, "send"))
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named JPEG_P<index>.jpg in the product's folder,
     * creating the folder if it is missing. It returns null when the folder cannot be created. A
     * write error is only printed, and the path is still returned.
     */
    private fun downImage(imageBitmap: Bitmap, index: Int, productName: String): String? {
        var fullPath: String? = null
        val fileName = "JPEG_P$index.jpg"

        var myDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Example Store/" + productName)

        var success = true
        if (!myDir.exists()) {
            success = myDir.mkdirs()
        }
        if (success) {
            val imageFile = File(myDir, fileName)
            fullPath = imageFile.absolutePath
            try {
                val outputStream = FileOutputStream(imageFile)
                val quality = 100
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return fullPath
    }

    /**
     * Shows the progress bar and fetches the product's sub-images. On "ok", an empty list falls
     * back to img, a single URL is used as is, and a comma list is split into separate URLs. Then
     * the downloads start. The bar is hidden on every outcome, but on success it is hidden as soon
     * as the loads begin, not when they finish.
     */
    private fun preparedataimg(datID: String, img: String, productName: String) {

        //Loading Start
        findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.VISIBLE;
        //Loading end

        val request = ApiInterface.Factory.create().getProductSubimage(datID)

        request.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: retrofit2.Response<subimageResponse>?) {
                if (response != null) {
                    // The try also catches the NullPointerException thrown by the !! when the body
                    // is missing, and shows the generic toast.
                    try {
                        if (response.body()!!.status == "ok") {
                            ProductSub = response.body()!!.img
                            IntentImage.clear()
                            if (ProductSub != "") {
                                if (ProductSub.indexOf(',') == -1) {
                                    IntentImage.add(ProductSub);
                                    allImage.add(ProductSub);

                                } else {
                                    // Assigning the split result replaces IntentImage, which was
                                    // cleared just above, so URLs from an earlier share are not
                                    // carried over.
                                    IntentImage = ProductSub.split(",") as ArrayList<String>

                                    for (nt in 0..IntentImage.size - 1) {
                                        allImage.add(IntentImage[nt])
                                    }
                                }
                            } else {
                                IntentImage.add(img)
                                allImage.add(img)
                            }

                            shareimag(productName)

                            //Loading Start
                            findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.GONE;
                            //Loading end
                        } else {
                            findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.GONE
                        }
                    } catch (e: java.lang.Exception) {
                        findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.GONE
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.GONE
                Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the home/up arrow, takes the same route as the back button.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // super is not called, so this activity is not finished; MainActivity is simply started on
        // top of it.
        this.startActivity(Intent(applicationContext, MainActivity::class.java))
    }

    /**
     * Page 1 starts a fresh list. Later pages append to it. The FID user id, the page number and
     * the type "catalog" are sent. pageInd is incremented right after enqueueing, before any
     * response arrives. A count above 0 appends one Fav per row; a count of 0 on page 1 shows the
     * empty-state view. A missing body or list is caught, and the toast is shown.
     */
    private fun prepareAlbums(page: Int) {

        // Comparing the string form of page with "1" is the same as comparing page with 1.
        if (page.toString() == "1") {
            subList!!.clear()
        }
        //Loading Start
        findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.VISIBLE
        //Loading end

        session = SessionManagement(applicationContext)
        // Set before enqueueing, so the scroll listener cannot start a second request while this
        // one is pending.
        isLoading = true
        var idval = session!!.userDetails["FID"]

        val request = ApiInterface.Factory.create().getsearchfavResult(idval.toString(),
                page, "catalog")

        request.enqueue(object : Callback<FavListResponse> {
            override fun onResponse(call: Call<FavListResponse>,
                                    response: retrofit2.Response<FavListResponse>?) {
                isLoading = false

                if (response != null) {
                    findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.INVISIBLE
                    try {
                        // The server's count decides both whether rows are added here and, through
                        // CustomScrollListener, whether another page will be requested.
                        countNext = response.body()!!.count

                        if (countNext > 0) {
                            var res = ""
                            for (para in response.body()!!.categories1!!) {
                                res = res + para.name + "\n"
                                // The Fav is built from the row's fields in the constructor's
                                // positional order. A change to either Fav or the response row
                                // must keep this argument order in step.
                                val sub = Fav(para.pid, para.name, para.image,
                                        para.price, para.psc, para.outof,
                                        para.cname, para.moq, para.subimage,
                                        para.weight, para.size, para.other_detail,
                                        para.protid, para.stock_text, para.upload,
                                        para.fullrate, para.fabrice_description,
                                        para.sets, para.discount, para.status, para.user_id,
                                        para.front_title, para.brand, para.gst,
                                        para.shipp, para.gst_price, para.lehenga_fabric, para.blouse_fabric, para.saree_fabric, para.dupatta_fabric, para.bottom_fabric, para.top_fabric, para.stitch, para.ideal_for, para.product_seo_url)
                                subList!!.add(sub)
                            }
                            // Rows are appended to the shared list first and the adapter is
                            // notified once at the end, so the whole page redraws in a single
                            // pass.
                            adapter!!.notifyDataSetChanged()

                        } else {
                            // Only an empty first page shows the empty state. An empty later page
                            // simply ends paging.
                            if (countNext == 0 && page == 1) {
                                val emptyhere = findViewById<ConstraintLayout>(R.id.emptyheresub1)
                                emptyhere.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.",
                                Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<FavListResponse>?, t: Throwable?) {
                isLoading = false
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(R.id.main_progresssub1).visibility = View.INVISIBLE
            }
        })
        // Runs right after enqueueing, not in the callback, so a failed page is not retried at the
        // same number.
        pageInd += 1
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        /**
         * Splits the spacing between columns by integer division. Example with spanCount 2,
         * spacing 16 and includeEdge true: column 0 gets left 16 and right 8, and column 1 gets
         * left 8 and right 16. So the outer edges are 16 and the gap between the columns is 8 + 8
         * = 16. The top inset is applied only to the first row.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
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
                // Without edges, with spanCount 2 and spacing 16: column 0 gets left 0 and right
                // 8, and column 1 gets left 8 and right 0. The gap between columns is still 16,
                // the outer edges are 0, and only rows after the first get a top inset.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Scales by the display density and rounds to the nearest pixel. For example, at density
        // 2.0, 8 dp gives 16 px, and at density 1.5, 5 dp gives 7.5, which rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }
}
