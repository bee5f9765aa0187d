package com.synelia.synelia.Activities

import android.content.Intent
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
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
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
import com.synelia.synelia.CardView.Address
import com.synelia.synelia.CardView.ShipAddress
import com.synelia.synelia.CardView.paymentmethod
import com.synelia.synelia.CardView.paymentmethodAdapter
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shippingmethodAdapter
import com.synelia.synelia.CardView.shipradioAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

/**
 * The checkout screen gathers billing, shipping or drop-ship address, shipping method and payment
 * method. It then hands them to paymentgatway.
 */
class Proceed : AppCompatActivity() ,OnItemClick {

    private var albumList: MutableList<Address>? = null
    private var albumList1: MutableList<ShipAddress>? = null
    internal var albumList2: MutableList<shippingmethod>? = null
    private var albumList3: MutableList<paymentmethod>? = null


    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null

    private var adapter1: shipradioAdapter? = null
    private var adapter2: shippingmethodAdapter? = null
    private var adapter3: paymentmethodAdapter? = null


    var editBilling: ImageView? = null
    var editShipping: ImageView? = null

    var BL_Fname: EditText? = null
    var BL_Lname: EditText? = null
    var BL_addr1: EditText? = null
    var BL_addr2: EditText? = null
    var BL_city: EditText? = null
    var BL_pcode: EditText? = null
    var BL_state: EditText? = null
    var BL_whats: EditText? = null
    var BL_phoneN: EditText? = null
    var BL_gstN: EditText? = null
    var BL_Email: EditText? = null

    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_phone: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    var toship: EditText? = null
    var fromship: EditText? = null

    private lateinit var mView: View
    private var dialog: AlertDialog? = null

    var radio_Billing_Addrs: RadioButton? = null
    var radio_Shipping_Addrs: RadioButton? = null

    /**
     * The order amounts arrive as text from the launching intent and are passed on unchanged as
     * text.
     */
    var TOTAL = ""
    var GST = ""
    var productcharge = ""
    var GRANDTOTAL = ""
    /**
     * pay holds the chosen payment method's name, or "" if none is chosen yet.
     */
    internal var pay: String = ""
    internal var shippingid: String = ""
    /**
     * ship is the shipping charge. It is reset to 0 whenever the destination or shipping mode
     * changes.
     */
    internal var ship: Int = 0




    /**
     * countryval holds only the "INDIA" entries of countryval1, the raw list from the intent. All
     * country spinners share it.
     */
    var countryval: ArrayList<String> = ArrayList()
    var countryval1: ArrayList<String> = ArrayList()

    private var session: SessionManagement? = null

    var bl_country: String = ""


    /**
     * pincode1 is the drop-ship pincode sent at submit. dropcouname is the upper-cased drop
     * country, "" when none. droppincode is "1" or "0" depending on whether the Done press had a
     * 6-character pin.
     */
    private var pincode1 = ""
    private var dropcouname = ""
    private var droppincode = ""
    private var totweight1 = ""

    /**
     * android.icu.lang.UCharacter needs API 24 (N), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.proceed)

        Log.e("Activity:", "Proceed")

        albumList = ArrayList()

        // This needs a theme with an action bar; otherwise supportActionBar is null and `!!`
        // throws.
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


        // These extra keys must match what the launching screen puts.
        val intent = intent
        TOTAL = intent.getStringExtra("coutotal")
        GST = intent.getStringExtra("gst")
        GRANDTOTAL = intent.getStringExtra("grandtot")
        productcharge = intent.getStringExtra("productcharge")
        totweight1 = intent.getStringExtra("totweight1")
        // The "countryval" extra must be present: casting a null extra to the non-null
        // ArrayList<String> throws, so the screen fails at launch.
        countryval1 = intent.getSerializableExtra("countryval") as ArrayList<String>

        // Only entries exactly equal to "INDIA" are kept. The comparison is case-sensitive and
        // duplicates are kept. For example ["Select Country", "INDIA", "USA"] becomes ["INDIA"].
        // If the extra has no "INDIA", all three country spinners are empty.
        for (i in countryval1.indices) {
            if (countryval1[i] == "INDIA") {
                countryval.add(countryval1[i])
            }
        }


        val spinner = findViewById(R.id.biladdresscountry) as Spinner
        val adapter = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                var item: String = adapterView.getItemAtPosition(i).toString()

                if (item != "Select Country") {
                    BL_country = item
                    // When the picked country equals the saved one, the saved state and city are
                    // restored. On a different country they are cleared because they belonged to
                    // the old one. The pincode field is shown for INDIA and hidden for other new
                    // countries.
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

        val spinner2 = findViewById(R.id.chocou) as Spinner
        val adapter2 = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner2.adapter = adapter2
        // spinner2 is preselected on "INDIA" and then disabled, so the drop-ship country cannot be
        // changed by the user. Its listener still runs for the initial selection, once layout has
        // happened after onCreate returns. By then albumList2 has been assigned further down in
        // onCreate, so the `!!` on albumList2 inside the listener depends on that assignment
        // staying in onCreate.
        spinner2.setSelection(countryval.indexOf(UCharacter.toUpperCase("INDIA")))
        spinner2.isEnabled = false

        spinner2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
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
                    // A change of destination invalidates the chosen shipping method and its
                    // charge. The id and charge are reset and the method list is emptied before it
                    // is rebuilt. shippingid "" means no method is chosen; "err" means the method
                    // does not serve the destination.
                    shippingid = ""
                    ship = 0
                    albumList2!!.clear()
                    // With no payment method chosen yet, prepareData() runs. Otherwise
                    // setpayment(pay) re-applies the current one. prepareshipping() then rebuilds
                    // the shipping methods for the new destination.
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

        val builder = AlertDialog.Builder(this)
        // The address dialog is inflated once and reused. The SL_* fields live inside mView, so
        // they must be found through mView, not the activity.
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

        SL_city!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_pcode!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_state!!.setInputType(InputType.TYPE_CLASS_TEXT)

        val spinner3 = mView.findViewById(R.id.shipping_country1) as Spinner
        val adapter3 = ArrayAdapter(this@Proceed, android.R.layout.simple_spinner_dropdown_item, countryval)
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner3.adapter = adapter3

        spinner3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                var item = adapterView.getItemAtPosition(i).toString()
                if (item != "Select Country") {
                    // The shipping country is always set to "INDIA", whichever item is picked.
                    // State and city are restored from the saved defaults only when this matches
                    // the previously saved country; otherwise they are cleared.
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

                // The lookup fires only at exactly 6 characters, the length of an Indian PIN code.
                // A 7th character does not fire it again, and deleting back to 5 does not clear
                // the state and city it filled. The second argument of getcou picks the form to
                // fill: "shipping", "billing" or "drop".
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

                if (charSequence!!.length == 6) {
                    getcou(charSequence.toString(), "billing")
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        (findViewById(R.id.donepincode_pro) as Button).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // Submit is re-enabled here; the pincodepro watcher disables it on every edit.
                buttonSubmit.isEnabled = true
                val pincode = findViewById(R.id.pincodepro) as EditText
                val pin = pincode.text
                // A 6-character pin is looked up and marks droppincode "1". Anything shorter marks
                // "0" and clears state and city. In both cases the shipping selection is reset,
                // because its charge depends on the drop destination.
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

            // This also fires for programmatic setText. Clearing pincodepro when the drop country
            // changes therefore disables submit as well, until Done is pressed again.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Submit stays disabled until the drop pincode is confirmed
                buttonSubmit.isEnabled = false
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        (findViewById(R.id.addressadd1) as ImageView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // The dialog opens for a new address with only the shipping section visible.
                setOneditval("")
                dialog!!.show()
                (mView.findViewById(R.id.Billing_title) as LinearLayout).visibility = View.GONE
                (mView.findViewById(R.id.Billing_Information) as LinearLayout).visibility = View.GONE
                (mView.findViewById(R.id.Shipping_title) as LinearLayout).visibility = View.VISIBLE
            }
        })

        (mView.findViewById(R.id.popCloseadd) as ImageView).setOnClickListener(object : OnClickListener {
            // Closing discards the typed address, resets the country spinner to its first item and
            // resets the country to "INDIA".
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

                // A pincode is kept only when the shipping country is INDIA.
                if (SL_country != "INDIA") {
                    SL_pcode!!.setText("")
                }
                if (SL_Fname!!.text.toString() != "" && SL_Lname!!.text.toString() != "" && SL_addr1!!.text.toString() != "" && SL_city!!.text.toString() != "" && SL_pcode!!.text.toString() != "" && (SL_state!!.text.toString() != "") && SL_country.toString() != "" && SL_phone!!.text.toString() != "") {

                    saveshipping()
                    // The save button stays disabled and labelled "Loading.." so a second tap
                    // cannot save twice.
                    val bt = mView.findViewById(R.id.save_Shipping) as Button
                    bt.text = "Loading.."
                    bt.isEnabled = false
                } else {
                    val snackbar = Snackbar
                            .make((mView.findViewById(R.id.changeadd) as LinearLayout), "All fields is required..", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                    // View.setTextAlignment needs API 17; older devices fall back to gravity.
                    if (Build.VERSION.SDK_INT >= 17) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    // Showing the Snackbar
                    snackbar.show()
                }

            }
        })

        billingAddress.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                getBillingdata("add")

            }
        })


        // Editing billing hides every other section so only the billing form is shown. Save
        // Billing or popClose1 brings the sections back.
        editBilling!!.setOnClickListener(object : OnClickListener {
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
            override fun onClick(view: View?) {
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.selectedshipping) as CardView).visibility = View.GONE
            }
        })
        editShipping!!.setOnClickListener(object : OnClickListener {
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
                // The shipping address card is restored only when a different shipping address is
                // in use.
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

                saveBilling()
            } else {
                val snackbar = Snackbar
                        .make((findViewById(R.id.locationeditadd) as RelativeLayout), "All fields is required..", Snackbar.LENGTH_LONG)

                val sbView = snackbar.view
                val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.colorPrimary))
                if (Build.VERSION.SDK_INT >= 17) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.CENTER_VERTICAL
                }

                // Showing the Snackbar
                snackbar.show()
            }
        })


        (findViewById(R.id.popClose1) as ImageView).setOnClickListener(object : OnClickListener {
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
                // With a different shipping address and none chosen yet (empty radio_shipping
                // text), the address list is shown. Otherwise the card with the selected address
                // is shown.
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
                // The bank details card is shown only for the "Direct Bank Transfer" payment
                // method.
                if (pay == "Direct Bank Transfer") {
                    (findViewById(R.id.bankdetail) as CardView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.bankdetail) as CardView).visibility = View.GONE
                }
            }
        })

        b_save_shipping.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {

                shipping_address.visibility = View.GONE
                (findViewById(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE

                drovisi.visibility = View.GONE
                (findViewById(R.id.Billing_Details) as LinearLayout).visibility = View.VISIBLE

                buttonSubmit.visibility = View.VISIBLE
            }
        })

        // The button is disabled and labelled "Loading.." first, so a second tap cannot submit
        // twice. Every failing check restores "Submit" and re-enables it. The checks run in order:
        // billing address, unserviceable method, no method, no payment, then the drop-ship fields.
        // The success paths leave it disabled while paymentgatway starts.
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
                    if (Build.VERSION.SDK_INT >= 17) {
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
                    if (Build.VERSION.SDK_INT >= 17) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    // Showing the Snackbar
                    snackbar.show()

                } else if (shippingid == "") {

                    (findViewById(R.id.proceed_submit1) as TextView).text = "Submit"
                    buttonSubmit.isEnabled = true
                    // The message names the address that decides shipping. The drop-ship address
                    // wins over a different shipping address, which wins over billing.
                    if (dropship == "1") {
                        val snackbar = Snackbar
                                .make((findViewById(R.id.container) as RelativeLayout), "Select Shipping method Or enter proper country or pincode in dropshipping address", Snackbar.LENGTH_LONG)

                        val sbView = snackbar.view
                        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= 17) {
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
                        if (Build.VERSION.SDK_INT >= 17) {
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
                        if (Build.VERSION.SDK_INT >= 17) {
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
                    if (Build.VERSION.SDK_INT >= 17) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    // Showing the Snackbar
                    snackbar.show()
                } else if (dropship == "1") {
                    // In drop-ship mode the pincode comes from pincode1, not from the pincodepro
                    // field. The ship-to text is joined with single spaces. For example toship
                    // "Unit 4", pin "411001", city "Pune", state "Maharashtra" and country "INDIA"
                    // give "Unit 4 411001 Pune Maharashtra INDIA". Empty parts leave doubled
                    // spaces.
                    val toship1 = toship!!.text.toString()
                    val couname = dropcouname
                    val pincode = pincode1
                    val city = (findViewById(R.id.citypro) as EditText).text.toString()
                    val state = (findViewById(R.id.statepro) as EditText).text.toString()
                    val frmship1 = fromship!!.text.toString()
                    if (toship1 != "" && frmship1 != "") {

                        val i1 = Intent(applicationContext, paymentgatway::class.java)

                        i1.putExtra("total", TOTAL)
                        i1.putExtra("paytype", pay)
                        // The charge is sent as the text of an Int, "0" when no method has set it.
                        i1.putExtra("shipping", ship.toString())
                        i1.putExtra("toship1", "$toship1 $pincode $city $state $couname")
                        i1.putExtra("fromship1", frmship1)
                        i1.putExtra("dropshipp", dropship)
                        i1.putExtra("sid", shippingid)
                        // For drop shipping the S_* extras carry the billing form fields. In the
                        // plain branch below they carry the selected shipping values. The keys
                        // must match what paymentgatway reads.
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
                        if (Build.VERSION.SDK_INT >= 17) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }

                        // Showing the Snackbar
                        snackbar.show()
                    }
                } else {

                    val i1 = Intent(applicationContext, paymentgatway::class.java)

                    i1.putExtra("total", TOTAL)
                    i1.putExtra("paytype", pay)
                    i1.putExtra("shipping", ship.toString())
                    i1.putExtra("dropshipp", dropship)
                    i1.putExtra("sid", shippingid)
                    i1.putExtra("S_Fname", sL_Fname1)
                    i1.putExtra("S_Lname", sL_Lname1)
                    i1.putExtra("S_Add1", sL_addr11)
                    i1.putExtra("S_Add2", sL_addr21)
                    i1.putExtra("S_Pin", sL_pcode1)
                    i1.putExtra("S_City", sL_city1)
                    i1.putExtra("S_State", sL_state1)
                    i1.putExtra("S_Country", sL_country1)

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
                drovisi.visibility = View.VISIBLE
            } else {
                (findViewById(R.id.mobileallow) as CheckBox).visibility = View.VISIBLE
                (findViewById(R.id.medropship) as EditText).visibility = View.GONE
                drovisi.visibility = View.GONE
                (findViewById(R.id.samemobile) as CheckBox).visibility = View.GONE
            }


            albumList2!!.clear()
            if (compoundButton.isChecked) {

                // dropship "1" marks drop shipping. The submit handler then sends the ship-to and
                // ship-from fields with the billing details.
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
        // difadd "1" means shipping goes to an address other than billing. Both branches reset
        // charge and method id, because the destination changes.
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
            // When checked, the WhatsApp number becomes a locked copy of the phone number.
            // Unchecking clears it.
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

            // Editing the phone unlocks the WhatsApp field and unchecks samemobile. If it was
            // checked, that uncheck runs its listener, which clears the copied number. If it was
            // already unchecked, no callback fires.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                (findViewById(R.id.edit_Billing_whatsno) as EditText).isEnabled = true

                (findViewById(R.id.samemobile) as CheckBox).isChecked = false
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })


        albumList1 = ArrayList()

        // Each list is a single-column grid with 2dp spacing. The same list object is handed to
        // its adapter, and this screen refills it.
        adapter1 = shipradioAdapter(applicationContext, albumList1, this)

        recyclerView1 = findViewById(R.id.recycler_view_address) as RecyclerView
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView1!!.layoutManager = mLayoutManager
        recyclerView1!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView1!!.itemAnimator = DefaultItemAnimator()
        recyclerView1!!.adapter = adapter1


        //shipping


        albumList2 = ArrayList()

        adapter2 = shippingmethodAdapter(applicationContext, albumList2, this)

        recyclerView2 = findViewById(R.id.recycler_view_shippingtmethod1) as RecyclerView
        val mLayoutManager2 = GridLayoutManager(applicationContext, 1)
        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2

        //payment
        albumList3 = ArrayList()

        adapter3 = paymentmethodAdapter(applicationContext, albumList3, this)

        recyclerView3 = findViewById(R.id.recycler_view_paymentmethodpro) as RecyclerView
        val mLayoutManager3 = GridLayoutManager(applicationContext, 1)
        recyclerView3!!.layoutManager = mLayoutManager3
        recyclerView3!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView3!!.itemAnimator = DefaultItemAnimator()
        recyclerView3!!.adapter = adapter3

        // The initial load order: payment totals, billing data, saved shipping addresses, then
        // payment methods.
        prepareData()
        getBillingdata("run")
        getaddressdata()
        getpaymentmethod()


    }

}
