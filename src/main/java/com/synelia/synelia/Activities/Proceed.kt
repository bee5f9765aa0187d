/*
 * Drives a checkout screen. It loads the user's saved billing address and saved shipping
 * addresses, lets the user add or edit them, asks the server for shipping methods and their cost
 * for the current destination and for payment methods and their fees, redraws the price breakdown,
 * and finally starts paymentgatway with the order details. The destination is picked by two string
 * flags in fixed precedence: dropship first, then difadd, then the billing form. Each shipping
 * lookup reads country and pincode from the fields those flags select. The asynchronous Retrofit
 * callbacks share mutable fields (ship, pay, shippingid, onlinecharge, newgst), and prepareData
 * reads them to render totals, so a callback that changes one of them ends in prepareData or
 * setpayment. The list adapters call back into the activity through OnItemClick (onaddress,
 * oneditadd, onshipping, onpayment), and most requests block touches and show the
 * laysecond/progressbarpro overlay until their callback clears it.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Address
import com.synelia.synelia.CardView.ShipAddress
import com.synelia.synelia.CardView.paymentmethod
import com.synelia.synelia.CardView.paymentmethodAdapter
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shippingmethodAdapter
import com.synelia.synelia.CardView.shipradioAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.AddressResponse
import com.synelia.synelia.Response.ShipaddResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.paymentmethodResponse
import com.synelia.synelia.Response.shippingmethodResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Checkout screen that loads and saves the billing address and loads shipping addresses and
 * payment methods. Every request identifies the user by the session's FID value.
 */
// Activity that fills in the billing address fields and the selected shipping address,
// then refreshes the shipping choices.
class Proceed : AppCompatActivity(), OnItemClick {

    /**
     * Created in onCreate. Every request reads the user's FID from userDetails and force-unwraps
     * it, so a session without FID throws before any call is built.
     */
    private var session: SessionManagement? = null
    /**
     * Adapter for the saved shipping addresses in albumList1. It gets this activity as its
     * OnItemClick listener.
     */
    private var adapter1: shipradioAdapter? = null
    /**
     * Adapter for the shipping methods in albumList2. Only prepareshipping's ok reply fills that
     * list.
     */
    private var adapter2: shippingmethodAdapter? = null
    /**
     * Adapter for the payment method titles in albumList3, which getpaymentmethod fills.
     */
    private var adapter3: paymentmethodAdapter? = null
    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    /**
     * Root of the changeaddress dialog. onCreate inflates it once and reuses it for both adding
     * and editing, so the shipping fields keep their text until popCloseadd or a successful
     * saveshipping clears them. As a lateinit property it throws if read before onCreate.
     */
    private lateinit var mView: View
    private var albumList: MutableList<Address>? = null
    /**
     * Saved shipping addresses shown in recycler_view_address. getaddressdata clears and refills
     * this list from the server.
     */
    private var albumList1: MutableList<ShipAddress>? = null
    /**
     * Shipping methods for the current destination. Many handlers clear it right before
     * prepareshipping, and prepareshipping clears it again before its request, so the list is
     * empty while a lookup is in flight.
     */
    var albumList2: MutableList<shippingmethod>? = null
    /**
     * Payment method titles. Each entry holds only the gateway title that onpayment later receives
     * as pay.
     */
    private var albumList3: MutableList<paymentmethod>? = null

    /**
     * Dialog built around mView. It is shown by addressadd1 for a new address and by oneditadd for
     * an existing one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Bank detail dialog. Each tap on bankinfo1 builds a new one from showbankdetail.
     */
    private var dialog23: AlertDialog? = null
    /**
     * Shipping cost of the chosen method, parsed as an Int from shipping_cost in setshipping.
     * Changing the destination or the method resets it to 0, and prepareData adds it into Total.
     * It is also sent to paymentgatway as the shipping extra.
     */
    var ship = 0
    /**
     * Title of the chosen payment method. It stays empty until onpayment runs. While it is empty,
     * repricing calls prepareData directly; once set, setpayment fetches fresh fees first.
     */
    var pay = ""
    /**
     * Online charge from the last ok setpayment reply. prepareData shows it on its own line and
     * adds it to the grand total.
     */
    private var onlinecharge = 0.0
    /**
     * Id of the chosen shipping method. An empty value means none is chosen. The value err marks a
     * method whose setshipping reply had a message_pin other than ok. The submit handler refuses
     * to continue on either value.
     */
    var shippingid = ""


    /**
     * Country sent with the last shipping request, upper-cased. prepareshipping's refusal messages
     * are built from it.
     */
    private var couname = ""
    /**
     * Pincode sent with the last shipping request. It is empty whenever that country is not INDIA.
     * The drop-ship submit also puts it into toship1.
     */
    private var pincode1 = ""
    /**
     * Upper-cased country picked in the drop-ship spinner (chocou). It is set to empty when Select
     * Country is picked.
     */
    private var dropcouname = ""
    /**
     * Set to 1 when donepincode_pro is pressed with a six-character pincode, otherwise to 0.
     */
    private var droppincode = ""
    /**
     * Total weight from the totweight1 extra, shown only in the shipping charge label.
     */
    private var totweight1 = ""
    private var agname = ""
    private var droppincodecount = ""

    /**
     * Country names offered by all three country spinners. onCreate fills it from countryval1,
     * keeping only entries equal to INDIA.
     */
    var countryarr = ArrayList<String>()
    var countryval = ArrayList<String>()
    /**
     * Full country list from the countryval extra, used only as the source for countryval.
     */
    var countryval1 = ArrayList<String>()

    /**
     * Set to 1 while dropshipping1 is checked and to 0 once it is unchecked. When it is 1 it
     * overrides difadd, both for the shipping lookup destination and at submit.
     */
    var dropship = ""
    var sid = ""

    var pincode = ""
    var sippincode = ""
    var billpincode = ""
    var country = ""

    /**
     * Saved shipping address last picked through onaddress, with city, state and country stored
     * upper-cased. prepareshipping and setshipping use it as the destination when difadd is 1. The
     * non-drop-ship submit sends it as the S_ extras.
     */
    var SL_Fname1 = ""
    var SL_Lname1 = ""
    var SL_phone1 = ""
    var SL_addr11 = ""
    var SL_addr21 = ""
    var SL_city1 = ""
    var SL_pcode1 = ""
    var SL_state1 = ""
    var SL_country1 = ""


    /**
     * Billing country and pincode exactly as last passed to setBillingValue. The country here is
     * not upper-cased.
     */
    var bl_country = ""
    var bl_pincode = ""
    /**
     * Upper-cased billing city and state from the last loaded address. The billing country
     * listener writes them back when the saved country is re-selected.
     */
    var bl_city_defalut = ""
    var bl_state_defalut = ""
    /**
     * Upper-cased city and state of the shipping address opened by oneditadd. The dialog's country
     * listener restores them the same way.
     */
    var sl_city_defalut = ""
    var sl_state_defalut = ""
    /**
     * payment_fees from the last ok setpayment reply. prepareData adds it to the GST extra before
     * display, so the GST line shows both amounts.
     */
    private var newgst=0F

    /**
     * setBillingValue sets this icon to the add icon when the loaded first name and first address
     * line are both empty, and to the pencil icon otherwise.
     */
    var editBilling: ImageView? = null
    var editShipping: ImageView? = null


    /**
     * Drop-ship sender and recipient text. Both must be non-empty for a drop-ship submit to start
     * paymentgatway.
     */
    var fromship: EditText? = null
    var toship: EditText? = null
    /**
     * Shows the formatted billing summary that setBillingValue builds.
     */
    var radio_Billing_Addrs: RadioButton? = null
    var radio_Shipping_Addrs: RadioButton? = null
    //Billing
    var BL_Fname: EditText? = null
    /**
     * Billing form fields. setBillingValue fills them and SaveBillingDetails posts them. A
     * drop-ship submit also sends them as the S_ address.
     */
    var BL_Lname: EditText? = null
    var BL_addr1: EditText? = null
    var BL_addr2: EditText? = null
    var BL_city: EditText? = null
    var BL_pcode: EditText? = null
    var BL_state: EditText? = null
    var BL_gstN: EditText? = null
    var BL_phoneN: EditText? = null
    var BL_whats: EditText? = null
    var BL_Email: EditText? = null
    //Shipping
    var SL_Fname: EditText? = null
    /**
     * Shipping dialog fields. They are found in mView, not in the activity layout, so findViewById
     * on the activity won't reach them. saveshipping posts them and clears them after an ok reply.
     */
    var SL_Lname: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    var SL_phone: EditText? = null

    var Addrs = "No Value"
    /**
     * Billing country. It comes from the spinner or, upper-cased, from loaded data. It decides
     * whether the billing pincode field shows and whether prepareshipping sends a pincode in
     * billing mode.
     */
    var BL_country = "INDIA"
    /**
     * Country of the last loaded billing address. Picking it again in the spinner restores the
     * saved city and state instead of clearing them.
     */
    var BL_country_old = ""
    /**
     * Country for the shipping dialog; saveshipping sends it. popCloseadd and a successful save
     * reset it to INDIA.
     */
    var SL_country = "INDIA"
    /**
     * Country of the address opened by oneditadd. The dialog's country listener compares against
     * it.
     */
    var SL_country_old = ""
    /**
     * Set to 1 by oneditadd and to empty by addressadd1. saveshipping uses it to pick inc_val.
     */
    var oneditval=""
    /**
     * Id of the saved address being edited, sent as the id argument by saveshipping. prepareData
     * and getaddressdata both reset it to empty, so a reprice between opening and saving the
     * dialog drops it.
     */
    var shipaddid = ""
    var billingaddid = ""
    var shippingaddid = ""
    /**
     * String copies of the figures prepareData last rendered: product charge, GST plus fee,
     * shipping cost and online charge.
     */
    var productprice=""
    var productgst=""
    var shipmethodprice=""
    var paymentmethodpri=""
    /**
     * Final amount from prepareData: the grand total, or the net total after the discount when
     * TOTAL is non-empty.
     */
    var fullgrandtot=""
    /**
     * Set to 1 while shipdifAddress is checked. The selected saved shipping address then becomes
     * the destination instead of the billing address, unless dropship is 1.
     */
    var difadd="0"


    /**
     * Value of the coutotal extra. An empty string selects prepareData's layout without a discount
     * row; any other value is parsed as a float.
     */
    var TOTAL=""
    /**
     * GST and product charge from the intent. prepareData parses both with toFloat, which throws
     * on empty or non-numeric text.
     */
    var GST=""
    var productcharge=""
    var GRANDTOTAL=""
    var PAYTYPE=""
    var shipping = ""
    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteChange(
            value: String,
            catalog: String
    ) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(
            imagename: String,
            proname: String,
            desc: String
    ) {
        TODO("not implemented")
    }

    override fun shareimg(
            value: String,
            img: String,
            pname: String
    ) {
        TODO("not implemented")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?

    ): View? {
        TODO("not implemented")
    }

    /**
     * Wires the whole screen. It reads the cart figures from the intent, sets up three country
     * spinners, the shipping dialog, the pincode lookups, the edit and close toggles, the submit
     * checks and the three lists, and then starts the first render and loads. Listeners that touch
     * albumList2 run only after the lists are created at the end of this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find nothing and
        // the casts throw.
        setContentView(R.layout.proceed)

        Log.e("Activity:", "Proceed")

        albumList = ArrayList()

        // Shows the Up arrow. onOptionsItemSelected turns its tap into a back press.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Checkout"
        session = SessionManagement(applicationContext)


        val check1: CheckBox
        val check2: CheckBox
        val shipping_address: LinearLayout
        val shippingEditDetail = findViewById(R.id.Edit_Shipping_Detail_layout) as LinearLayout
        val drovisi = findViewById(R.id.drovisi) as LinearLayout


        val save_Billing: Button
        val b_save_shipping = findViewById(R.id.proceed_save_Shipping) as Button
        save_Billing = findViewById(R.id.edit_proceed_save_Billing) as Button

        val buttonSubmit = findViewById(R.id.proceed_submit) as LinearLayout


        shipping_address = findViewById(R.id.ShippingAddress) as LinearLayout
        val billingAddress = findViewById(R.id.Regular_Billing_Address) as RelativeLayout
        val Billing_detail_layout = findViewById(R.id.edit_Billing_Information) as LinearLayout
        check1 = findViewById(R.id.dropshipping1) as CheckBox
        check2 = findViewById(R.id.shipdifAddress) as CheckBox

        editBilling = findViewById(R.id.procees_EditAddress) as ImageView
        editShipping = findViewById(R.id.procees_EditShippingAddress) as ImageView


        radio_Billing_Addrs = findViewById(R.id.radio_Address_Billing) as RadioButton
        radio_Shipping_Addrs = findViewById(R.id.radio_Address_Shipping) as RadioButton

        BL_Fname = findViewById(R.id.edit_Billing_Fname) as EditText
        BL_Lname = findViewById(R.id.edit_Billing_Lname) as EditText
        BL_addr1 = findViewById(R.id.edit_Billing_add1) as EditText
        BL_addr2 = findViewById(R.id.edit_Billing_add2) as EditText
        BL_city = findViewById(R.id.edit_Billing_city) as EditText
        BL_pcode = findViewById(R.id.edit_Billing_Pcode) as EditText
        BL_state = findViewById(R.id.edit_Billing_state) as EditText
        BL_gstN = findViewById(R.id.edit_Billing_GstNumber) as EditText
        BL_phoneN = findViewById(R.id.edit_Billing_phoneNumber) as EditText
        BL_whats = findViewById(R.id.edit_Billing_whatsno) as EditText
        BL_Email = findViewById(R.id.edit_Billing_email) as EditText

        //================shippingData=======================================//

        toship = findViewById(R.id.toship) as EditText
        fromship = findViewById(R.id.fromship) as EditText


        // The caller supplies coutotal, gst, grandtot, productcharge, totweight1 and countryval;
        // prepareData parses gst and productcharge later.
        val intent = intent
        TOTAL = intent.getStringExtra("coutotal")
        GST = intent.getStringExtra("gst")
        GRANDTOTAL = intent.getStringExtra("grandtot")
        productcharge = intent.getStringExtra("productcharge")
        totweight1 = intent.getStringExtra("totweight1")
        // The unchecked cast throws if the countryval extra is missing or is not a list.
        countryval1 = intent.getSerializableExtra("countryval") as ArrayList<String>

        // Keeps only the INDIA entries. Every country spinner below is backed by this filtered
        // list, so any indexOf lookup for another country returns -1.
        for (i in countryval1.indices) {
            if (countryval1[i] == "INDIA") {
                countryval.add(countryval1[i])
            }
        }


        val spinner = findViewById(R.id.biladdresscountry) as Spinner
        val adapter = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        // Re-selecting the loaded billing country restores its saved city and state and leaves the
        // pincode visible. Any other country clears city and state, and hides the pincode field
        // unless the country is INDIA.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                var item: String = adapterView.getItemAtPosition(i).toString()

                if (item != "Select Country") {
                    BL_country = item
                    if (BL_country == BL_country_old) {
                        if (BL_country_old == "INDIA") {
                            val pincode = findViewById(R.id.edit_proceed_layout_Pcode) as TextInputLayout
                            pincode.visibility = View.VISIBLE
                        } else {
                            val pincode = findViewById(R.id.edit_proceed_layout_Pcode) as TextInputLayout
                            pincode.visibility = View.VISIBLE
                        }

                        (findViewById(R.id.edit_Billing_state) as EditText).setText(bl_state_defalut)
                        (findViewById(R.id.edit_Billing_city) as EditText).setText(bl_city_defalut)
                    } else {
                        if (BL_country == "INDIA") {
                            val pincode = findViewById(R.id.edit_proceed_layout_Pcode) as TextInputLayout
                            pincode.visibility = View.VISIBLE
                        } else {
                            val pincode = findViewById(R.id.edit_proceed_layout_Pcode) as TextInputLayout
                            pincode.visibility = View.GONE
                        }
                        (findViewById(R.id.edit_Billing_state) as EditText).setText("")
                        (findViewById(R.id.edit_Billing_city) as EditText).setText("")
                    }
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        // Drop-ship destination country. It is preset to INDIA and disabled, so the user can't
        // change it. Spinner reports its initial selection after layout, which is after onCreate
        // has created albumList2.
        val spinner2 = findViewById(R.id.chocou) as Spinner
        val adapter2 = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner2.adapter = adapter2
        spinner2.setSelection(countryval.indexOf(UCharacter.toUpperCase("INDIA")))
        spinner2.isEnabled = false

        // Each drop-ship country choice drops the chosen method and cost, reprices, and reloads
        // the methods. Outside INDIA the pin block is hidden and its state, city and pincode are
        // cleared, so prepareshipping then sends no pincode.
        spinner2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                val item = adapterView.getItemAtPosition(i).toString()

                if (item != "Select Country") {
                    shippingid = ""

                    dropcouname = UCharacter.toUpperCase(item)
                    if (dropcouname == "INDIA") {
                        val pinpro = findViewById(R.id.pinpro) as LinearLayout
                        pinpro.visibility = View.VISIBLE
                    } else {
                        val pinpro = findViewById(R.id.pinpro) as LinearLayout
                        pinpro.visibility = View.GONE
                        (findViewById(R.id.statepro) as EditText).setText("")
                        (findViewById(R.id.citypro) as EditText).setText("")
                        (findViewById(R.id.pincodepro) as EditText).setText("")

                    }
                    shippingid = ""
                    ship = 0
                    albumList2!!.clear()
                    // With no payment method picked there is no fee to fetch, so the totals are
                    // redrawn at once. Otherwise setpayment refetches the fees and redraws when
                    // its reply arrives. The same choice recurs in every handler that resets ship.
                    if (pay == "") {
                        prepareData()
                    } else {
                        setpayment(pay)
                    }
                    prepareshipping()
                } else {
                    val pinpro = findViewById(R.id.pinpro) as LinearLayout
                    pinpro.visibility = View.GONE

                    shippingid = ""
                    dropcouname = ""
                    albumList2!!.clear()
                    prepareshipping()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        // The dialog is built once and reused. oneditadd, addressadd1, popCloseadd and
        // saveshipping all work on the same mView.
        val builder = AlertDialog.Builder(this)
        mView = layoutInflater.inflate(R.layout.changeaddress, null)
        builder.setView(mView)
        dialog = builder.create()


        SL_Fname = mView.findViewById(R.id.shipping_Fname) as EditText
        SL_Lname = mView.findViewById(R.id.shipping_Lname) as EditText
        SL_phone = mView.findViewById(R.id.shipping_phone) as EditText
        SL_addr1 = mView.findViewById(R.id.shipping_add1) as EditText
        SL_addr2 = mView.findViewById(R.id.shipping_add2) as EditText
        SL_city = mView.findViewById(R.id.shipping_city) as EditText
        SL_pcode = mView.findViewById(R.id.shipping_pcode) as EditText
        SL_state = mView.findViewById(R.id.shipping_state) as EditText

        // City, pincode and state in the dialog take plain text input.
        SL_city!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_pcode!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_state!!.setInputType(InputType.TYPE_CLASS_TEXT)

        val spinner3 = mView.findViewById(R.id.shipping_country1) as Spinner
        val adapter3 = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner3.adapter = adapter3

        // In the dialog, re-selecting the country of the address being edited brings back its
        // saved city and state. Any other choice clears both fields, and the pincode field shows
        // only for INDIA.
        spinner3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                var item = adapterView.getItemAtPosition(i).toString()
                if (item != "Select Country") {
                    SL_country = "INDIA"
                    if (SL_country == SL_country_old) {
                        if (SL_country_old == "INDIA") {
                            val pincode = mView.findViewById(R.id.shipping_pcodemain) as TextInputLayout
                            pincode.visibility = View.VISIBLE
                        } else {
                            val pincode = mView.findViewById(R.id.shipping_pcodemain) as TextInputLayout
                            pincode.visibility = View.GONE
                        }
                        (mView.findViewById(R.id.shipping_state) as EditText).setText(sl_state_defalut)
                        (mView.findViewById(R.id.shipping_city) as EditText).setText(sl_city_defalut)
                    } else {
                        if (SL_country == "INDIA") {
                            val pincode = mView.findViewById(R.id.shipping_pcodemain) as TextInputLayout
                            pincode.visibility = View.VISIBLE
                        } else {
                            val pincode = mView.findViewById(R.id.shipping_pcodemain) as TextInputLayout
                            pincode.visibility = View.GONE
                        }
                        (mView.findViewById(R.id.shipping_state) as EditText).setText("")
                        (mView.findViewById(R.id.shipping_city) as EditText).setText("")
                    }
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        //textWatcher Addlistener to get state & city according to pincode..

        SL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // A lookup fires every time the text reaches exactly six characters. That includes
                // oneditadd's setText, so the reply overwrites the city and state that oneditadd
                // just filled in.
                if (charSequence!!.length == 6) {
                    getcou(charSequence.toString(), "shipping")
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        BL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // Same six-character trigger for billing. setBillingValue's setText of a
                // six-character pincode therefore starts a lookup whose reply later replaces
                // BL_city and BL_state.
                if (charSequence!!.length == 6) {
                    getcou(charSequence.toString(), "billing")
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        (findViewById(R.id.donepincode_pro) as Button).setOnClickListener(object : OnClickListener {
            // Confirms the drop-ship pincode and turns submit back on. A six-character pin starts
            // a state and city lookup. A shorter or longer one clears those fields and sets
            // droppincode to 0. In both cases the chosen method and cost are reset and the methods
            // are reloaded.
            override fun onClick(view: View?) {
                buttonSubmit.isEnabled = true
                val pincode = findViewById(R.id.pincodepro) as EditText
                val pin = pincode.text
                // The length is counted on the raw text, so any six characters pass, and the
                // server lookup decides whether they form a known pincode.
                if (pin.length == 6) {
                    droppincode = "1"
                    getcou(pin.toString(), "drop")
                } else {
                    droppincode = "0"
                    (findViewById(R.id.statepro) as EditText).setText("")
                    (findViewById(R.id.citypro) as EditText).setText("")
                }

                ship = 0
                shippingid = ""
                albumList2!!.clear()
                if (pay == "") {
                    prepareData()
                } else {
                    setpayment(pay)
                }
                prepareshipping()
            }
        })

        (findViewById(R.id.pincodepro) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Submit stays disabled until the drop pincode is confirmed
                buttonSubmit.isEnabled = false
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        (findViewById(R.id.addressadd1) as ImageView).setOnClickListener(object : OnClickListener {
            // Opens the shared dialog for a new address. With oneditval empty, saveshipping sends
            // inc_val 1 and whatever shipaddid currently holds. The dialog's billing sections are
            // hidden so only the shipping form shows.
            override fun onClick(view: View?) {
                oneditval = ""
                dialog!!.show()
                (mView.findViewById(R.id.Billing_title) as LinearLayout).visibility = View.GONE
                (mView.findViewById(R.id.Billing_Information) as LinearLayout).visibility = View.GONE
                (mView.findViewById(R.id.Shipping_title) as LinearLayout).visibility = View.VISIBLE
            }
        })

        (mView.findViewById(R.id.popCloseadd) as ImageView).setOnClickListener(object : OnClickListener {
            // Closing discards the typed values and resets the country. The dialog views are
            // reused, so leftover text would otherwise show up on the next add or edit.
            override fun onClick(view: View?) {

                SL_Fname!!.setText("")
                SL_Lname!!.setText("")
                SL_phone!!.setText("")
                SL_addr1!!.setText("")
                SL_addr2!!.setText("")
                SL_city!!.setText("")
                SL_pcode!!.setText("")
                SL_state!!.setText("")
                (mView.findViewById(R.id.shipping_country1) as SearchableSpinner).setSelection(0)
                SL_country = "INDIA"
                dialog!!.dismiss()
            }
        })



        (mView.findViewById(R.id.save_Shipping) as Button).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {

                if (SL_country != "INDIA") {
                    SL_pcode!!.setText("")
                }
                if (SL_Fname!!.text.toString() != "" && SL_Lname!!.text.toString() != "" && SL_addr1!!.text.toString() != "" && SL_city!!.text.toString() != "" && SL_pcode!!.text.toString() != "" && (SL_state!!.text.toString() != "") && SL_country.toString() != "" && SL_phone!!.text.toString() != "") {

                    saveshipping()
                    val bt = mView.findViewById(R.id.save_Shipping) as Button
                    bt.text = "Loading.."
                    bt.isEnabled = false
                } else {
                    val snackbar = Snackbar
                            .make((mView.findViewById(R.id.changeadd) as LinearLayout), "All fields is required..", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                    // textAlignment exists only from API 17, so older devices position the
                    // snackbar text with gravity instead. The same check appears in every snackbar
                    // here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    // Showing the Snackbar
                    snackbar.show()
                }

            }
        })

        // Tapping the billing summary reloads the saved billing address. Because the type is not
        // edit, each loaded address also reloads the shipping methods.
        billingAddress.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                getBillingdata("add")

            }
        })


        editBilling!!.setOnClickListener(object : OnClickListener {
            // Switches to the billing edit form by hiding every other section, including submit.
            // It then reloads billing with type edit, which refreshes the form without starting a
            // shipping lookup.
            override fun onClick(view: View?) {

                Billing_detail_layout.visibility = View.VISIBLE
                billingAddress.visibility = View.GONE
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.GONE
                shipping_address.visibility = View.GONE
                (findViewById(R.id.dro) as CardView).visibility = View.GONE
                (findViewById(R.id.ddd1) as CardView).visibility = View.GONE
                check2.visibility = View.GONE
                drovisi.visibility = View.GONE
                buttonSubmit.visibility = View.GONE
                editBilling!!.visibility = View.GONE

                (findViewById(R.id.calshippro) as CardView).visibility = View.GONE
                (findViewById(R.id.payme) as CardView).visibility = View.GONE
                (findViewById(R.id.chargespro) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.selectedshipping) as CardView).visibility = View.GONE
                (findViewById(R.id.bankdetail) as CardView).visibility = View.GONE



                BL_Fname!!.requestFocus()
                getBillingdata("edit")
            }
        })
        (findViewById(R.id.showmore) as ImageView).setOnClickListener(object : OnClickListener {
            // Shows the saved-address list again in place of the selected-address card, so another
            // address can be picked.
            override fun onClick(view: View?) {
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.selectedshipping) as CardView).visibility = View.GONE
            }
        })
        editShipping!!.setOnClickListener(object : OnClickListener {
            // Shows the shipping edit section and hides the billing details and submit until
            // b_save_shipping restores them.
            override fun onClick(view: View?) {
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.GONE


                shipping_address.visibility = View.GONE
                shippingEditDetail.visibility = View.VISIBLE
                (findViewById(R.id.Billing_Details) as LinearLayout).visibility = View.GONE

                buttonSubmit.visibility = View.GONE
            }
        })

        save_Billing.setOnClickListener(View.OnClickListener {
            if (BL_gstN!!.text.toString() == "") {
                BL_gstN!!.setText("")
            }
            if (BL_Fname!!.text.toString() != "" && BL_Lname!!.text.toString() != "" && BL_addr1!!.text.toString() != "" && BL_addr2!!.text.toString() != "" && BL_city!!.text.toString() != "" && BL_pcode!!.text.toString() != "" && BL_state!!.text.toString() != "" && (BL_whats!!.text.toString() != "") && BL_phoneN!!.text.toString() != "" && BL_Email!!.text.toString() != "") {
                billingAddress.visibility = View.VISIBLE
                Billing_detail_layout.visibility = View.GONE
                check2.visibility = View.VISIBLE
                buttonSubmit.visibility = View.VISIBLE
                val bt = findViewById(R.id.edit_proceed_save_Billing) as Button
                bt.text = "Loading.."
                bt.isEnabled = false
                // The saved-address list comes back only in different-address mode.
                if (difadd == "1") {
                    (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.GONE
                }
                editBilling!!.visibility = View.VISIBLE

                (findViewById(R.id.dro) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.ddd1) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.calshippro) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.payme) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.chargespro) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.selectedshipping) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.bankdetail) as CardView).visibility = View.VISIBLE

                // The request starts after the layout has been restored. On an ok reply the
                // summary is rebuilt from the form as it reads at that moment.
                SaveBillingDetails()
            } else {
                val snackbar = Snackbar
                        .make((findViewById(R.id.locationeditadd) as RelativeLayout), "All fields is required..", Snackbar.LENGTH_LONG)

                val sbView = snackbar.view
                val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.colorPrimary))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.CENTER_VERTICAL
                }

                // Showing the Snackbar
                snackbar.show()
            }
        })


        (findViewById(R.id.popClose1) as ImageView).setOnClickListener(object : OnClickListener {
            // Leaves billing edit without saving and undoes editBilling's hiding. In
            // different-address mode, an empty radio_shipping text (no address picked yet) shows
            // the list, and otherwise shows the selected-address card. The drop-ship block and
            // bank details return according to dropship and pay.
            override fun onClick(view: View?) {
                billingAddress.visibility = View.VISIBLE
                Billing_detail_layout.visibility = View.GONE
                drovisi.visibility = View.GONE
                check2.visibility = View.VISIBLE

                buttonSubmit.visibility = View.VISIBLE
                editBilling!!.visibility = View.VISIBLE
                (findViewById(R.id.dro) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.ddd1) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.calshippro) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.payme) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.chargespro) as LinearLayout).visibility = View.VISIBLE
                if (difadd == "1") {
                    if ((findViewById(R.id.radio_shipping) as RadioButton).text.toString() == "") {

                        (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                    } else {
                        (findViewById(R.id.selectedshipping) as CardView).visibility = View.VISIBLE
                    }
                } else {
                    (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.GONE
                }

                if (dropship == "1") {
                    drovisi.visibility = View.VISIBLE
                } else {
                    drovisi.visibility = View.GONE
                }
                if (pay == "Direct Bank Transfer") {
                    (findViewById(R.id.bankdetail) as CardView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.bankdetail) as CardView).visibility = View.GONE
                }
            }
        })

        // Leaves the shipping edit section and brings back the list, billing details and submit.
        // Nothing is sent to the server.
        b_save_shipping.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {

                shipping_address.visibility = View.GONE
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE

                drovisi.visibility = View.GONE
                (findViewById(R.id.Billing_Details) as LinearLayout).visibility = View.VISIBLE

                buttonSubmit.visibility = View.VISIBLE
            }
        })

        buttonSubmit.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                (findViewById(R.id.proceed_submit1) as TextView).text = "Loading.."
                buttonSubmit.isEnabled = false
                if ((BL_addr1!!.text.toString() == "")) {
                    (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                    buttonSubmit.isEnabled = true
                    val snackbar = Snackbar
                            .make((findViewById(R.id.container) as RelativeLayout), "Please enter billing address", Snackbar.LENGTH_LONG)

                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    // Showing the Snackbar
                    snackbar.show()
                } else if (shippingid == "err") {

                    (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                    buttonSubmit.isEnabled = true
                    val snackbar = Snackbar
                            .make((findViewById(R.id.container) as RelativeLayout), "This Shipping method not provided service in this country or pincode", Snackbar.LENGTH_LONG)

                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    // Showing the Snackbar
                    snackbar.show()

                } else if (shippingid == "") {

                    (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                    buttonSubmit.isEnabled = true
                    if (dropship == "1") {
                        val snackbar = Snackbar
                                .make((findViewById(R.id.container) as RelativeLayout), "Select Shipping method Or enter proper country or pincode in dropshipping address", Snackbar.LENGTH_LONG)

                        val sbView = snackbar.view
                        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }

                        // Showing the Snackbar
                        snackbar.show()

                    } else if (difadd == "1") {
                        val snackbar = Snackbar
                                .make((findViewById(R.id.container) as RelativeLayout), "Select Shipping method Or enter proper country or pincode in shipping address", Snackbar.LENGTH_LONG)

                        val sbView = snackbar.view
                        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }

                        // Showing the Snackbar
                        snackbar.show()

                    } else {
                        val snackbar = Snackbar
                                .make((findViewById(R.id.container) as RelativeLayout), "Select Shipping method Or enter proper country or pincode in billing address", Snackbar.LENGTH_LONG)

                        val sbView = snackbar.view
                        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }

                        // Showing the Snackbar
                        snackbar.show()

                    }

                } else if (pay == "") {
                    (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                    buttonSubmit.isEnabled = true
                    val snackbar = Snackbar
                            .make((findViewById(R.id.container) as RelativeLayout), "Select Payment method", Snackbar.LENGTH_LONG)

                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    // Showing the Snackbar
                    snackbar.show()
                } else if (dropship == "1") {
                    // Drop-ship orders send the billing form as the S_ address. The recipient
                    // text, pincode1 from the last shipping request, the pin block's city and
                    // state and dropcouname are joined with spaces into toship1.
                    val toship1 = toship!!.text.toString()
                    val couname = dropcouname
                    val pincode = pincode1
                    val city = (findViewById(R.id.citypro) as EditText).text.toString()
                    val state = (findViewById(R.id.statepro) as EditText).text.toString()
                    val frmship1 = fromship!!.text.toString()
                    if (toship1 != "" && frmship1 != "") {

                        // On success the button stays disabled with the Loading label while the
                        // next screen opens.
                        val i1 = Intent(applicationContext, paymentgatway::class.java)

                        i1.putExtra("total", TOTAL)
                        i1.putExtra("paytype", pay)
                        i1.putExtra("shipping", ship.toString())
                        i1.putExtra("toship1", "$toship1 $pincode $city $state $couname")
                        i1.putExtra("fromship1", frmship1)
                        i1.putExtra("dropshipp", dropship)
                        i1.putExtra("sid", shippingid)
                        i1.putExtra("S_Fname", BL_Fname!!.text.toString())
                        i1.putExtra("S_Lname", BL_Lname!!.text.toString())
                        i1.putExtra("S_Add1", BL_addr1!!.text.toString())
                        i1.putExtra("S_Add2", BL_addr2!!.text.toString())
                        i1.putExtra("S_Pin", BL_pcode!!.text.toString())
                        i1.putExtra("S_City", BL_city!!.text.toString())
                        i1.putExtra("S_State", BL_state!!.text.toString())
                        i1.putExtra("S_Country", BL_country!!.toString())


                        i1.putExtra("Status", "ok")


                        startActivity(i1)
                    } else {

                        (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                        buttonSubmit.isEnabled = true
                        val snackbar = Snackbar
                                .make((findViewById(R.id.container) as RelativeLayout), "Plz fill Fromship and Toship", Snackbar.LENGTH_LONG)

                        val sbView = snackbar.view
                        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }

                        // Showing the Snackbar
                        snackbar.show()
                    }
                } else {

                    // Non-drop-ship orders send the S_ fields from the last onaddress call, which
                    // stay empty strings until an address is picked; difadd is not checked here.
                    val i1 = Intent(applicationContext, paymentgatway::class.java)

                    i1.putExtra("total", TOTAL)
                    i1.putExtra("paytype", pay)
                    i1.putExtra("shipping", ship.toString())
                    i1.putExtra("dropshipp", dropship)
                    i1.putExtra("sid", shippingid)
                    i1.putExtra("S_Fname", SL_Fname1)
                    i1.putExtra("S_Lname", SL_Lname1)
                    i1.putExtra("S_Add1", SL_addr11)
                    i1.putExtra("S_Add2", SL_addr21)
                    i1.putExtra("S_Pin", SL_pcode1)
                    i1.putExtra("S_City", SL_city1)
                    i1.putExtra("S_State", SL_state1)
                    i1.putExtra("S_Country", SL_country1)

                    i1.putExtra("Status", "ok")
                    startActivity(i1)

                }


            }
        })

        (findViewById(R.id.dropshipping1) as CheckBox).setOnCheckedChangeListener { compoundButton, b ->
            if (compoundButton.isChecked) {
                (findViewById(R.id.mobileallow) as CheckBox).visibility = View.GONE
                (findViewById(R.id.medropship) as EditText).visibility = View.VISIBLE
                (findViewById(R.id.samemobile) as CheckBox).visibility = View.VISIBLE
                // The drop-ship block appears with the box. The mobile-allow option is swapped for
                // the drop-ship mobile field and the same-number option.
                drovisi.visibility = View.VISIBLE
            } else {
                (findViewById(R.id.mobileallow) as CheckBox).visibility = View.VISIBLE
                (findViewById(R.id.medropship) as EditText).visibility = View.GONE
                drovisi.visibility = View.GONE
                (findViewById(R.id.samemobile) as CheckBox).visibility = View.GONE
            }


            // Both states reprice and reload the methods, because prepareshipping's destination
            // switches between the pin block and the difadd choice.
            albumList2!!.clear()
            if (compoundButton.isChecked) {

                dropship = "1"


                if (pay == "") {
                    prepareData()
                } else {
                    setpayment(pay)
                }
                prepareshipping()
            } else {

                dropship = "0"

                if (pay == "") {
                    prepareData()
                } else {
                    setpayment(pay)
                }
                prepareshipping()
            }
        }
        // Checking sets difadd to 1 and shows the saved-address list. Unchecking falls back to the
        // billing address. Both drop the chosen method and cost, then reprice and reload. Before
        // any address is picked, SL_country1 is empty, so the lookup sends an empty country, and a
        // refusal then shows no message.
        check2.setOnCheckedChangeListener { buttonView, isChecked ->
            albumList2!!.clear()
            if (check2.isChecked) {

                ship = 0
                shippingid = ""
                difadd = "1"
                shipping_address.visibility = View.GONE

                shippingEditDetail.visibility = View.GONE
                (findViewById(R.id.Billing_Details) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.selectedshipping) as CardView).visibility = View.GONE
                if (pay == "") {
                    prepareData()
                } else {
                    setpayment(pay)
                }
                prepareshipping()

            } else {
                ship = 0
                shippingid = ""
                difadd = "0"

                shipping_address.visibility = View.GONE
                buttonSubmit.visibility = View.VISIBLE
                (findViewById(R.id.Billing_Details) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.GONE

                shippingEditDetail.visibility = View.GONE

                (findViewById(R.id.selectedshipping) as CardView).visibility = View.GONE
                if (pay == "") {
                    prepareData()
                } else {
                    setpayment(pay)
                }
                prepareshipping()

            }
        }

        (findViewById(R.id.samemobile) as CheckBox).setOnCheckedChangeListener { compoundButton, b ->

            val allowwhats = findViewById(R.id.samemobile) as CheckBox
            // Checking copies the current phone number into the WhatsApp field and locks it.
            // Unchecking clears the field but leaves it disabled until the phone number is next
            // edited.
            if (allowwhats.isChecked) {
                (findViewById(R.id.edit_Billing_whatsno) as EditText).isEnabled = false

                (findViewById(R.id.edit_Billing_whatsno) as EditText).setText((findViewById(R.id.edit_Billing_phoneNumber) as EditText).text)

            } else {
                (findViewById(R.id.edit_Billing_whatsno) as EditText).setText("")
            }
        }


        (findViewById(R.id.edit_Billing_phoneNumber) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Any phone edit, including setBillingValue filling the field, unticks samemobile. Its
            // listener then clears WhatsApp, and setBillingValue writes WhatsApp after the phone,
            // so the loaded value stays.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                (findViewById(R.id.edit_Billing_whatsno) as EditText).isEnabled = true

                (findViewById(R.id.samemobile) as CheckBox).isChecked = false
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        // The list exists before any request runs, so getaddressdata's callback can fill it.
        albumList1 = ArrayList()

        adapter1 = shipradioAdapter(applicationContext, albumList1, this)

        recyclerView1 = findViewById(R.id.recycler_view_address) as RecyclerView
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView1!!.layoutManager = mLayoutManager
        // Single column with 2 dp converted to pixels. includeEdge gives every item the full
        // spacing on all four sides.
        recyclerView1!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView1!!.itemAnimator = DefaultItemAnimator()
        recyclerView1!!.adapter = adapter1


        //shipping


        albumList2 = ArrayList()

        // Gets this activity as its listener, like the other two adapters.
        this.adapter2 = shippingmethodAdapter(applicationContext, albumList2, this)

        recyclerView2 = findViewById(R.id.recycler_view_shippingtmethod1) as RecyclerView
        val mLayoutManager2 = GridLayoutManager(applicationContext, 1)
        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = this.adapter2

        //payment
        albumList3 = ArrayList()

        this.adapter3 = paymentmethodAdapter(applicationContext, albumList3, this)

        recyclerView3 = findViewById(R.id.recycler_view_paymentmethodpro) as RecyclerView
        val mLayoutManager3 = GridLayoutManager(applicationContext, 1)
        recyclerView3!!.layoutManager = mLayoutManager3
        recyclerView3!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView3!!.itemAnimator = DefaultItemAnimator()
        recyclerView3!!.adapter = this.adapter3

        // prepareData draws the first totals with ship 0 and no online charge. The three loads
        // then run in parallel. getBillingdata with type run starts a shipping lookup once the
        // billing address arrives.
        prepareData()
        getBillingdata("run")
        getaddressdata()
        getpaymentmethod()


    }

    /**
     * Opens the shared dialog on an existing saved address. It sets edit mode and the address id
     * for saveshipping, fills the fields with city, state and country upper-cased, and keeps city
     * and state as the values to restore when the same country is picked again. INDIA addresses
     * get their pincode shown. Others have the pincode blanked and its field hidden.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {

        oneditval = "1"
        shipaddid = setshipping_id

        SL_Fname!!.requestFocus()
        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        SL_phone!!.setText(edits_phone)

        // countryval holds only INDIA entries, so any other country gives -1 here.
        val s = UCharacter.toUpperCase(edits_country)
        val indexOf = countryval.indexOf(s)
        mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(indexOf)

        SL_country = UCharacter.toUpperCase(edits_country)
        SL_country_old = UCharacter.toUpperCase(edits_country)

        if (SL_country != "INDIA") {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.GONE)
            SL_pcode!!.setText("")
        } else {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.VISIBLE)
            // A six-character pincode fires the SL_pcode watcher, so the city and state set below
            // are later replaced by the lookup reply.
            SL_pcode!!.setText(edits_pin)
        }
        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))

        sl_city_defalut = UCharacter.toUpperCase(edits_city)
        sl_state_defalut = UCharacter.toUpperCase(edits_state)

        dialog!!.show()
        mView.findViewById<LinearLayout>(R.id.Billing_title).setVisibility(View.GONE)
        mView.findViewById<LinearLayout>(R.id.Billing_Information).setVisibility(View.GONE)
        mView.findViewById<LinearLayout>(R.id.Shipping_title).setVisibility(View.VISIBLE)
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest int. For example, 2
     * dp at density 2.0 gives 4 px, and at 1.5 gives 3 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Fetches the shipping methods for the current destination and refills albumList2. The
     * destination is the drop-ship pin block when dropship is 1, else the picked saved address
     * when difadd is 1, else the billing form. A pincode is sent only when that country is INDIA.
     * ship and shippingid are reset first, so any earlier method choice is dropped, and callers
     * reprice separately.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    internal fun prepareshipping() {

        ship = 0
        shippingid = ""


        // Blocks touches while the request runs. Both the response path and onFailure clear the
        // flag and hide the overlay.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.VISIBLE)

        if (dropship == "1") {
            couname = UCharacter.toUpperCase(dropcouname)
            if (couname == "INDIA") {
                pincode1 = findViewById<EditText>(R.id.pincodepro)!!.getText().toString()
            } else {
                pincode1 = ""
            }
        } else if (difadd == "1") {
            couname = UCharacter.toUpperCase(SL_country1)
            if (couname == "INDIA") {
                pincode1 = SL_pcode1
            } else {
                pincode1 = ""
            }
        } else {
            couname = UCharacter.toUpperCase(BL_country.toString())
            if (couname == "INDIA") {
                pincode1 = BL_pcode!!.getText().toString()
            } else {
                pincode1 = ""
            }
        }
        albumList2!!.clear()

        val Fid = session!!.userDetails["FID"]

        //creating our api
        val api2 = ApiInterface.Factory.create()

        // Sends an empty string where setshipping sends the chosen method id. This reply is read
        // for its shipping_method list, while setshipping's reply is read for shipping_cost.
        val call2: Call<shippingmethodResponse> = api2.Getshippingmethod(Fid!!, dropship, couname, "", pincode1)
        Log.e("Response:Call:", call2.toString())
        //finally performing the call
        call2.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
                    // Retrofit gives a null body for a non-2xx reply, so body()!! throws in that
                    // case.
                    val status = response.body()!!.status
                    val message_pin = response.body()!!.message_pin
                    if (status.equals("ok")) {

                        findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)

                        for (album in response.body()!!.shipping_method!!) {
                            val a = shippingmethod(album.title,
                                    album.id,
                                    album.price)
                            albumList2!!.add(a)
                        }
                        adapter2!!.notifyDataSetChanged()
                    } else {
                        if (couname.equals("INDIA")) {
                            if (pincode1 != "") {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()
                                findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
                                // throws when the response carries no message_pin
                                message_pin as CharSequence
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this " + pincode1 + " pincode", Snackbar.LENGTH_LONG)
                                // Changing snackbar background color
                                val snackbar_view = snackbar.view
                                val tv_snackbar_msg = snackbar_view.findViewById(R.id.snackbar_text) as TextView
                                snackbar_view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    tv_snackbar_msg.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                else
                                    tv_snackbar_msg.gravity = Gravity.BOTTOM

                                snackbar!!.show()
                            }
                        } else {
                            if (!couname.equals("")) {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this " + couname + " country", Snackbar.LENGTH_LONG)
                                // Changing snackbar background color
                                val snackbar_view = snackbar.view
                                val tv_snackbar_msg = snackbar_view.findViewById(R.id.snackbar_text) as TextView
                                snackbar_view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    tv_snackbar_msg.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                else
                                    tv_snackbar_msg.gravity = Gravity.BOTTOM

                                snackbar!!.show()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
            }
        })
    }

    /**
     * Looks up state and city for a pincode and writes them into the pair chosen by type: drop for
     * the pin block, shipping for the dialog, billing for the form. Any other type changes
     * nothing. No overlay is shown, and the reply can land after the user has typed over those
     * fields.
     */
    private fun getcou(pin: String, type: String) {

        //creating the call
        val call: Call<countryResponse> = ApiInterface.Factory.create().Getcountry(pin)

        Log.d("REQUEST", "" + call.toString())
        //finally performing the call
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val state_name = response.body()!!.state_name
                    val city_name = response.body()!!.city_name
                    if (type == "drop") {
                        findViewById<EditText>(R.id.statepro).setText(state_name.toString())
                        findViewById<EditText>(R.id.citypro).setText(city_name.toString())
                    }
                    if (type == "shipping") {
                        SL_state!!.setText(state_name.toString())
                        SL_city!!.setText(city_name.toString())
                    }
                    if (type == "billing") {
                        BL_state!!.setText(state_name.toString())
                        BL_city!!.setText(city_name.toString())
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
     * Loads the payment method titles, sending empty method, charge and ship arguments. setpayment
     * calls the same endpoint with the chosen method and ship value and reads the fees instead.
     */
    private fun getpaymentmethod() {
        val sid = session!!.userDetails["FID"]
        val apiInterface = ApiInterface.create()
        val call = apiInterface.Getpaymentmethod(sid!!, "", "", "")
        Log.e("Response:Call:", call!!.toString())
        albumList1!!.clear()
        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: Response<paymentmethodResponse>?) {
                if (response != null) {
                    if (response.body()!!.status.equals("ok")) {
                        val paymentMethods = response.body()!!.payment_method1
                        for (method in paymentMethods!!) {
                            val paymenth = paymentmethod(
                                    method.gateway_title)
                            albumList3!!.add(paymenth)
                        }
                        adapter3!!.notifyDataSetChanged()
                    }
                }


            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }


    /*billing detail*/
    @RequiresApi(Build.VERSION_CODES.N)
    internal fun SaveBillingDetails() {
        // Posts the billing form with 1 in the third argument; getBillingdata posts 0 there with
        // empty fields. FID must parse as an Int, or parseInt throws before the call is made.
        val sid = session!!.userDetails["FID"]
        val param = "Billing"
        val apiInterface = ApiInterface.create()
        val call = apiInterface.Getaddress(param, Integer.parseInt(sid!!), 1, 0, BL_Fname!!.text.toString(), BL_Lname!!.text.toString(), BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(), BL_pcode!!.text.toString(), BL_state!!.text.toString(), BL_country.toString(), BL_gstN!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_Email!!.text.toString(), "", "", "", "", "", "", "", "")
        call.enqueue(object : Callback<AddressResponse> {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<AddressResponse>?, response: Response<AddressResponse>?) {
                if (response != null) {
                    if (response.body()!!.status.equals("ok")) {

                        setBillingValue(BL_Fname!!.text.toString(), BL_Lname!!.text.toString(), BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(), BL_state!!.text.toString(), BL_pcode!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_country.toString(), BL_gstN!!.text.toString(), BL_Email!!.text.toString())
                    }
                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    /**
     * Loads the saved billing address and shows it through setBillingValue. Unless type is edit,
     * it then reloads the shipping methods for the billing destination. Each address in the reply
     * is applied in turn, so the last one wins, and each starts its own shipping lookup.
     */
    private fun getBillingdata(type: String) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val linearprogres= findViewById<LinearLayout>(R.id.laysecond)
        linearprogres.visibility=View.VISIBLE
        val progressBar =  findViewById<LinearLayout>(R.id.progressbarpro)

        progressBar.visibility = View.VISIBLE
        val sid = session!!.userDetails["FID"]
        val param = "Billing"
        val apiInterface = ApiInterface.create()
        val call = apiInterface.Getaddress(param, Integer.parseInt(sid!!), 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
        albumList!!.clear()

        call!!.enqueue(object : Callback<AddressResponse> {

            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call1: Call<AddressResponse>?, response1: Response<AddressResponse>?) {
                if (response1 != null) {
                    // Touches are re-enabled only on a response. onFailure leaves the window flag
                    // and overlay as they are.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    linearprogres.visibility=View.GONE
                    progressBar.visibility = View.GONE
                    if (response1.body()!!.status.equals("ok")) {

                        val addresses = response1.body()!!.address1
                        for (address in addresses!!) {
                            billingaddid = address.billing_id
                            bl_city_defalut = address.B_City
                            bl_state_defalut = address.B_State
                            setBillingValue(address.B_Fname, address.B_Lname, address.B_Addr1, address.B_Addr2, address.B_City, address.B_State, address.B_Pcode, address.B_Phone, address.B_whats, address.B_Country, address.B_GstN, address.B_Email)
                            if (type != "edit") {
                                albumList2!!.clear()
                                prepareshipping()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {

            }
        })



        // Each call sets this listener again, replacing the previous one with an identical
        // handler.
        findViewById<ImageView>(R.id.bankinfo1).setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(it.context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.showbankdetail, null)
            dialogBuilder.setView(dialogView)
            dialog23 = dialogBuilder.create()
            dialog23!!.show()
        }


    }

    /**
     * Restarts the screen with the intent it was opened with.
     */
    private fun ref() {
        finish()
        startActivity(intent)
    }


    /*shipping detail*/
    private fun getaddressdata() {
        // Reloads the saved shipping addresses and clears the id of any address being edited. It
        // sends 0 with empty fields, where saveshipping sends inc_val with the form.
        shipaddid = ""
        albumList1!!.clear()
        val sid = session!!.userDetails["FID"]
        val apiInterface = ApiInterface.create()
        val call = apiInterface.GetAddress1(Integer.parseInt(sid!!), 0, "", "", "", "", "", "", "", "", "", "")
        call.enqueue(object : Callback<ShipaddResponse> {

            override fun onResponse(call: Call<ShipaddResponse>, response1: Response<ShipaddResponse>?) {
                if (response1 != null) {
                    if (response1.body()!!.status.equals("ok")) {

                        for (response in response1.body()!!.shipadd!!) {
                            val shipAddress = ShipAddress(response.shipping_first_name, response.shipping_last_name, response.shipping_address_1, response.shipping_address_2, response.shipping_country, response.shipping_city, response.shipping_postcode, response.shipping_state, response.setshipping_id, response.shipping_phone_no)
                            albumList1!!.add(shipAddress)
                        }
                        adapter1!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun setBillingValue(b_Fname: String, b_Lname: String, b_Addr1: String, b_Addr2: String, b_City: String, b_State: String, b_Pcode: String, b_Phone: String, b_whats: String, b_Country: String, b_GstN: String, b_Email: String){
        var Billing_Addre = ""
        Billing_Addre += if ( b_Fname != ""){ "  ${b_Fname}" } else { "" }
        Billing_Addre += if ( b_Lname != ""){ " ${b_Lname}\n"} else { "\n" }
        Billing_Addre += if ( b_Addr1 != ""){ "  ${b_Addr1},"} else { " " }
        Billing_Addre += if ( b_Addr2 != ""){ "  ${b_Addr2},"} else { " " }
        if (b_Country == "INDIA")
        {
            Billing_Addre += if (b_Pcode != ""){ " ${b_Pcode},\n" } else { "\n" }
        }
        Billing_Addre += if ( b_City != ""){ "  ${b_City}, "} else { " " }
        Billing_Addre += if ( b_State != ""){ "  ${b_State},\n"} else { "\n" }
        Billing_Addre += if ( b_Country != ""){ "  ${b_Country}."} else { "" }

        radio_Billing_Addrs!!.text = Billing_Addre
        radio_Billing_Addrs!!.visibility = View.VISIBLE
        editBilling!!.visibility = View.VISIBLE
        BL_Fname!!.setText(b_Fname)
        BL_Lname!!.setText(b_Lname)
        BL_addr1!!.setText(b_Addr1)
        BL_addr2!!.setText(b_Addr2)
        findViewById<SearchableSpinner>(R.id.edit_Billing_country1).setSelection(countryval.indexOf(UCharacter.toUpperCase(b_Country) ))
        BL_country = UCharacter.toUpperCase(b_Country)
        BL_country_old = UCharacter.toUpperCase(b_Country)
        // Outside INDIA the pincode field is hidden and emptied, so prepareshipping then sends no
        // billing pincode.
        if(BL_country != "INDIA")
        {
            findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode).visibility =  View.GONE
            BL_pcode!!.setText("")
        } else {
            findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode).visibility = View.VISIBLE
            BL_pcode!!.setText(b_Pcode)
        }
        BL_city!!.setText(UCharacter.toUpperCase(b_City))
        BL_state!!.setText(UCharacter.toUpperCase(b_State))
        bl_city_defalut = UCharacter.toUpperCase(b_City)
        bl_state_defalut = UCharacter.toUpperCase(b_State)
        BL_gstN!!.setText(b_GstN)
        BL_phoneN!!.setText(b_Phone)
        BL_Email!!.setText(b_Email)
        BL_whats!!.setText(b_whats)
        bl_country = b_Country
        bl_pincode = b_Pcode
        // The add icon means no usable billing address is stored yet.
        editBilling!!.setImageResource(if(b_Fname == "" && b_Addr1 == ""){
            R.drawable.ic_addressadd
        }else{
            R.drawable.pensilicon
        })
    }

    /**
     * Called when a saved shipping address is picked. It stores the address as the
     * different-address destination and as the S_ fields for submit, shows it on radio_shipping
     * and hides the list. It then drops the previous method and cost, reprices and reloads the
     * methods. Unlike the billing summary, this one includes any given pincode whatever the
     * country.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, shipping_id: String) {
        shippingaddid = shipping_id
        ship = 0
        SL_Fname1 = s_fname
        SL_Lname1 = s_lname
        SL_addr11 = s_add1
        SL_addr21 = s_add2
        SL_pcode1 = s_pin
        SL_city1 = UCharacter.toUpperCase(s_city)
        SL_state1 = UCharacter.toUpperCase(s_state)
        SL_country1 = UCharacter.toUpperCase(s_country)

        shippingid = ""
        var address = ""
        findViewById<CardView>(R.id.selectedshipping).visibility = View.VISIBLE
        address += if ( s_fname != ""){ "  ${s_fname}" } else { "" }
        address += if ( s_lname != ""){ " ${s_lname}\n"} else { "\n" }
        address += if ( s_add1 != ""){ "  ${s_add1},"} else { " " }
        address += if ( s_add2 != ""){ "  ${s_add2},"} else { " " }
        address += if ( s_pin != ""){ " ${s_pin},\n"} else { "\n" }
        address += if ( s_city != ""){ "  ${s_city}"} else { "" }
        address += if ( s_city != ""){ " "} else { " " }
        address += if ( s_state != ""){ "  ${s_state},\n"} else { "\n" }
        address += if ( s_country != ""){ "  ${s_country}"} else { "" }
        address += "."
        findViewById<RadioButton>(R.id.radio_shipping)!!.text = address
        findViewById<CardView>(R.id.ShippingAddress1).visibility = View.GONE
        albumList2!!.clear()
        if(pay == "")
            prepareData()
        else
            setpayment(pay)
        prepareshipping()
    }

    /**
     * Posts the dialog form as a new address (inc_val 1) or as an edit of shipaddid (inc_val 3).
     * On an ok reply it shows the server message in green, clears and resets the dialog,
     * re-enables Save, closes it and reloads the saved list.
     */
    private fun saveshipping() {

        val userDetails = session!!.userDetails
        val fid = userDetails["FID"]
        val apiInterface = ApiInterface.Factory.create()
        // 3 when an existing address is being edited, 1 for a new one
        val inc_val = if (oneditval.equals("1")) {
            3
        } else {
            1
        }

        // FID must be an integer string, or toInt throws before the request is built.
        val call = apiInterface.GetAddress1(fid!!.toInt(), inc_val, SL_Fname!!.text.toString(), SL_Lname!!.text.toString(), SL_addr1!!.text.toString(), SL_addr2!!.text.toString(), SL_city!!.text.toString(), SL_pcode!!.text.toString(), SL_state!!.text.toString(), SL_country.toString(), shipaddid, SL_phone!!.text.toString())
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(call: Call<ShipaddResponse>, response: Response<ShipaddResponse>?) {
                if (response != null) {
                    val status = response.body()!!.status
                    val mymessage = response.body()!!.message
                    if (status == "ok") {
                        val snackbar = Snackbar.make(findViewById<View>(R.id.container) as RelativeLayout, mymessage as CharSequence, Snackbar.LENGTH_LONG)

                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()

                        SL_Fname!!.setText("")
                        SL_Lname!!.setText("")
                        SL_phone!!.setText("")
                        SL_addr1!!.setText("")
                        SL_addr2!!.setText("")
                        SL_city!!.setText("")
                        SL_pcode!!.setText("")
                        SL_state!!.setText("")
                        (mView.findViewById<View>(R.id.shipping_country1) as SearchableSpinner).setSelection(0)
                        SL_country = "INDIA"
                        (mView.findViewById<View>(R.id.save_Shipping) as Button).text = "Save"
                        (mView.findViewById<View>(R.id.save_Shipping) as Button).isEnabled = true

                        dialog!!.dismiss()
                        getaddressdata()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Starts the cost request and then records the id. Retrofit delivers the reply on the main
     * thread after this method returns, so an err written by the reply is not overwritten here.
     */
    @RequiresApi(24)
    override fun onshipping(value: String) {
        setshipping(value)
        shippingid = value
    }

    /**
     * Redraws the price breakdown from productcharge, GST plus newgst, ship and onlinecharge, and
     * keeps string copies of each figure. With 1000, 180, 20, 50 and 25 it shows GST 200.00, Total
     * 1250.00 and Grand Total 1275.00. With TOTAL 100, that line is labelled Sub Total and a net
     * 1175.00 follows. It also empties shipaddid.
     */
    fun prepareData() {
        shipaddid = ""
        val totalgst = GST.toFloat() + newgst
        // Both branches compute the same figures. Only the discount branch relabels the grand
        // total as Sub Total and adds the Discount and net rows.
        if (TOTAL == "") {
            val sub_total = productcharge.toFloat()
            (findViewById<View>(R.id.product_chargepro) as TextView).text = "\u20B9 " + String.format("%.2f", productcharge.toFloat())
            productprice = productcharge
            (findViewById<View>(R.id.textView15pro) as TextView).text = "Gst"
            (findViewById<View>(R.id.textView17pro) as TextView).text = "\u20B9 " + String.format("%.2f", totalgst)
            productgst = java.lang.Float.toString(totalgst)
            (findViewById<View>(R.id.textView18pro) as TextView).text = "Shipping Charge ( $totweight1 Kg )"
            (findViewById<View>(R.id.total_pricepro) as TextView).text = "\u20B9 " + String.format("%.2f", ship.toFloat())
            shipmethodprice = ship.toString()
            (findViewById<View>(R.id.shipcostpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.shipchpro) as TextView).text = "Total"
            // ship is an Int, and adding it to the Float sum gives a Float total.
            val total = ship + (sub_total + totalgst)
            (findViewById<View>(R.id.shipchamtpro) as TextView).text = "\u20B9 " + String.format("%.2f", total)
            (findViewById<View>(R.id.onlinechargepro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.onlinechapro) as TextView).text = "Online Charge"
            val online_charge = onlinecharge.toFloat()
            (findViewById<View>(R.id.gstpro) as TextView).text = "\u20B9 " + String.format("%.2f", online_charge)
            paymentmethodpri = java.lang.Float.toString(online_charge)
            (findViewById<View>(R.id.gtotpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.subtotpro) as TextView).text = "Grand Total"
            val grand_total = total + online_charge
            (findViewById<View>(R.id.grand_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", grand_total)
            fullgrandtot = java.lang.Float.toString(grand_total)

        } else {
            val sub_total = productcharge.toFloat()
            (findViewById<View>(R.id.product_chargepro) as TextView).text = "\u20B9 " + String.format("%.2f", productcharge.toFloat())
            productprice = productcharge
            (findViewById<View>(R.id.textView15pro) as TextView).text = "Gst"
            (findViewById<View>(R.id.textView17pro) as TextView).text = "\u20B9 " + String.format("%.2f", totalgst)
            productgst = java.lang.Float.toString(totalgst)
            (findViewById<View>(R.id.textView18pro) as TextView).text = "Shipping Charge ( $totweight1 Kg )"
            (findViewById<View>(R.id.total_pricepro) as TextView).text = "\u20B9 " + String.format("%.2f", ship.toFloat())
            shipmethodprice = ship.toString()
            (findViewById<View>(R.id.shipcostpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.shipchpro) as TextView).text = "Total"
            val total = ship + (sub_total + totalgst)
            (findViewById<View>(R.id.shipchamtpro) as TextView).text = "\u20B9 " + String.format("%.2f", total)
            (findViewById<View>(R.id.onlinechargepro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.onlinechapro) as TextView).text = "Online Charge"
            val online_charge = onlinecharge.toFloat()
            (findViewById<View>(R.id.gstpro) as TextView).text = "\u20B9 " + String.format("%.2f", online_charge)
            paymentmethodpri = java.lang.Float.toString(online_charge)
            (findViewById<View>(R.id.gtotpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.subtotpro) as TextView).text = "Sub Total"
            val grand_total = total + online_charge
            (findViewById<View>(R.id.grand_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", grand_total)

            // TOTAL holds the discount amount
            (findViewById<View>(R.id.netlayoutpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.nettext) as TextView).text = "Discount"
            (findViewById<View>(R.id.onchargepro) as TextView).text = "- \u20B9 " + String.format("%.2f", TOTAL.toFloat())
            (findViewById<View>(R.id.nettotlaypro) as LinearLayout).visibility = View.VISIBLE
            val net_total = total + online_charge - TOTAL.toFloat()
            (findViewById<View>(R.id.net_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", net_total)
            fullgrandtot = java.lang.Float.toString(net_total)
        }
    }

    /**
     * Fetches the cost of the chosen method for the same destination prepareshipping would use,
     * then reprices. In different-address mode it uses SL_country1 as stored, which onaddress
     * already upper-cased.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setshipping(value: String) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val progress = findViewById<View>(R.id.laysecond) as LinearLayout
        progress.visibility = View.VISIBLE
        val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
        progress1.visibility = View.VISIBLE
        if (dropship == "1") {
            var pcode: EditText;
            couname = UCharacter.toUpperCase(dropcouname)
            if (couname == "INDIA") {
                pcode = findViewById<EditText>(R.id.pincodepro)!!
                pincode1 = pcode.text.toString()
            } else {
                pincode1 = ""
            }
        } else if (difadd == "1") {
            couname = SL_country1
            if (couname == "INDIA") {
                pincode1 = SL_pcode1
            } else {
                pincode1 = ""
            }
        } else {
            var pcode: EditText

            couname = UCharacter.toUpperCase(BL_country.toString())
            if (couname == "INDIA") {

                pcode = BL_pcode!!
                pincode1 = pcode.text.toString()
            } else {
                pincode1 = ""
            }
        }
        val user = session!!.userDetails
        var FID: String? = user["FID"]
        val apiService =
                ApiInterface.create()
        val call = apiService.Getshippingmethod(FID!!, dropship, couname, value, pincode1)

        call.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: retrofit2.Response<shippingmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                    progress.visibility = View.GONE
                    val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                    progress1.visibility = View.GONE
                    // A status other than ok leaves ship and shippingid untouched and draws
                    // nothing new.
                    if (response!!.body()!!.status.equals("ok", ignoreCase = true)) {
                        val ShippingCost1 = response.body()!!.shipping_cost
                        val message_pin = response.body()!!.message_pin
                        if (message_pin.equals("ok", ignoreCase = true)) {
                            // shipping_cost must be an integer string: 50 parses, but 50.5 makes
                            // parseInt throw.
                            ship = Integer.parseInt(ShippingCost1!!)
                            if (pay == "") {
                                prepareData()
                            } else {
                                setpayment(pay)
                            }
                        } else {
                            // err blocks the submit until another method is chosen or a
                            // destination change resets shippingid.
                            shippingid = "err"
                            ship = 0
                            val snackbar = Snackbar
                                    .make(findViewById<View>(R.id.container) as RelativeLayout, "$message_pin ,Choose another shipping method", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else

                                textView.gravity = Gravity.BOTTOM;

                            snackbar
                                    .show()
                            // Redraws with ship 0 without calling setpayment, so the online charge
                            // and fee from the last setpayment reply stay in the totals.
                            prepareData()

                        }

                    }
                } else
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()

            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                progress.visibility = View.GONE
                val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                progress1.visibility = View.GONE

                Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()


            }
        }
        )


    }

    /**
     * Called when a payment method is picked. setpayment gets the value directly, so updating pay
     * afterwards is enough for later handlers. Bank details show only for Direct Bank Transfer,
     * and popClose1 applies the same rule.
     */
    override fun onpayment(value: String) {

        setpayment(value)
        pay = value
        if (value == "Direct Bank Transfer") {
            findViewById<CardView>(R.id.bankdetail).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.bankdetail).visibility = View.GONE
        }
    }

    /**
     * Asks the payment endpoint for the fees of one method, sending the ship value current at call
     * time. It stores onlinecharge_cost and payment_fees and then redraws the totals. On a non-ok
     * status the previous fees are kept.
     */
    fun setpayment(value: String) {

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val progress = findViewById<View>(R.id.laysecond) as LinearLayout
        progress.visibility = View.VISIBLE
        val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
        progress1.visibility = View.VISIBLE

        val user = session!!.userDetails
        var FID: String? = user["FID"]
        val apiService =
                ApiInterface.create()
        val call = apiService.Getpaymentmethod(FID!!, value, "0", ship.toString())

        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: retrofit2.Response<paymentmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                    progress.visibility = View.GONE
                    val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                    progress1.visibility = View.GONE
                    if (response!!.body()!!.status.equals("ok", ignoreCase = true)) {

                        var onlinecharge1 = response!!.body()!!.onlinecharge_cost.toString();
                        // payment_fees is force-unwrapped, so an ok reply without it throws here.
                        newgst = response!!.body()!!.payment_fees!!.toFloat()

                        onlinecharge = onlinecharge1.toDouble()

                        prepareData()
                    }
                } else
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()

            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                progress.visibility = View.GONE
                val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                progress1.visibility = View.GONE

            }
        }
        )


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including Home/Up, goes back
        onBackPressed()

        // Returning true marks the item as handled.
        return true
    }

    /**
     * Sets item offsets for a grid of spanCount columns. With includeEdge, adjacent columns share
     * exactly spacing between them and the outer edges get full spacing. For 3 columns and 9 px,
     * left/right are 9/3, 6/6 and 3/9. Without includeEdge only the inner gaps and the tops below
     * the first row get spacing.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // The column comes from the adapter position. For 3 columns, position 4 is in column
            // 1.
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets a top offset. Every other row is separated by the bottom
                // offset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }


    }

}
