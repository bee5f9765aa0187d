/*
 * Shows the signed-in user's profile and saved shipping addresses, and lets the user edit the
 * profile and add, edit or delete addresses through two dialogs that onCreate builds once. The
 * profile values come from SessionManagement. The addresses and the country list come from
 * ApiInterface calls queued with Retrofit, and their callbacks update the views, albumList1 and
 * countryval. The address dialog's fields, SL_country, SL_country_old, shipaddid and the saved
 * city and state defaults are shared by several parts: the add and close buttons, the oneditadd
 * callback, the country spinner listener, the pincode watcher and saveshipping. onCreate must bind
 * every dialog field before prepareData runs, because prepareData writes to those fields. A
 * successful profile save and the refresh button both restart the activity with its launch intent.
 */
package com.synelia.synelia.Activities

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.AddressAdapter
import com.synelia.synelia.CardView.ShipAddress
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.ShipaddResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAccount : Activity(), OnItemClick {
    /**
     * Built in onCreate over albumList1 and this activity as its OnItemClick. prepareData calls
     * notifyDataSetChanged on it after refilling that list.
     */
    private var adapter1: AddressAdapter? = null
    internal var session: SessionManagement? = null
    /**
     * The session's "FID" converted with toString(), so a missing key gives the text "null".
     * saveuserdetail passes it back to session.setId. The network methods read "FID" from the
     * session again instead of using this field.
     */
    var userid: String = ""
    /**
     * Empty while a new address is being entered, and set to the address id by oneditadd.
     * saveshipping sends it with the form. The add button, the close button and prepareData do not
     * all reset it: only the add and close buttons clear it.
     */
    var shipaddid: String = ""
    var oneditval: String = ""
    /**
     * The SL_ fields point at views inside mView (the address dialog) and stay null until onCreate
     * binds them. Any method that uses them with !! must therefore run after onCreate has bound
     * them.
     */
    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    var SL_phone: EditText? = null
    /**
     * Backing list of adapter1. prepareData clears it and refills it from the server response.
     */
    private val albumList1 = mutableListOf<ShipAddress>()
    /**
     * The inflated changeaddress layout, which is the content of dialog. mView1 holds the
     * changeprofile layout, which is the content of dialog1.
     */
    private var mView: View? = null
    private var mView1: View? = null
    private var dialog: android.support.v7.app.AlertDialog? = null
    private var dialog1: android.support.v7.app.AlertDialog? = null
    var useremail: EditText? = null
    var userfname: EditText? = null
    var userlname: EditText? = null
    var usermobile: EditText? = null
    var userwhats: EditText? = null
    private var order_layout: LinearLayout? = null
    private var Hide_order_layout: LinearLayout? = null
    private var No_order_layout: LinearLayout? = null
    /**
     * The country picked for the form. An empty value counts as no choice, and the save button
     * then rejects the form. It is set by the spinner listener and by oneditadd, and cleared by
     * the add and close buttons and by prepareData.
     */
    var SL_country: String = ""
    /**
     * The uppercased country of the address being edited. The spinner listener compares each new
     * choice with it to decide whether to restore sl_state_defalut and sl_city_defalut or to clear
     * state and city.
     */
    var SL_country_old: String = ""
    var sl_city_defalut: String = ""
    var sl_state_defalut: String = ""
    private var recyclerView: RecyclerView? = null
    /**
     * Order of work: read the session, fill the header texts, set up the address list, build the
     * address and profile dialogs and wire their listeners, then start the address load and the
     * country load.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account)
        session = SessionManagement(applicationContext)
        // Any of these keys may be absent, which gives null. Setting a TextView to null shows
        // nothing.
        val user: HashMap<String, String> = session!!.getUserDetails()
        userid = user["FID"].toString()
        val usermob = user["MOBILE"]
        val username = user["NAME"]
        val firstname = user["FNAME"]
        val lastname = user["LNAME"]
        val userwhatsno = user["WHATSNO"]
        val userEmail = user["EMAIL"]
        val detail = findViewById<View>(R.id.detail) as TextView
        val name = findViewById<View>(R.id.name) as TextView
        val whatsno = findViewById<View>(R.id.whatsno) as TextView
        val email = findViewById<View>(R.id.email) as TextView

        // The adapter gets this activity as its OnItemClick, so edits and deletes from a list row
        // are handled by oneditadd and ondeleteadd.
        adapter1 = com.synelia.synelia.CardView.AddressAdapter(this.applicationContext, albumList1 , this)
        recyclerView = findViewById<RecyclerView>(R.id.address_list)
        val mLayoutManager1: RecyclerView.LayoutManager
        // With a single span the grid lays the addresses out one per row.
        mLayoutManager1 = GridLayoutManager(getApplicationContext(), 1)

        recyclerView!!.setLayoutManager(mLayoutManager1)
        // At a display density of 2.0, dpToPx(2) gives 4 px. With spanCount 1 and includeEdge set,
        // each row then gets left 4, right 4 and bottom 4, and only the first row also gets top 4.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))

        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        recyclerView!!.setNestedScrollingEnabled(false)
        recyclerView!!.setAdapter(adapter1)
        detail.text=usermob
        name.text=username
        whatsno.text=userwhatsno
        email.text=userEmail
        val logout = findViewById<View>(R.id.log) as LinearLayout
        // logoutUser runs first, then MainActivity starts. This activity is not finished here.
        logout.setOnClickListener{
            session!!.logoutUser()
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }
        val myOrder = findViewById<View>(R.id.myorder) as LinearLayout
        myOrder.setOnClickListener{
            val i = Intent(applicationContext, com.synelia.synelia.Activities.Orderview::class.java)
            startActivity(i)
        }

        // One address dialog serves both adding and editing. Its input views are looked up once
        // and kept in the SL_ fields.
        val mBuilder: android.support.v7.app.AlertDialog.Builder = android.support.v7.app.AlertDialog.Builder(this)
        this.mView = this.layoutInflater.inflate(R.layout.changeaddress, null)
        mBuilder.setView(mView)
        // The click lambdas below capture this local. saveshipping and oneditadd reach the same
        // dialog through the field.
        val dialog: android.support.v7.app.AlertDialog = mBuilder.create()
        this.dialog = dialog

        val SL_country1: Spinner
        SL_Fname= this.mView!!.findViewById<EditText>(R.id.shipping_Fname)
        SL_Lname= this.mView!!.findViewById<EditText>(R.id.shipping_Lname)
        SL_phone= this.mView!!.findViewById<EditText>(R.id.shipping_phone)
        SL_addr1= this.mView!!.findViewById<EditText>(R.id.shipping_add1)
        SL_addr2= this.mView!!.findViewById<EditText>(R.id.shipping_add2)
        SL_city= this.mView!!.findViewById<EditText>(R.id.shipping_city)
        SL_pcode= this.mView!!.findViewById<EditText>(R.id.shipping_pcode)
        SL_state= this.mView!!.findViewById<EditText>(R.id.shipping_state)
        // This view is cast to Spinner here, while other code looks up the same id as
        // SearchableSpinner.
        SL_country1 = this.mView!!.findViewById<View>(R.id.shipping_country1) as Spinner


        SL_city!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_pcode!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_state!!.setInputType(InputType.TYPE_CLASS_TEXT)

        // The launching intent must carry "countryval" as a serializable string ArrayList, or this
        // cast throws. ref() relaunches with the same intent, so reloads keep it. prepareData1
        // later clears and refills this same list, the one the spinner adapter below is built on.
        countryval = getIntent().getSerializableExtra("countryval") as ArrayList<String>

        val dataAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryval)

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        SL_country1.setAdapter(dataAdapter)

        // The listener also fires for selections made in code, such as the setSelection calls in
        // the add button, the close button, oneditadd and prepareData.
        SL_country1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val country = parent.getItemAtPosition(position).toString()
                // Picking the placeholder leaves SL_country unchanged. After the add button has
                // set it to "", the form still counts as having no country.
                if(country == "Select Country") {

                } else {
                    SL_country = country
                    // Same country as the edited address: restore its saved state and city
                    if(SL_country == SL_country_old){
                        if(SL_country_old== "INDIA"){
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.VISIBLE
                        }else{
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.GONE
                        }

                        mView!!.findViewById<EditText>(R.id.shipping_state).setText(sl_state_defalut)
                        mView!!.findViewById<EditText>(R.id.shipping_city).setText(sl_city_defalut)
                    }else{
                        // The pincode field is shown only for INDIA, where getcou can fill state
                        // and city from it.
                        if(SL_country == "INDIA"){
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.VISIBLE
                        }else{
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.GONE
                        }
                        // Choosing a different country clears state and city, so values from the
                        // previous country are not carried over.
                        mView!!.findViewById<EditText>(R.id.shipping_state).setText("")
                        mView!!.findViewById<EditText>(R.id.shipping_city).setText("")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


        SL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // A full six-digit pincode looks up state and city
                if (charSequence!!.length == 6) {
                    // Any six characters trigger the lookup, digits or not. setText in code also
                    // fires this watcher, so oneditadd setting a six-character pin starts a lookup
                    // whose reply overwrites SL_state and SL_city.
                    getcou(charSequence.toString())
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        val add = findViewById<ImageView>(R.id.addressadd) as? ImageView
        // Resets the form for a new address. The empty shipaddid means saveshipping sends no
        // address id.
        add!!.setOnClickListener{
            mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(0)
            dialog.show()
            mView!!.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.VISIBLE

            shipaddid=""
            SL_Fname!!.setText("")
            SL_Lname!!.setText("")
            SL_addr1!!.setText("")
            SL_addr2!!.setText("")
            SL_pcode!!.setText("")
            SL_state!!.setText("")
            SL_city!!.setText("")
            // Uppercasing "INDIA" leaves it unchanged. indexOf gives -1 when countryval has no
            // such entry.
            val defaultLoc = countryval.indexOf(UCharacter.toUpperCase("INDIA"))
            mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(defaultLoc)
            SL_country= ""
        }



        val cancel1 = this.mView!!.findViewById<ImageView>(R.id.popCloseadd) as? ImageView
        // Clears the same fields as the add button before closing, so a half-filled or edited form
        // does not show up the next time the dialog opens.
        cancel1!!.setOnClickListener{
            shipaddid=""
            SL_Fname!!.setText("")
            SL_Lname!!.setText("")
            SL_addr1!!.setText("")
            SL_addr2!!.setText("")
            SL_pcode!!.setText("")
            SL_state!!.setText("")
            SL_city!!.setText("")

            val defaultLoc = countryval.indexOf(UCharacter.toUpperCase("INDIA"))
            mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(defaultLoc)
            SL_country= ""
            dialog.dismiss()
        }


        val SaveShipping = this.mView!!.findViewById<Button>(R.id.save_Shipping) as? Button
        SaveShipping!!.setOnClickListener{
            // Pincode is only asked for INDIA; other countries get a placeholder
            if(SL_country != "INDIA"){
                SL_pcode!!.setText("1")
            }
            // Every field except the second address line is required. SL_country is checked as a
            // string because the spinner writes no EditText. Example: for FRANCE the pincode was
            // just set to "1", so the form passes with its field hidden.
            if (SL_Fname!!.text.toString() == "" || SL_Lname!!.text.toString() == "" || SL_addr1!!.text.toString() == "" || SL_city!!.text.toString() == "" || SL_pcode!!.text.toString() == "" || SL_state!!.text.toString() == "" || SL_country.toString() == "" || SL_phone!!.text.toString() == "") {
                Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
            } else {
                saveshipping()
                // Guards against repeat submits while the request runs. saveshipping restores the
                // button once the request finishes.
                mView!!.findViewById<Button>(R.id.save_Shipping).text="Loading.."
                mView!!.findViewById<Button>(R.id.save_Shipping).isEnabled=false
            }
        }
        val iv = findViewById<ImageView>(R.id.refacc) as? ImageView
        // ref restarts this screen, which reloads the header, the addresses and the countries.
        iv!!.setOnClickListener{
            ref()
        }

        // The profile dialog is built once and prefilled from the session values read at the top
        // of onCreate.
        val mBuilder1: android.support.v7.app.AlertDialog.Builder = android.support.v7.app.AlertDialog.Builder(this)
        this.mView1= this.layoutInflater.inflate(R.layout.changeprofile, null)
        mBuilder1.setView(mView1)
        val dialog1: android.support.v7.app.AlertDialog = mBuilder1.create()
        this.dialog1 = dialog1
        userfname=mView1!!.findViewById<EditText>(R.id.edit_userfname)
        userlname=mView1!!.findViewById<EditText>(R.id.edit_userlname)
        useremail=mView1!!.findViewById<EditText>(R.id.edit_useremail)
        usermobile=mView1!!.findViewById<EditText>(R.id.edit_userphoneNumber)
        userwhats=mView1!!.findViewById<EditText>(R.id.edit_userwhatsNumber)
        mView1!!.findViewById<EditText>(R.id.edit_userfname).setText(firstname)
        mView1!!.findViewById<EditText>(R.id.edit_userlname).setText(lastname)
        mView1!!.findViewById<EditText>(R.id.edit_useremail).setText(userEmail)
        mView1!!.findViewById<EditText>(R.id.edit_userphoneNumber).setText(usermob)
        mView1!!.findViewById<EditText>(R.id.edit_userwhatsNumber).setText(userwhatsno)
        // The email is shown but cannot be edited. saveuserdetail does not send its text, but
        // session.setId stores it again after a successful save.
        mView1!!.findViewById<EditText>(R.id.edit_useremail).isEnabled=false
        val edtitprofile = findViewById<ImageView>(R.id.editprofile) as? ImageView
        edtitprofile!!.setOnClickListener{
            dialog1.show()
        }
        val cancel2 = this.mView1!!.findViewById<ImageView>(R.id.popClose12) as? ImageView
        cancel2!!.setOnClickListener{
            dialog1.dismiss()
        }
        val save_userdetail = this.mView1!!.findViewById<Button>(R.id.save_userdetail) as? Button
        save_userdetail!!.setOnClickListener{
            // Email is not checked because it cannot be edited.
            if (userfname!!.text.toString() == "" || userlname!!.text.toString() == "" || usermobile!!.text.toString() == ""  || userwhats!!.text.toString() == "") {
                Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
            } else {
                saveuserdetail()
                // The button stays disabled until resetSaveUserdetail runs or the activity
                // restarts.
                mView1!!.findViewById<Button>(R.id.save_userdetail).text="Loading.."
                mView1!!.findViewById<Button>(R.id.save_userdetail).isEnabled=false
            }
        }

        // prepareData runs first and looks up INDIA in countryval while it still holds the list
        // from the intent. prepareData1 replaces those entries only when its reply arrives.
        prepareData()
        prepareData1()

    }
    /**
     * Asks the server for the state and city of a pincode and writes them into the address form. A
     * null response or body leaves the fields as they are. A failure shows a toast and prints the
     * error.
     */
    private fun getcou(pin: String) {

        val apiService: ApiInterface = ApiInterface.Factory.create()
        val call = apiService.Getcountry(pin)

        Log.d("REQUEST", call.toString())
        call.enqueue(object: Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if(response != null && response.body() != null){
                    val state = response.body()!!.state_name.toString()
                    val city = response.body()!!.city_name.toString()
                    SL_state!!.setText(state)
                    SL_city!!.setText(city)
                }

            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)

            }
        })
    }

    /**
     * Sends "update_user" with the mobile number, the WhatsApp number, the first name and the last
     * name, and fixed empty strings in the other slots. The session is rewritten only when status
     * is "ok" and flag is "1". Every other reply only re-enables the button and shows no message.
     */
    private fun saveuserdetail() {

        val apiService: ApiInterface = ApiInterface.Factory.create()
        val call = apiService.GetSetAccount("update_user", "", "", usermobile!!.text.toString(), userwhats!!.text.toString(), userfname!!.text.toString(), userlname!!.text.toString(), "", "", "", "")

        Log.d("REQUEST", call.toString())
        call.enqueue(object: Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                if(response != null && response.body() != null){
                    if(response.body()!!.status.equals("ok")) {
                        if(response.body()!!.flag.equals("1")){
                            // Argument order: id, email, mobile, WhatsApp, full name, first name,
                            // last name. The full name joins first and last with one space, so "A"
                            // and "B" give "A B".
                            session!!.setId(userid,useremail!!.text.toString(),usermobile!!.text.toString(),userwhats!!.text.toString(),(userfname!!.text.toString() + " " + userlname!!.text.toString()),userfname!!.text.toString(),userlname!!.text.toString())
                            dialog1!!.dismiss()
                            // Restarting makes onCreate read the updated session, so the header
                            // and the profile dialog show the new values.
                            ref()
                            return
                        }

                    }
                }
                // Reached when the response is null, the body is null, status is not "ok" or flag
                // is not "1". Each of these leaves the dialog open.
                resetSaveUserdetail()

            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                resetSaveUserdetail()
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()


            }
        })
    }

    /**
     * Undoes the "Loading.." state that the profile save button sets on itself.
     */
    private fun resetSaveUserdetail() {
        mView1!!.findViewById<Button>(R.id.save_userdetail).text = "Save"
        mView1!!.findViewById<Button>(R.id.save_userdetail).isEnabled = true
    }

    /**
     * Fills the address dialog with an existing address and opens it. Country, city and state are
     * uppercased, so "india" becomes "INDIA", the pincode field is shown and edits_pin is filled
     * in. For any other country the pin is cleared, and the save button later puts "1" in its
     * place.
     */
    @RequiresApi(24)
    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {
        oneditval = "1"
        shipaddid = setshipping_id
        SL_Fname!!.requestFocus()
        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        // Changing the selection runs the spinner listener. The listener compares the choice with
        // SL_country_old and the defaults set below, and restores the stored state and city
        // instead of clearing them.
        val defaultLoc = countryval.indexOf(UCharacter.toUpperCase(edits_country))
        mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(defaultLoc)
        SL_country = UCharacter.toUpperCase(edits_country)
        SL_country_old = UCharacter.toUpperCase(edits_country)
        if (SL_country != "INDIA") {
            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.GONE
            SL_pcode!!.setText("")

        } else {
            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.VISIBLE
            SL_pcode!!.setText(edits_pin)

        }
        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))
        sl_city_defalut = UCharacter.toUpperCase(edits_city)
        sl_state_defalut = UCharacter.toUpperCase(edits_state)
        dialog!!.show()
        mView!!.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.VISIBLE
    }

    /**
     * Deletes an address by sending 2 as the second argument, together with the name, the first
     * address line and the id. On "ok" it shows the server message and reloads the list. Any other
     * reply changes nothing and shows no message.
     */
    override fun ondeleteadd(setshipping_id: Int, edits_fanme: String, edits_add1: String) {
        val user: HashMap<String, String> = session!!.getUserDetails()
        val userid = user["FID"]!!
        val apiService: ApiInterface = ApiInterface.Factory.create()
        // "FID" must be present because of !!, and it must be numeric, because toInt() throws
        // NumberFormatException otherwise.
        val call = apiService.GetAddress1(userid.toInt(), 2, edits_fanme, "", edits_add1, "", "", "", "", "",
                setshipping_id.toString(), "")

        Log.d("REQUEST", call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(call: Call<ShipaddResponse>, response: Response<ShipaddResponse>?) {
                if (response != null && response.body() != null) {
                    val status = response.body()!!.status
                    val msg = response.body()!!.message
                    if (status.equals("ok")) {
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                        prepareData()
                    }
                }

            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()


            }
        })

    }
    /**
     * The current instance finishes and a new one starts, so onCreate runs again and re-reads the
     * session and both server lists.
     */
    private fun ref(){
        finish()
        startActivity(intent)
    }

    /**
     * super is not called, so Back does not finish this activity. It opens MainActivity instead.
     */
    override fun onBackPressed() {
        startActivity(Intent(applicationContext, MainActivity::class.java))
    }
    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }
    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }
    override fun onpayment(value: String) {
        TODO("not implemented")
    }
    override fun onDeleteChange(value: String, catalog: String) {
        super.onDeleteChange(value, catalog)
    }
    override fun onshipping(value: String) {
        TODO("not implemented")
    }


    override fun onCancelorder(o_id: String) {
        super.onCancelorder(o_id)
    }

    override fun addtocart1(value: String, size: String) {
        super.addtocart1(value, size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, setshipping_id: String) {
        super.onaddress(s_fname, s_lname, s_add1, s_add2, s_pin, s_city, s_state, s_country, setshipping_id)
    }

    override fun onheartchange(value: String, catalog: String) {
        super.onheartchange(value, catalog)
    }

    override fun onplusminCart(value: Int, position: Int) {
        super.onplusminCart(value, position)
    }

    override fun onredirectCart(protid: String, pname: String) {
        super.onredirectCart(protid, pname)
    }

    override fun shareimg(value: String, img: String, pname: String) {
        super.shareimg(value, img, pname)
    }
    /**
     * Holds the result of the last "@" split made in prepareData1.
     */
    internal var countryarr: ArrayList<String> = ArrayList()

    internal var countryval: ArrayList<String> = ArrayList()
    /**
     * Uses the same Getcountry endpoint as getcou, but with an empty pin, and reads the country
     * string from the reply instead of state and city. A null response or body leaves countryval
     * as it was. A failure shows a toast.
     */
    private fun prepareData1() {

        val apiService: ApiInterface = ApiInterface.Factory.create()
        val call = apiService.Getcountry("")

        Log.d("REQUEST", call.toString())
        call.enqueue(object: Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if(response != null && response.body() != null){
                    val count = response.body()!!.country.toString()
                    // The countries arrive as one "@"-separated string, so "A@B" gives ["A", "B"].
                    // These go after "Select Country" in the cleared countryval. An empty string
                    // yields one empty entry.
                    countryarr = ArrayList(count.split("@"))
                    // Spinner Drop down elements
                    countryval.clear()
                    countryval.add("Select Country")
                    for (i in 0..countryarr.size - 1) {
                        countryval.add(countryarr[i])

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
     * Resets the address form, selects "INDIA" without uppercasing it, shows the progress bar and
     * loads the saved addresses. It sends 0 as the second argument, where ondeleteadd sends 2 and
     * saveshipping sends 1.
     */
    private fun prepareData() {
        SL_Fname!!.setText("")
        SL_Lname!!.setText("")
        SL_addr1!!.setText("")
        SL_addr2!!.setText("")
        SL_pcode!!.setText("")
        SL_state!!.setText("")
        SL_city!!.setText("")
        val defaultLoc = countryval.indexOf("INDIA")
        mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(defaultLoc)
        SL_country= ""
        findViewById<LinearLayout>(R.id.no_add_found).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar31).visibility = View.VISIBLE
        val user: HashMap<String, String> = session!!.getUserDetails()
        val userid = user["FID"]!!
        val apiService: ApiInterface = ApiInterface.Factory.create()

        val call = apiService.GetAddress1(userid.toInt(), 0, "", "", "", "", "", "", "", "", "", "")
        // The list is cleared once here and again when the reply arrives, so a reply cannot add to
        // stale entries.
        albumList1.clear()
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(call: Call<ShipaddResponse>?, response: Response<ShipaddResponse>?) {
                if (response != null) {
                    // A null body gives a null status, and the null-safe equals returns false, so
                    // that case goes to the no-address branch.
                    if (response.body()?.status.equals("ok")) {
                        albumList1.clear()
                        // With status "ok", a null shipadd throws here.
                        val album: List<com.synelia.synelia.Response.ShipAddress> = response.body()!!.shipadd!!

                        // With an empty list, no entry shows add_found or hides the progress bar,
                        // so the progress bar stays visible.
                        for (address in album) {
                            findViewById<LinearLayout>(R.id.add_found).visibility = View.VISIBLE
                            // Copies each response entry into the list row type. Note the argument
                            // order: country comes before city, and the postcode comes after city.
                            val shipAddress = ShipAddress(address.shipping_first_name,address.shipping_last_name,address.shipping_address_1,address.shipping_address_2,address.shipping_country,address.shipping_city
                                    ,address.shipping_postcode,address.shipping_state,address.setshipping_id,address.shipping_phone_no)
                            albumList1.add(shipAddress)
                            findViewById<ProgressBar>(R.id.progressBar31).visibility = View.GONE

                        }
                        adapter1!!.notifyDataSetChanged()

                    } else {
                        findViewById<LinearLayout>(R.id.no_add_found).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.add_found).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.progressBar31).visibility = View.GONE
                    }

                }
            }

            override fun onFailure(call: Call<ShipaddResponse>?, t: Throwable?) {
                findViewById<LinearLayout>(R.id.no_add_found).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.add_found).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progressBar31).visibility = View.GONE
            }
        })
    }

    /**
     * Splits `spacing` between neighbouring columns so that every gap is the same size. Example
     * with spanCount 2 and spacing 10: with includeEdge, column 0 gets left 10 and right 5, and
     * column 1 gets left 5 and right 10, so both outer edges and the middle gap come to 10.
     * Without includeEdge the outer edges are 0 and the middle gap is 5+5.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean//left right top bottom
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)// item position
            val column = position % spanCount// item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
                // With edges included, only the first row gets top space. Every row gets bottom
                // space.
                if (position < spanCount) {// top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing// item bottom
            } else {
                outRect.left = column * spacing / spanCount// column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount// spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, the first row gets no top space and each later row is spaced from
                // the row above.
                if (position >= spanCount) {
                    outRect.top = spacing// item top
                }
            }
        }
    }
    /**
     * Converts dp to whole pixels with the screen density, rounding to the nearest pixel. Example:
     * 2 dp at density 3.0 gives 6 px, and at density 1.5 gives 3 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = this.resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Sends the form with 1 as the second argument, together with shipaddid, which is empty for a
     * new address and the address id when editing. On "ok" it re-enables the button, shows the
     * message, reloads the list (which also clears the form) and closes the dialog. On any other
     * status it re-enables the button and shows the message.
     */
    private fun saveshipping() {
        val user: HashMap<String, String> = session!!.getUserDetails()
        val userid = user["FID"]!!
        val isvalidate = "1"

        val apiService: ApiInterface = ApiInterface.Factory.create()
        // isvalidate is the string "1" converted with toInt(), so the call always sends 1.
        val call = apiService.GetAddress1(userid.toInt(), isvalidate.toInt(), SL_Fname!!.text.toString(),
                SL_Lname!!.text.toString(), SL_addr1!!.text.toString(), SL_addr2!!.text.toString(), SL_city!!.text.toString(), SL_pcode!!.text.toString(), SL_state!!.text.toString(),
                SL_country.toString(), shipaddid, SL_phone!!.text.toString())

        Log.d("REQUEST", call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(call: Call<ShipaddResponse>, response: Response<ShipaddResponse>?) {
                // A null response leaves the button disabled with "Loading.." shown.
                if (response != null) {
                    val status = response.body()?.status
                    val msg = response.body()?.message
                    // A null body makes status null, which does not equal "ok", so that case takes
                    // the else branch.
                    if (status.equals("ok")) {

                        mView!!.findViewById<Button>(R.id.save_Shipping).text="Save"
                        mView!!.findViewById<Button>(R.id.save_Shipping).isEnabled=true

                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                        prepareData()
                        dialog!!.dismiss()
                    } else {
                        mView!!.findViewById<Button>(R.id.save_Shipping).text="Save"
                        mView!!.findViewById<Button>(R.id.save_Shipping).isEnabled=true
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                    }
                }

            }

            // Restores the button so the user can try again, since the dialog stays open.
            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                mView!!.findViewById<Button>(R.id.save_Shipping).text="Save"
                mView!!.findViewById<Button>(R.id.save_Shipping).isEnabled=true
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()


            }
        })

    }
}
