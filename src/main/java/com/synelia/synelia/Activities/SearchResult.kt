package com.synelia.synelia.Activities

import android.content.Context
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
import android.view.inputmethod.InputMethodManager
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
import retrofit2.Response

/**
 * The activity is its own OnItemClick, so the adapter built in onCreate can call back into
 * onheartchange, shareimg and addtocart1 for the tapped product.
 */
class SearchResult :  AppCompatActivity(), OnItemClick    {

    private var recyclerView: RecyclerView? = null
    /**
     * Backing list shared with AlbumsAdapter. Each page reply is appended to it and it is never
     * cleared, so the grid grows by one page per successful request.
     */
    private var seachList: MutableList<Album>? = null
    private var adapter: AlbumsAdapter? = null
    /**
     * Number of the next page to request. prepareCatalog increments it right after enqueueing and
     * before any reply arrives, so it reads 2 as soon as the first request has gone out.
     */
    private var pageInd = 1
    /**
     * Item count of the most recent page reply. It starts at 1, which is below the threshold of 10
     * used by CustomScrollListener, so scrolling cannot request more pages before the first reply
     * has set it.
     */
    private var countNext = 1
    /**
     * The five popup views are assigned in onCreate. Any handler that reads them before onCreate
     * has run would throw for an uninitialised lateinit property.
     */
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View
    lateinit var mView_reg: View
    lateinit var mView: View
    /**
     * Search text taken from the "Search" Intent extra and sent with every page request.
     */
    private var  search_text = ""
    /**
     * Countdown shown on the verification popup. disa cancels the previous timer before starting a
     * new one, so only one timer ticks at a time.
     */
    var myCountDownTimer: MyCountDownTimer? = null
    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    /**
     * Source of the logged-in flag and of the "FID" user id used by the favourite, cart and search
     * calls.
     */
    internal var session: SessionManagement? =null
    /**
     * Only ever searched for "INDIA", to find the spinner position that the register resets return
     * to.
     */
    internal  var countryval = ArrayList<String>()
    internal  var countryarr = ArrayList<String>()
    /**
     * Seconds left on the verification countdown. disa resets it to 30 and MyCountDownTimer.onTick
     * decrements it.
     */
    var coun = 30
    /**
     * Verification code most recently sent. otpCallback sets it when the server accepts
     * "otp_send", the resend handler sets it at once, and varification compares the typed code
     * against it.
     */
    var OTP: String = ""
    /**
     * Id of the product whose add-to-cart popup is open. It is set by addtocart1 and parsed with
     * toInt in addtocart.
     */
    var ProductID:String = ""
    /**
     * Raw comma-separated sub-image string from the last getProductSubimage reply.
     */
    var ProductSub:String = ""
    /**
     * Image URLs for the share in progress. preparedataimg clears or replaces this list for each
     * request, and shareimag loads one bitmap per entry.
     */
    internal var IntentImage = ArrayList<String>()
    internal  var allImage = ArrayList<String>()
    /**
     * File-name suffixes P0, P1 and so on, one for each entry of IntentImage. sendimag turns them
     * back into the same paths that downImage writes.
     */
    internal  var imogene = ArrayList<String>()
    var dialog_vari : AlertDialog?  = null
    var dialog_reg : AlertDialog?  = null
    private var couname = ""
    private var couname1 = ""
    /**
     * Position most recently picked in the mobile country spinner. It is copied into the WhatsApp
     * spinner when the same-number box is checked.
     */
    private var countryposi = 0
    var spinner: Spinner? = null
    /**
     * Size-selection state used by the add-to-cart popup. "not" means sizes are offered but none
     * is picked yet, and it blocks addtocart. "yes" means a size was picked. "" means the product
     * has no sizes.
     */
    var variationnotsel = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The !! throws if the activity theme gives no action bar. The up arrow is handled by
        // onOptionsItemSelected.
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true);
        setTitle("Search Result");
        session = SessionManagement(applicationContext)
        val intent = getIntent()
        // search_text is a non-null String, so the launching Intent has to carry a "Search" extra
        // or this assignment throws.
        search_text  = intent.getStringExtra("Search")

        recyclerView = findViewById(R.id.recycler_search_view) as RecyclerView
        seachList = ArrayList()
        // The activity is passed both as the context and as the OnItemClick listener for the item
        // callbacks.
        adapter = AlbumsAdapter(this, seachList,this)
        val shop = this.findViewById(R.id.shop) as Button
        // The shop button starts MainActivity on top of this screen without finishing it.
        shop!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(getApplicationContext(), MainActivity::class.java)
                startActivity(intent)
            }
        })

        // Two columns laid out vertically. Staggered cells let cards of different heights pack
        // without gaps per row.
        val mLayoutManager = StaggeredGridLayoutManager(2, LinearLayout.VERTICAL)
        recyclerView!!.setLayoutManager(mLayoutManager)
        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        recyclerView!!.setAdapter(adapter)

        // Attaches the bottom-of-list check that requests the next page through prepareCatalog.
        recyclerView!!.addOnScrollListener(CustomScrollListener())


        // Loads page 1. pageInd becomes 2 before the reply arrives.
        prepareCatalog(pageInd)

        val mBuilder_login = AlertDialog.Builder(SearchResult@this)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        mBuilder_login.setView(mView_login)
        // Each popup is created once and only shown or dismissed afterwards. Typed text therefore
        // survives a dismiss unless a handler clears it, which is why the close handlers below
        // blank their fields.
        dialog_login = mBuilder_login.create()

        val close = mView_login.findViewById(R.id.popClose_login) as ImageView
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_login!!.dismiss()
                mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
                mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")

            }
        })

        // The button is disabled and relabelled before the request so that repeated taps cannot
        // send duplicate logins. logincheck restores the "Login" label on the empty-field path, on
        // every response and on failure.
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Loading")
                mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(false)
                logincheck(mView_login.findViewById<EditText>(R.id.input_emaillog_login).getText().toString(),mView_login.findViewById<EditText>(R.id.input_passwordlog_login).getText().toString())
            }
        })

        // Switching to the forgot-password popup shows it before dismissing login, so one of the
        // two is on screen throughout the switch.
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_forgot!!.show()
                dialog_login!!.dismiss()
            }
        })

        // Opens registration from the login popup. The register fields keep whatever they held
        // when that popup was last left.
        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_reg!!.show()
                dialog_login!!.dismiss()
            }
        })


        val mBuilder_forgot = AlertDialog.Builder(SearchResult@this)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        mBuilder_forgot.setView(mView_forgot)
        dialog_forgot = mBuilder_forgot.create()

        val close_forgot = mView_forgot.findViewById(R.id.popClose_forgot) as ImageView
        close_forgot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_forgot!!.dismiss()
                mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

            }
        })

        // Same disable-then-submit pattern as login. forgotpass puts back the "Submit" label when
        // it finishes.
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Loading")
                mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(false)
                forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).getText().toString())
            }
        })

        // The back-to-login link also blanks the email field, so reopening forgot password starts
        // empty.
        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_forgot!!.dismiss()
                dialog_login!!.show()
                mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
            }
        })


        val mBuilder_vari = AlertDialog.Builder(SearchResult@this)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        mBuilder_vari.setView(mView_vari)
        dialog_vari = mBuilder_vari.create()

        val close_vari = mView_vari.findViewById(R.id.popClose_vari) as ImageView
        close_vari.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_vari!!.dismiss()
                mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")

            }
        })

        // The typed code is checked against OTP inside varification, and the server is contacted
        // only when it matches.
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Loading")
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(false)
                varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).getText().toString())
            }
        })

        // Returns to the register popup to change the number. The register fields are left intact,
        // so only the wrong value needs editing.
        val chaimob = mView_vari.findViewById(R.id.changenum_vari) as ImageView
        chaimob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_reg!!.show()
                dialog_vari!!.dismiss()
                mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")


            }
        })

        // The resend link stays disabled until the handler that disa posts re-enables it 28
        // seconds later. That throttles resends to about one per countdown.
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(false)

                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard so the restarted countdown is visible.
                manager.hideSoftInputFromWindow(v!!.windowToken, 0)
                disa()
                val random = SecureRandom()
                // nextInt(999999) yields 0 to 999998, and %06d left-pads with zeros to six
                // characters, so 4821 becomes "004821".
                val OTPs = String.format("%06d", random.nextInt(999999))
                // OTP is replaced before the server replies. From this point the previously sent
                // code no longer passes varification, even if the resend request fails.
                OTP = OTPs
                val apiService = ApiInterface.Factory.create()
                // Resend is keyed on the email typed in the register popup, which still holds the
                // submitted form. The new code goes in the same argument slot that register uses
                // for "otp_send".
                val call = apiService.GetSetAccount("resend_email_otp", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "", "", "", "", "", "", OTPs,"","")
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<AccountResponse> {
                    // The reply body is not inspected. Only a transport failure produces feedback,
                    // through the toast below.
                    override fun onResponse(call: Call<AccountResponse>?, response: Response<AccountResponse>?) {
                        if (response != null) {
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })

            }
        })


        val mBuilder_reg = AlertDialog.Builder(SearchResult@this)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        mBuilder_reg.setView(mView_reg)
        dialog_reg = mBuilder_reg.create()
        val close_reg = mView_reg.findViewById(R.id.popClose_reg) as ImageView
        // Closing registration blanks every text field and puts both country spinners and both
        // dialling codes back to INDIA and +91.
        close_reg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_reg!!.dismiss()
                mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
            }
        })

        // register validates the form and, on the paths that stop there, re-enables the button
        // with the "Sign Up" label.
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Loading")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(false)
                register()

            }
        })

        // Same reset as the close button, but it leads back to the login popup instead of simply
        // closing.
        mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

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
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
            }
        })

        // When checked, the WhatsApp number, dialling code and country are copied from the mobile
        // fields and locked. When unchecked, they are unlocked and reset to blank, +91 and INDIA.
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                var samemob = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)
                if (samemob.isChecked()) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(false)
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText())
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).getText())
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(false)
                    // countryposi holds the last non-blank mobile country picked. Selecting it
                    // here also fires the WhatsApp spinner's listener, which refetches that
                    // country's code.
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
                } else {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }
        })

        // Any edit to the mobile number unlinks the WhatsApp fields so a copied number cannot go
        // stale. Unchecking the box also runs the checkbox listener's else branch, which repeats
        // the same resets.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setEnabled(true)
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setEnabled(true)
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                var samemob = mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop)
                samemob.setChecked(false);
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        // Both dialling-code fields are read-only. They are filled only by callcoucode after a
        // country is chosen.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).setEnabled(false)
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setEnabled(false)
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A blank item is skipped. Any other choice is remembered in countryposi and its
            // dialling code is fetched for the mobile field.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position).toString()

                if(!item.equals("")) {
                    countryposi = position
                    callcoucode("mob", item)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Same lookup for the WhatsApp field. It does not touch countryposi, which tracks the
            // mobile country only.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position).toString()
                if(!item.equals("")) {
                    callcoucode("whats", item)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }


        val mBuilder = AlertDialog.Builder(SearchResult@this)
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        mBuilder.setView(mView)
        dialog = mBuilder.create()

        val spinner4 = mView.findViewById<MaterialBetterSpinner>(R.id.size)
        // Picking a size stores it for addtocart and sets variationnotsel to "yes", which lifts
        // the "Please Select Variation" block. It also re-enables the add button.
        spinner4.onItemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(arg: AdapterView<*>, v: View?, i: Int,
                                     l: Long) {
                val name = arg.getItemAtPosition(i).toString()
                spinnerval1 = name
                mView.findViewById<Button>(R.id.donecart).setText("Add")
                mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                variationnotsel = "yes"
            }
        }

        val close_cart = mView.findViewById(R.id.popClose) as ImageView
        // Closing the cart popup restores the add button. The quantity and the chosen size are
        // left as they were.
        close_cart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                mView.findViewById<Button>(R.id.donecart).setText("Add")
                mView.findViewById<Button>(R.id.donecart).setEnabled(true)
            }
        })

        mView.findViewById<Button>(R.id.donecart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView.findViewById<Button>(R.id.donecart).setText("Loading")
                mView.findViewById<Button>(R.id.donecart).setEnabled(false)
                // The button stays disabled until addtocart reports back, or until it rejects the
                // request because no size has been chosen.
                addtocart(mView.findViewById<EditText>(R.id.proqty).getText().toString(),spinnerval1)
            }
        })

        mView.findViewById<Button>(R.id.pluqty).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qty =  mView.findViewById<EditText>(R.id.proqty).getText().toString()
                // Text that does not parse counts as 0, so a blank box becomes 1. For example, "3"
                // becomes "4".
                val pluqty =   (qty.toIntOrNull() ?: 0)+1

                mView.findViewById<EditText>(R.id.proqty).setText(pluqty.toString())
            }
        })

        mView.findViewById<Button>(R.id.minqty).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qty =  mView.findViewById<EditText>(R.id.proqty).getText().toString()
                // Unparseable text counts as 1, so nothing changes. The quantity never goes below
                // 1: "3" becomes "2" and "1" stays "1".
                var minus = qty.toIntOrNull() ?: 1
                if(minus == 1){

                }
                else
                {
                    minus = minus-1;
                    mView.findViewById<EditText>(R.id.proqty).setText(minus.toString())
                }

            }
        })

        // Second close control, with the same effect as popClose.
        mView!!.findViewById<Button>(R.id.popclose2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                mView.findViewById<Button>(R.id.donecart).setText("Add")
                mView.findViewById<Button>(R.id.donecart).setEnabled(true)
            }
        })

    }



    /**
     * Adapter callback for the heart icon. It always sends an "add" request, with the product id
     * as value and fav_type passed through unchanged. A guest is sent to LoginActivity instead of
     * the API.
     */
    override fun onheartchange(value: String,fav_type:String) {
        val apiService = ApiInterface.Factory.create()
        // Read before the login check. When logged out it is not used.
        val uid = session!!.getUserDetails().get("FID")
        if (session!!.isLoggedIn()) {
            val call = apiService.getfavResult(value, "add","$uid",fav_type)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<FavResponse> {
                override fun onResponse(call: Call<FavResponse>, response: Response<FavResponse>?) {
                    if (response != null && response.body() != null) {
                        val stat = response.body()!!.msg
                        val users_id = response.body()!!.user_id
                        // A reply of "error" is ignored silently. Otherwise the icon is updated
                        // only when the user_id the server returns equals the local FID.
                        if(stat.equals("error")){

                        }
                        else if(uid.equals(users_id))
                        {
                            // Scans every loaded item. The pid's integer form is compared as text
                            // with value, and every matching row is updated.
                            for(st in 0 until seachList!!.size)
                            {
                                if(Integer.valueOf(seachList!!.get(st).getPid()).toString().equals(value))
                                {
                                    Toast.makeText(applicationContext, stat, Toast.LENGTH_LONG).show()
                                    // findViewHolderForAdapterPosition gives null for rows that
                                    // are off screen, and the safe calls then skip the update.
                                    // Only the visible icon changes; no entry in seachList is
                                    // touched.
                                    recyclerView!!.findViewHolderForAdapterPosition(st)?.itemView?.findViewById<ImageView>(R.id.fav)?.setImageResource(R.drawable.ic_favorite_heart_button)

                                }
                            }

                        }




                    }
                }

                override fun onFailure(call: Call<FavResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    System.out.println(t)
                }
            })
        }
        else
        {
            // Sends the guest to the login screen with "New" set to "1".
            val intent = Intent(getApplicationContext(), LoginActivity::class.java)
            intent.putExtra("New","1")
            startActivity(intent)
        }
    }


    /**
     * Adapter callback for sharing. The product id, its main image URL and its name go to
     * preparedataimg.
     */
    override fun shareimg(datID: String, img: String, ProductName: String) {
        preparedataimg(datID,img,ProductName)
    }

    override fun addtocart1(datID: String, datsize: String) {

        // ProductID is assigned after the popup is prepared. The add button is tapped later, so
        // addtocart reads the new id.
        preparedata_addtocart(datsize)
        ProductID = datID
    }


    /**
     * Fetches the product's sub-image list while the search progress bar is visible, fills
     * IntentImage and starts shareimag. The bar is hidden on every path: a non-ok status, an
     * exception, a failure or success.
     */
    private fun preparedataimg(name:String,prodimage:String,proname:String){
        val bar = findViewById<ProgressBar>(R.id.main_progresssearch)
        bar.setVisibility(View.VISIBLE)
        val apiService = ApiInterface.Factory.create()
        val call = apiService.getProductSubimage(name)
        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: Response<subimageResponse>?) {
                if (response != null) {

                    try {

                        // A null body makes the !! throw. The catch below then hides the bar and
                        // shows "err".
                        val status = response.body()!!.status
                        if(status.equals("ok")){
                            ProductSub = response.body()!!.img
                            IntentImage.clear()
                            // Three cases. "a.jpg,b.jpg" splits into two URLs, a string with no
                            // comma is used as a single URL, and an empty string falls back to the
                            // main image passed in as prodimage. IntentImage therefore always
                            // holds at least one entry.
                            if (!ProductSub!!.equals("")) {
                                val length = ProductSub!!.indexOf(',')
                                if(length == -1) {
                                    IntentImage.add(ProductSub)
                                    allImage.add(ProductSub)
                                }
                                else{
                                    // The split result replaces the cleared list rather than being
                                    // added to it.
                                    IntentImage = ProductSub.split(",") as ArrayList<String>
                                    for(argsval in 0 until IntentImage.size){
                                        allImage.add(IntentImage.get(argsval))
                                    }
                                }
                            } else {
                                IntentImage.add(prodimage)
                                allImage.add(prodimage)
                            }
                            // shareimag only starts asynchronous image loads, so the bar is hidden
                            // before the files are saved and the chooser opens.
                            shareimag(proname); val bar = findViewById<ProgressBar>(R.id.main_progresssearch)
                            bar.setVisibility(View.GONE)
                        } else {
                            bar.setVisibility(View.GONE)
                        }
                    }catch (e: Exception){
                        bar.setVisibility(View.GONE)
                        Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
                    }

                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                bar.setVisibility(View.GONE)
                Toast.makeText(applicationContext, "err", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Prepares the add-to-cart popup for one product. datsize is either "0" for a product with no
     * sizes or a comma-separated size list, and it decides whether the size picker is shown and
     * whether a choice is required.
     */
    private fun preparedata_addtocart(datsize:String){
            if (!datsize.equals("0")) {
                // A fresh list each time, so sizes from the previously opened product do not carry
                // over. variationnotsel is set to "not" so that adding is blocked until a size is
                // picked.
                spinval1 = ArrayList()
                variationnotsel = "not"
                var length = datsize.indexOf(',')
                if(length == -1) {
                    spinval1.add(datsize)
                }
                else{
                    // For example, "S,M,L" gives S, M and L as three dropdown entries. A single
                    // "XL" without a comma gives one entry.
                    sticharray1 = datsize.split(",") as ArrayList<String>
                    for(argsval in 0 until sticharray1.size){
                        spinval1.add(sticharray1.get(argsval))
                    }
                }
                val adapter2 = ArrayAdapter<String>(
                    applicationContext, android.R.layout.simple_dropdown_item_1line, spinval1
                )
                // Replaces the dropdown's adapter so that it shows only this product's sizes.
                mView.findViewById<MaterialBetterSpinner>(R.id.size)!!.setAdapter(adapter2)



            }
        // With no sizes, the picker is hidden and both the chosen size and the selection state are
        // blanked, so addtocart sends an empty size and is not blocked.
        if (datsize.equals("0")) {
            mView.findViewById<LinearLayout>(R.id.sizelayout)!!.setVisibility(View.GONE)
            spinnerval1 = ""
            variationnotsel = ""
        } else {
            mView.findViewById<LinearLayout>(R.id.sizelayout)!!.setVisibility(View.VISIBLE)
        }

        // Only a logged-in user sees the cart popup. A guest gets the login popup, so addtocart
        // always runs with a session present.
        if (session!!.isLoggedIn()) {
            dialog!!.show()
        } else {
            dialog_login!!.show()
        }
    }

    /**
     * Posts one cart line for ProductID with the typed quantity and the chosen size. Feedback
     * appears as snackbars, and the add button is restored on the blocked, ok, error and failure
     * paths.
     */
    private fun addtocart(qty:String,spinnerval1:String){


        // Sizes are offered but none has been picked, so the request is not sent.
        if(variationnotsel.equals("not")){
            val mSnackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val view = mSnackbar.getView()
            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            // The snackbar text is centred with setTextAlignment, which needs API 17
            // (JELLY_BEAN_MR1). On older versions gravity is set instead. The same styling is
            // repeated for every snackbar in this activity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else{
                textview.setGravity(Gravity.BOTTOM)
            }
            mSnackbar.show()
            mView.findViewById<Button>(R.id.donecart).setText("Add")
            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        }
        else {

            val userId = session!!.getUserDetails().get("FID")
            val apiService = ApiInterface.Factory.create()

            // The user id and ProductID must both be numeric strings or toInt throws. A blank or
            // unparseable quantity is sent as 1.
            val call = apiService.GetSetCart("add_to_cart", userId!!.toInt(), qty.toIntOrNull() ?: 1, ProductID.toInt(),0,"",spinnerval1)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        // A reply without a body is routed through onFailure with the HTTP code,
                        // so the button is reset and the generic toast is shown.
                        if (response.body() == null) return onFailure(call, Throwable("HTTP " + response.code()))
                        val status = response.body()!!.status
                        val cartcount = response.body()!!.count

                        if (status.equals("ok")) {

                            // The success snackbar is attached to the activity layout, because the
                            // popup holding custpo is dismissed just after.
                            val mSnackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout231), "Product added to cart.", Snackbar.LENGTH_LONG)
                            val view = mSnackbar.getView()
                            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else{
                                textview.setGravity(Gravity.BOTTOM)
                            }
                            mSnackbar.show()
                            dialog!!.dismiss()
                            mView.findViewById<Button>(R.id.donecart).setText("Add")
                            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        }
                        // A server "error" keeps the popup open and shows the server's message
                        // inside it.
                        if (status.equals("error")) {
                            val message = response.body()!!.message
                            val mSnackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), message.toString(), Snackbar.LENGTH_LONG)
                            val view = mSnackbar.getView()
                            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else{
                                textview.setGravity(Gravity.BOTTOM)
                            }
                            mSnackbar.show()
                            mView.findViewById<Button>(R.id.donecart).setText("Add")
                            mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).setText("Add")
                    mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                }
            })
        }
    }


    /**
     * Downloads every URL in IntentImage as a bitmap, saves each through downImage, and opens the
     * share chooser once all loads have either succeeded or failed.
     */
    private fun shareimag(names: String){
        imogene.clear()
        val total = IntentImage.size
        var done = 0

        for (i in 0 until IntentImage.size)
        {
            val image =  IntentImage.get(i).trim()
            println("hiiiiii : "+image)
            val index = i;
            // imogene is filled in the same order as IntentImage, so entry i names the file that
            // downImage writes for index i.
            imogene.add("P"+i)
            // index is copied into a val for each pass of the loop, so each asynchronous callback
            // writes to its own file number.
            Glide.with(applicationContext).asBitmap().load(image).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val s = downImage(resource,index,names)
                    // done counts both successes and failures. Because IntentImage is never empty
                    // here, the count reaches total exactly once and sendimag runs once. For
                    // example, with three URLs the third callback to arrive triggers it.
                    if (++done == total) sendimag(names)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (++done == total) sendimag(names)
                }
            })
        }
    }

    /**
     * Builds a multi-image send Intent from the saved files and opens a system chooser titled
     * "send".
     */
    private fun sendimag(names: String){
        val it = Intent()
        val list = ArrayList<Uri>()

        for (ify in imogene) {
            // This path has to match the one built in downImage, including the "JPEG_" + "P" +
            // index file name. Otherwise the URIs point to files that do not exist.
            list.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Example Store/" + names+"/"+"JPEG_" + ify + ".jpg")))
        }
        it.action = Intent.ACTION_SEND_MULTIPLE
        it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
        it.type = "image/jpeg"
        it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        startActivity(Intent.createChooser(it, "send"))
    }

    /**
     * Restarts the 30-second resend countdown on the verification popup and schedules the resend
     * link to be enabled again after 28 seconds.
     */
    fun disa() {
        coun = 30
        mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.VISIBLE)
        myCountDownTimer?.cancel()
        // Counts 30 seconds in 1-second ticks. MyCountDownTimer hides the counter when coun
        // reaches 1.
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // A Handler made without arguments posts to this thread's looper, which is the main thread
        // here, so the view can be touched in run.
        val disab = Handler()
        disab.postDelayed(object : Runnable {
            override fun run() {
                mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(true)
            }
        }, 28000)
    }



    ///////////////////////////FORGOT PASSWORD FROM HERE///////////////////////////////////
    private fun forgotpass(email: String) {
        // A blank email is rejected locally with a snackbar and is never sent to the server.
        if (!email.equals("")) {
            val apiService = ApiInterface.Factory.create()
            val call = apiService.goForgot(email)

            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                    if (response != null) {
                        // A missing body is treated as "error", and the HTTP reason phrase is
                        // shown in place of a server message.
                        val status = response.body()?.status ?: "error"
                        val message = response.body()?.message ?: response.message()
                        if (status.equals("ok")) {

                            // On success the user is moved back to the login popup, and the
                            // confirmation snackbar is attached to the login view that is now
                            // showing.
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
                            val mSnackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val view = mSnackbar.getView()
                            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else{
                                textview.setGravity(Gravity.BOTTOM)
                            }
                            mSnackbar.show()
                        }
                        else if (status.equals("error")) {
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setEnabled(true)

                            val mSnackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)
                            val view = mSnackbar.getView()
                            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else{
                                textview.setGravity(Gravity.BOTTOM)
                            }
                            mSnackbar.show()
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
            val mSnackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val view = mSnackbar.getView()
            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else{
                textview.setGravity(Gravity.BOTTOM)
            }
            mSnackbar.show()
        }
    }

    ///////////////////////////LOGIN FROM HERE///////////////////////////////////
    private fun logincheck(em:String,pa:String){
        // Both fields must be non-blank before the login request is sent.
        if(!em.equals("") && !pa.equals("")) {
            val apiService = ApiInterface.Factory.create()
            val call = apiService.GetSetAccount("login_with_email", em, pa, "", "", "", "", "", "","","")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    if (response != null) {
                        // The button is restored on every reply, whether or not the login
                        // succeeded.
                        mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                        mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                        // Any status other than "ok", including a reply without a body, is
                        // reported as an invalid email or password.
                        if (response.body()?.status == "ok") {
                            val responseid = response.body()!!.userid
                            // Stores the returned user id and the email in the session and leaves
                            // the other profile fields blank, then opens MainActivity.
                            session!!.setId("$responseid", em, "", "", "", "", "")
                            dialog_login!!.dismiss()
                            val intent = Intent(applicationContext, MainActivity::class.java)
                            startActivity(intent)
                        } else {
                            val mSnackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Invalid email or password", Snackbar.LENGTH_LONG)
                            val view = mSnackbar.getView()
                            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                            } else{
                                textview.setGravity(Gravity.BOTTOM)
                            }
                            mSnackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                    mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })
        }
        else {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
            val mSnackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
            val view = mSnackbar.getView()
            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else{
                textview.setGravity(Gravity.BOTTOM)
            }
            mSnackbar.show()
        }
    }


    ///////////////////////////VERIFICATION FROM HERE///////////////////////////////////
    private fun varification(codes: String) {
        // Checks the typed code locally: blank input and a code that differs from OTP are each
        // rejected with a snackbar. Only a match sends "sign_with_email" with the whole register
        // form.
        if (!codes.equals("")) {
            if (codes.equals(OTP)) {
                val apiService = ApiInterface.Factory.create()
                // Every value is read from the register popup, which still holds the form that was
                // submitted. The OTP slot is sent blank and the two dialling codes come last.
                val call = apiService.GetSetAccount("sign_with_email", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_password_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_firstname_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_lastname_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).getText().toString(), "",mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).getText().toString())
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
                        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)
                        if (response != null) {
                            val status = response.body()?.status
                            // If the body is missing, status is null and this check is false. A
                            // non-ok reply only restores the button.
                            if (status.equals("ok")) {
                                val responseid = response.body()!!.userid
                                // The display name is stored as first and last name joined by a
                                // space, and first and last name are also stored separately.
                                session!!.setId("$responseid",mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).getText().toString()+" "+mView_reg.findViewById<EditText>(R.id.input_lastname_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).getText().toString(),mView_reg.findViewById<EditText>(R.id.input_lastname_pop).getText().toString())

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
                val mSnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val view = mSnackbar.getView()
                val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else{
                    textview.setGravity(Gravity.BOTTOM)
                }
                mSnackbar.show()
            }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setText("Submit")
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setEnabled(true)
            val mSnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val view = mSnackbar.getView()
            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else{
                textview.setGravity(Gravity.BOTTOM)
            }
            mSnackbar.show()
        }
    }



    ///////////////////////////REGISTER FROM HERE///////////////////////////////////
    private  fun register(){
        // Every field must be non-blank, including both read-only dialling codes, which are filled
        // only by the country lookup.
        if (mView_reg.findViewById<EditText>(R.id.input_password_pop).getText().toString() != "" &&
            mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString() != "" &&
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString() != "" &&
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString() != "" &&
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).getText().toString() !="" &&
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).getText().toString() !="" &&
            mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString() !="" &&
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).getText().toString() !=""){

            // The confirmation must match the password exactly.
            if(mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).getText().toString().equals(mView_reg.findViewById<EditText>(R.id.input_password_pop).getText().toString())) {

                // The 10-character length rule applies only to numbers whose code is +91. For
                // example, mobile +91 with "98765" is rejected, while mobile +44 with "98765" is
                // accepted without a length check.
                if(mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString().equals("+91")){

                    if(mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString().length == 10){

                        if(mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).getText().toString().equals("+91")){

                            if(mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString().length == 10){
                                val random = SecureRandom()
                                // Same six-digit zero-padded code as the resend handler. It is
                                // kept only by otpCallback, so OTP changes only when the server
                                // accepts this request.
                                val OTPs = String.format("%06d", random.nextInt(999999))
                                val apiService = ApiInterface.Factory.create()
                                val call = apiService.GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "", mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(), "", "", "", OTPs,mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(),"")
                                Log.d("REQUEST", "" + call.toString())
                                call.enqueue(otpCallback(OTPs))
                            }
                            else{
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                                val mSnackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                val view = mSnackbar.getView()
                                val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                    textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                                } else{
                                    textview.setGravity(Gravity.BOTTOM)
                                }
                                mSnackbar.show()
                            }
                        }
                        else{
                            // Mobile is +91 and already checked. The WhatsApp code is not +91, so
                            // its number goes out without a length check.
                            val random = SecureRandom()
                            val OTPs = String.format("%06d", random.nextInt(999999))
                            val apiService = ApiInterface.Factory.create()
                            val call = apiService.GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "", mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(), "", "", "", OTPs,mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(),"")
                            Log.d("REQUEST", "" + call.toString())
                            call.enqueue(otpCallback(OTPs))
                        }
                    }
                    else{
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                        val mSnackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                        val view = mSnackbar.getView()
                        val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                        } else{
                            textview.setGravity(Gravity.BOTTOM)
                        }
                        mSnackbar.show()
                    }

                }

                else if(mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).getText().toString().equals("+91")){

                    // The mobile code is not +91, so only the WhatsApp number is held to 10
                    // characters.
                    if(mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString().length == 10){
                        val random = SecureRandom()
                        val OTPs = String.format("%06d", random.nextInt(999999))
                        val apiService = ApiInterface.Factory.create()
                        val call = apiService.GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "", mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(), "", "", "", OTPs,mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(),"")
                        Log.d("REQUEST", "" + call.toString())
                        call.enqueue(otpCallback(OTPs))
                    }
                    else{
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                        val mSnackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                        val view = mSnackbar.getView()
                        val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                        } else{
                            textview.setGravity(Gravity.BOTTOM)
                        }
                        mSnackbar.show()
                    }
                }
                else{

                    // Neither code is +91, so no length check applies to either number.
                    val random = SecureRandom()
                    val OTPs = String.format("%06d", random.nextInt(999999))
                    val apiService = ApiInterface.Factory.create()
                    val call = apiService.GetSetAccount("otp_send", mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "", mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(), "", "", "", OTPs,mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(),"")
                    Log.d("REQUEST", "" + call.toString())
                    call.enqueue(otpCallback(OTPs))
                }
            }
            else{
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                val mSnackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Password Doesn't match", Snackbar.LENGTH_LONG)
                val view = mSnackbar.getView()
                val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
                view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else{
                    textview.setGravity(Gravity.BOTTOM)
                }
                mSnackbar.show()
            }

        }
        else {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
            val mSnackbar = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val view = mSnackbar.getView()
            val textview = view.findViewById(android.support.design.R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else{
                textview.setGravity(Gravity.BOTTOM)
            }
            mSnackbar.show()
        }

    }

    // Handles the "otp_send" reply: keeps the sent code and moves on to the verification popup
    private fun otpCallback(otps: String): Callback<AccountResponse> {
        // The code to expect is captured per request, so OTP is set to exactly the code that went
        // out with the accepted call. The register button is restored on both the reply and the
        // failure path.
        return object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                if (response != null) {
                    if (response.body()?.status == "ok") {
                        // The register popup is swapped for verification, the resend link is
                        // locked, and the countdown starts through disa.
                        OTP = otps
                        dialog_reg!!.dismiss()
                        dialog_vari!!.show()
                        mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(false)
                        disa()
                    }
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }



    override fun onShareContent(imagename : String,proname:String,desc:String) {
        TODO("not implemented")
    }

    /**
     * Writes one bitmap as JPEG_P<index>.jpg in a per-product folder under the public Downloads
     * directory, creating the folders first. It returns the intended path, or null if the folders
     * could not be created.
     */
    private fun downImage(bm: Bitmap,index:Int,names: String)
    : String? {
        val folder_main = "Example Store"

        var image: String? = null

        // Has to stay in step with the name that sendimag rebuilds from imogene.
        val v = "JPEG_P"+index
        val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + folder_main + "/" + names);
        var success = true
        if (!f.exists()) {
            // mkdirs creates any missing parent folders as well. If it fails, nothing is written
            // and null is returned.
            success = f.mkdirs();
        }

        if (success) {
            val file = File(f, v + ".jpg")
            // The path is taken before writing, so it is still returned when compress or close
            // throws inside the try.
            image = file.getAbsolutePath()
            try
            {
                val outStream = FileOutputStream(file)
                // Quality 100 is the highest JPEG setting.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                outStream.close()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        return image
    }




    /**
     * Looks up the dialling code for a country name and writes it with a "+" prefix. status "mob"
     * fills the mobile field and status "whats" fills the WhatsApp field.
     */
    private fun callcoucode(status: String,country: String){
        val apiService = ApiInterface.Factory.create()
        val call = apiService.Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // A reply without a body is routed through onFailure, which shows the
                    // low-connection toast and leaves the field unchanged.
                    val codeno = (response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))).countrycode

                    if (status.equals("mob")) {
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+"+codeno)
                        couname = "+"+codeno


                    }
                    if (status.equals("whats")) {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+"+codeno)
                        couname1 = "+"+codeno
                    }

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t)
            }
        })
    }

    /**
     * Requests one page of results for search_text and appends it to seachList. It sets countNext
     * from the reply, shows the empty-state view when the first page is empty, and advances
     * pageInd on every call.
     */
    private fun prepareCatalog(pageId: Int) {
        val bar = findViewById<ProgressBar>(R.id.main_progresssearch)
        bar.setVisibility(View.VISIBLE)
        val apiService = ApiInterface.Factory.create()
        val userId = session!!.getUserDetails().get("FID")
        // A string template turns a null user id into the text "null". A guest's request therefore
        // carries that text.
        val call = apiService.getSearchResult(search_text,pageId,"$userId")
        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response != null) {

                    val bar = findViewById<ProgressBar>(R.id.main_progresssearch)
                    bar.setVisibility(View.INVISIBLE)

                    try {
                        val count = response.body()!!.count
                        // Updated before the checks below, so the scroll listener sees the size of
                        // the newest page, including 0.
                        countNext = count
                        if (count > 0) {
                            val para = response.body()!!.categories
                            var test = ""
                            for (catlist in para!!) {
                                test += catlist.name + "\n"
                                // Copies the reply fields into an Album in the constructor's
                                // positional order. Adding a field means keeping this order in
                                // step with Album.
                                val a = Album(catlist.pid,
                                    catlist.name,
                                    catlist.image,
                                    catlist.price,
                                    catlist.psc,
                                    catlist.outof,
                                    catlist.cname,
                                    catlist.moq,
                                    catlist.subimage,
                                    catlist.weight,
                                    catlist.size,
                                    catlist.other_detail,
                                    catlist.protid,
                                    catlist.stock_text,
                                    catlist.upload,
                                    catlist.fullrate,
                                    catlist.fabrice_description,
                                    catlist.sets,
                                    catlist.discount,
                                    catlist.status,
                                    catlist.user_id,
                                    catlist.front_title,
                                    catlist.brand,
                                    catlist.gst,
                                    catlist.shipp,
                                    catlist.gst_price,
                                    catlist.lehenga_fabric,
                                    catlist.blouse_fabric,
                                    catlist.saree_fabric,
                                    catlist.dupatta_fabric,
                                    catlist.bottom_fabric,
                                    catlist.top_fabric,
                                    catlist.stitch,
                                    catlist.ideal_for,
                                    catlist.product_seo_url
                                    )

                                seachList!!.add(a)
                            }

                            // The whole data set is refreshed after the page has been appended.
                            adapter!!.notifyDataSetChanged()
                        } else if (countNext == 0 && pageId == 1) {
                            val ab =findViewById<ConstraintLayout>(R.id.emptyheresearch)
                            ab.setVisibility(View.VISIBLE)
                        }
                    }catch (e: Exception){

                    }


                }
            }

            override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
                // A failed page request closes this screen, including when only a later page
                // fails.
                onBackPressed()
                val bar = findViewById<ProgressBar>(R.id.main_progresssearch)
                bar.setVisibility(View.INVISIBLE)
            }
        })
        // Runs right after enqueueing rather than in the callback, so the next call asks for the
        // following page even if this one has not answered yet.
        pageInd++
    }

    /**
     * Holds the comma split of the size list in preparedata_addtocart.
     */
    internal var sticharray1 = ArrayList<String>()
    /**
     * Entries of the size dropdown for the product currently in the cart popup.
     */
    internal var spinval1 = ArrayList<String>()
    /**
     * The size sent with add_to_cart. The dropdown sets it, and it is blanked for products without
     * sizes.
     */
    var spinnerval1 = ""


    /**
     * Every menu item, including the up arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }



    /**
     * Loads the next page when the list can no longer scroll down.
     */
    inner class CustomScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // canScrollVertically(1) is false once the last row is fully shown, so this runs on
            // each scroll event at the bottom.
            if (!recyclerView.canScrollVertically(1)) {
                // A page with fewer than 10 items stops further requests. With counts of 10, 10
                // and then 4, for example, scrolling loads page 3 and then no more.
                if (countNext >= 10) {
                    prepareCatalog(pageInd)
                }
            }
        }
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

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
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val r = getResources()
        val px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.getDisplayMetrics()))
        return px
    }


    /**
     * Runs the visible seconds counter on the verification popup. It counts down the shared coun
     * field, which disa resets to 30.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * CountDownTimer delivers its first tick at start, so the display reads 29, then 28 and so
         * on. It reaches 1 on the 29th tick, about 28 seconds in, when the resend link is enabled
         * again.
         */
        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).setText(coun.toString())
            if (Integer.valueOf(coun).equals(1)) {
                // The timer is cancelled at 1 and the counter hidden, so the final second is never
                // shown and onFinish does nothing.
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.GONE)
            }
        }

        override fun onFinish() {

        }
    }


}
