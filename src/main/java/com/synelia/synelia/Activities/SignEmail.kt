/*
 * Runs the sign-up form: it fills two country pickers from a list of names passed in by the
 * caller, fetches each picked country's code from the server, checks the typed fields, and asks
 * the server to send an OTP before moving on to Varification. A pick flows through callcoucode
 * into the read-only ccode or ccodewhaats field, and the submit handler later reads, checks and
 * sends those fields. The submit handler disables its own button first, and every exit path
 * restores the label "Sign Up" and re-enables it: a validation snackbar, a server refusal, the
 * failure toast, or a reset 2 seconds after Varification is launched. The same-number checkbox and
 * the phone field's watcher together keep the WhatsApp number either copied from the mobile number
 * or separate from it. Going back, and every toolbar item, opens LoginActivity.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import java.security.SecureRandom

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


/**
 * Every listener below finds its views by id in activity_signemail, so that layout must hold all
 * the ids used here. The fields below carry state from one listener to another.
 */
class SignEmail : AppCompatActivity() {
    internal var doubleBackToExitPressedOnce = false
    /**
     * Assigned in onCreate before any use; the !! calls there depend on that order.
     */
    internal var session: SessionManagement? = null
    internal var countrnameyarr: ArrayList<String> = ArrayList()
    /**
     * Replaced in onCreate by the caller's "countryval" extra. Both spinners are built on this one
     * list, so a position means the same country in either spinner, and that is what lets
     * countryposi be copied across.
     */
    internal var countrynameval: ArrayList<String> = ArrayList()
    internal var countryarr = ArrayList<String>()
    internal var countryval = ArrayList<String>()
    /**
     * Last position picked in the mobile spinner, set only in its listener. The same-number
     * checkbox applies it to the WhatsApp spinner. It stays 0 until the mobile spinner reports its
     * first selection.
     */
    private var countryposi = 0
    /**
     * Holds the last "+"-prefixed code that callcoucode fetched for the mobile number, for example
     * "+44" after the server answers countrycode "44".
     */
    private var couname = ""
    /**
     * Same as couname, but for the WhatsApp number; callcoucode writes it only when called with
     * "whats".
     */
    private var couname1 = ""

    /**
     * Wires the form in this order: session flags, action bar, the same-number checkbox, the phone
     * watcher, the login redirect, both country spinners and then the submit button. The spinners
     * need countrynameval from the intent, so that extra is read before their adapters are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signemail)
        title = ""
        session = SessionManagement(applicationContext)
        // Stores "1" through SessionManagement each time this screen is created, before the login
        // check below.
        session!!.setGetStart("1")
        val actionBar = supportActionBar
        // The !! requires a theme that provides an action bar. The up arrow it turns on is handled
        // by onOptionsItemSelected, which leads to LoginActivity.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // Runs after the title was cleared above, so this later call is what the bar shows.
        setTitle("Sign Up")

        // When the box is ticked, the WhatsApp number, its code and its country are copied from
        // the mobile fields and locked. The spinner takes countryposi, so its own listener also
        // runs and fetches that country's code again. When the box is unticked, the WhatsApp
        // fields are unlocked and reset to an empty number, the "INDIA" entry and "+91". Only the
        // checked state read from the view decides the branch; the lambda's arguments are not
        // used.
        findViewById<CheckBox>(R.id.samemobile1).setOnCheckedChangeListener { buttonView, isChecked ->
            if ((findViewById<CheckBox>(R.id.samemobile1)).isChecked) {
                (findViewById<EditText>(R.id.input_whatsphone)).isEnabled = false
                (findViewById<EditText>(R.id.input_whatsphone)).setText((findViewById<EditText>(R.id.input_phone)).text)
                (findViewById<EditText>(R.id.ccodewhaats)).setText((findViewById<EditText>(R.id.ccode)).text)
                (findViewById<SearchableSpinner>(R.id.countrywhats)).isEnabled = false
                (findViewById<SearchableSpinner>(R.id.countrywhats)).setSelection(countryposi)


            } else {
                (findViewById<EditText>(R.id.input_whatsphone)).setText("")
                (findViewById<SearchableSpinner>(R.id.countrywhats)).isEnabled = true
                (findViewById<SearchableSpinner>(R.id.countrywhats)).setSelection(countrynameval.indexOf("INDIA"))
                (findViewById<EditText>(R.id.ccodewhaats)).setText("+91")
            }
        }
        (findViewById<EditText>(R.id.input_phone)).addTextChangedListener(object : TextWatcher {
            // Any change to the mobile number, even one character, clears the WhatsApp number,
            // unlocks its picker, resets it to "INDIA" and "+91" and unticks the same-number box.
            // That way a copied WhatsApp number can never go stale. If the box was ticked,
            // unticking it also runs the checkbox's else branch, which applies the same reset.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewById<EditText>(R.id.input_whatsphone)).isEnabled = true
                (findViewById<EditText>(R.id.input_whatsphone)).setText("")
                (findViewById<SearchableSpinner>(R.id.countrywhats)).isEnabled = true
                (findViewById<SearchableSpinner>(R.id.countrywhats)).setSelection(countrynameval.indexOf("INDIA"))
                (findViewById<EditText>(R.id.ccodewhaats)).setText("+91")
                (findViewById<CheckBox>(R.id.samemobile1)).isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Builds a fresh SessionManagement over the one made at the top, and then reads its login
        // state.
        session = SessionManagement(applicationContext)
        // A logged-in user is sent on to MainActivity. Nothing returns here, so the rest of the
        // setup still runs for this screen either way.
        if (session!!.isLoggedIn) {
            val i = Intent(applicationContext, MainActivity::class.java)
            startActivity(i)
        }

        // Requires the starting intent to carry a "countryval" list of country names; the cast
        // takes it as a list of strings. If "INDIA" is not in that list, each indexOf("INDIA")
        // below gives -1.
        countrynameval = intent.getSerializableExtra("countryval") as ArrayList<String>
        (findViewById<View>(R.id.ccode) as EditText).isEnabled = false
        (findViewById<View>(R.id.ccodewhaats) as EditText).isEnabled = false

        // Read as a plain Spinner for the adapter work. The cast to SearchableSpinner two lines
        // down means the layout view must really be a SearchableSpinner.
        val spinner = findViewById<View>(R.id.country) as Spinner
        // Each row shows the toString of one name from countrynameval, in the list's order.
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,
                countrynameval as List<Any>)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        (findViewById<View>(R.id.country) as SearchableSpinner).setTitle("Select Country")
        // The default country for the mobile number. Once the spinner is laid out it reports this
        // selection to the listener set just below, so at start-up ccode is filled from the server
        // without any user action.
        spinner.setSelection(countrynameval.indexOf("INDIA"))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Remembers the position for the same-number checkbox and asks the server for this
            // country's code, to be written into ccode. An empty name is skipped, and then neither
            // countryposi nor ccode changes.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                val item = adapterView.getItemAtPosition(i).toString()
                if (item != "") {
                    countryposi = i
                    callcoucode("mob", item)

                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        // The WhatsApp picker uses the same country list, so a position taken from the mobile
        // spinner points to the same country here.
        val spinner1 = findViewById<View>(R.id.countrywhats) as Spinner
        val adapter1 = ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,
                countrynameval as List<Any>)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner1.adapter = adapter1
        (findViewById<View>(R.id.countrywhats) as SearchableSpinner).setTitle("Select Country")
        // Same default as the mobile picker. Its first reported selection fills ccodewhaats from
        // the server in the same way.
        spinner1.setSelection(countrynameval.indexOf("INDIA"))
        spinner1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Fetches the code for the picked country into ccodewhaats. Unlike the mobile listener
            // it does not touch countryposi, so the checkbox always copies the mobile pick, never
            // this one.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                val item = adapterView.getItemAtPosition(i).toString()
                if (item != "") {
                    callcoucode("whats", item)

                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        (findViewById<View>(R.id.nexysignemail) as TextView).setOnClickListener {
            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Loading.."
            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = false
            // Start of a chain of checks; the first one that fails shows its own red snackbar.
            // Each field check treats only the empty string as missing, so a value of spaces
            // counts as filled. The company name field is never checked and may be sent on empty.
            // The button was already disabled above, so every else branch must restore it.
            if ((findViewById<View>(R.id.input_password) as EditText).text.toString() != "") {
                if ((findViewById<View>(R.id.input_email) as EditText).text.toString() != "") {
                    if ((findViewById<View>(R.id.input_phone) as EditText).text.toString() != "") {
                        if ((findViewById<View>(R.id.input_whatsphone) as EditText).text.toString() != "") {
                            if ((findViewById<View>(R.id.input_firstname) as EditText).text.toString() != "") {
                                if ((findViewById<View>(R.id.input_lastname) as EditText).text.toString() != "") {
                                    if ((findViewById<View>(R.id.ccode) as EditText).text.toString() != "") {
                                        if ((findViewById<View>(R.id.ccodewhaats) as EditText).text.toString() != "") {
                                            // Exact, case-sensitive comparison. An empty
                                            // confirmation cannot match here, because the password
                                            // was already found non-empty.
                                            if ((findViewById<View>(R.id.input_cpassword) as EditText).text.toString() == (findViewById<View>(R.id.input_password) as EditText).text.toString()) {
                                                // The 10-character rule applies only to a number
                                                // whose code field reads exactly "+91". For example,
                                                // ccode "+44" with an 8-digit phone skips the length
                                                // check, while "+91" with 9 digits gets "Phone
                                                // Number must be 10 digit".
                                                if ((findViewById<View>(R.id.ccode) as EditText).text.toString() == "+91") {
                                                    // Counts the characters of the text as typed, not
                                                    // only digits, so what counts as 10 depends on the
                                                    // field's input type in the layout.
                                                    if ((findViewById<View>(R.id.input_phone) as EditText).text.toString().length == 10) {
                                                        // Both codes are "+91" on this path, so both numbers
                                                        // must be 10 characters long before any request is
                                                        // made.
                                                        if ((findViewById<View>(R.id.ccodewhaats) as EditText).text.toString() == "+91") {
                                                            if ((findViewById<View>(R.id.input_whatsphone) as EditText).text.toString().length == 10) {
                                                                // The OTP is made here: nextInt(999999) gives 0 to
                                                                // 999998, and %06d pads it to six characters. For
                                                                // example, 42 becomes "000042" and 999998 stays
                                                                // "999998".
                                                                val generator = SecureRandom()
                                                                val n = generator.nextInt(999999)
                                                                val n1 = String.format("%06d", n)
                                                                val apiInterface = ApiInterface.Factory.create()
                                                                // The arguments go in this order: action "otp_send",
                                                                // the email, an empty slot, the mobile number, four
                                                                // empty slots, the six-digit OTP n1, the mobile
                                                                // country code and a last empty slot. Only the
                                                                // mobile number and its code are sent; the WhatsApp
                                                                // number is not part of this request.
                                                                val loginResponseCall = apiInterface.GetSetAccount("otp_send",
                                                                        (findViewById<View>(R.id.input_email) as EditText).text.toString(),
                                                                        "", (findViewById<View>(R.id.input_phone) as EditText).text.toString(),
                                                                        "", "", "", "", n1, (findViewById<View>(R.id.ccode) as EditText).text.toString(), "")
                                                                Log.d("REQUEST", "" + loginResponseCall.toString())
                                                                // Runs asynchronously. The callbacks below read the
                                                                // form views again when they fire, so the button
                                                                // stays disabled until one of them restores it.
                                                                loginResponseCall.enqueue(object : Callback<AccountResponse> {
                                                                    override fun onResponse(call: Call<AccountResponse>, res: Response<AccountResponse>?) {
                                                                        // code according to response
                                                                        // An error status (no body), a refusal or an unknown flag gives Sign Up back, as a failure does.
                                                                        val body = res?.body()
                                                                        // The && pair binds before the || terms, so this
                                                                        // means no body, or a status other than "ok", or a
                                                                        // flag that is neither "0" nor "1". Each of these
                                                                        // goes through this callback's own onFailure, with a
                                                                        // Throwable built from the HTTP code (or "null" when
                                                                        // res is null). The user then gets the same toast
                                                                        // and button reset as a network failure.
                                                                        if (body == null || body.status != "ok" || body.flag != "0" && body.flag != "1") return onFailure(call, Throwable("HTTP " + res?.code()))
                                                                        // Past the guard, res and its body are non-null,
                                                                        // status is "ok" and flag is "0" or "1", so exactly
                                                                        // one of the two branches below runs.
                                                                        if (res != null) {
                                                                            if (res.body()!!.status == "ok") {
                                                                                // Flag "0" means the server refused, and its message
                                                                                // text is shown in red. The message is cast to
                                                                                // CharSequence, so the body's message must be
                                                                                // non-null.
                                                                                if (res.body()!!.flag == "0") {
                                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                                    // The red snackbar pattern used on every error path:
                                                                                    // take the Snackbar's inner text view by the support
                                                                                    // library id, paint the background colorRed, and
                                                                                    // centre the text.
                                                                                    val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), res.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                                                                                    val sbView = snackbar.view


                                                                                    val textView = sbView
                                                                                            .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                                                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                                                    // textAlignment needs API level 17 (JELLY_BEAN_MR1)
                                                                                    // or newer. Older devices get the gravity fallback
                                                                                    // in the else branch.
                                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                                                    } else {
                                                                                        textView.gravity = Gravity.BOTTOM

                                                                                    }
                                                                                    snackbar.show()

                                                                                } else if (res.body()!!.flag == "1") {
                                                                                    // Flag "1" hands every form value to Varification as
                                                                                    // extras. They are read from the views now, when the
                                                                                    // response arrives, so an edit made while the
                                                                                    // request was in flight is what Varification
                                                                                    // receives. The OTP extra, by contrast, is the n1
                                                                                    // that was sent.
                                                                                    val myIntent = Intent(applicationContext, Varification::class.java)
                                                                                    myIntent.putExtra("fname", (findViewById<View>(R.id.input_firstname) as EditText).text.toString())
                                                                                    myIntent.putExtra("lname", (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                                    myIntent.putExtra("cmpname", (findViewById<View>(R.id.input_cmpname) as EditText).text.toString())
                                                                                    myIntent.putExtra("countrycode", (findViewById<View>(R.id.ccode) as EditText).text.toString())
                                                                                    myIntent.putExtra("countrycode1", (findViewById<View>(R.id.ccodewhaats) as EditText).text.toString())
                                                                                    myIntent.putExtra("phone", (findViewById<View>(R.id.input_phone) as EditText).text.toString())
                                                                                    myIntent.putExtra("whatsno", (findViewById<View>(R.id.input_whatsphone) as EditText).text.toString())
                                                                                    myIntent.putExtra("email", (findViewById<View>(R.id.input_email) as EditText).text.toString())
                                                                                    // "name" joins the first and last names with a
                                                                                    // single space, for example "Ana" and "Ruiz" become
                                                                                    // "Ana Ruiz".
                                                                                    myIntent.putExtra("name", (findViewById<View>(R.id.input_firstname) as EditText).text.toString() + " " + (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                                    myIntent.putExtra("password", (findViewById<View>(R.id.input_password) as EditText).text.toString())

                                                                                    // The same six-character string that went to the
                                                                                    // server, zeros included, for Varification to use.
                                                                                    myIntent.putExtra("OTP", n1)
                                                                                    myIntent.putExtra("New", "msg")
                                                                                    // Starting an activity from the application context
                                                                                    // rather than from this activity needs
                                                                                    // FLAG_ACTIVITY_NEW_TASK. The addFlags on the next
                                                                                    // line adds the same flag again.
                                                                                    myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                    applicationContext.startActivity(myIntent)
                                                                                    // Handler() binds to the looper of the current
                                                                                    // thread. Retrofit on Android delivers callbacks on
                                                                                    // the main thread, so the reset below runs there
                                                                                    // 2000 ms later, after Varification has been
                                                                                    // started.
                                                                                    val handler = Handler()
                                                                                    handler.postDelayed({
                                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                                    }, 2000)
                                                                                }
                                                                            }

                                                                        }
                                                                    }

                                                                    // Reached on network or conversion errors, and also
                                                                    // directly from the onResponse guard. In every case
                                                                    // it re-enables the button and shows the same toast,
                                                                    // whatever t holds.
                                                                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                                    }
                                                                })
                                                            } else {
                                                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                // The mobile number passed its check, but the
                                                                // WhatsApp code is "+91" and that number is not 10
                                                                // characters long.
                                                                val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                                val sbView = snackbar.view


                                                                val textView = sbView
                                                                        .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                                } else {
                                                                    textView.gravity = Gravity.BOTTOM

                                                                }
                                                                snackbar.show()
                                                            }


                                                        } else {
                                                            // Mobile code is "+91" with a 10-character number,
                                                            // and the WhatsApp code is something else. The
                                                            // WhatsApp length is not checked on this path; the
                                                            // request and callbacks match the first branch.
                                                            val generator = SecureRandom()
                                                            val n = generator.nextInt(999999)
                                                            val n1 = String.format("%06d", n)
                                                            val apiInterface = ApiInterface.Factory.create()
                                                            // Same request fields as the first branch; the
                                                            // WhatsApp number and its code still go only into
                                                            // the Varification extras.
                                                            val loginResponseCall = apiInterface.GetSetAccount("otp_send",
                                                                    (findViewById<View>(R.id.input_email) as EditText).text.toString(),
                                                                    "", (findViewById<View>(R.id.input_phone) as EditText).text.toString(),
                                                                    "", "", "", "", n1, (findViewById<View>(R.id.ccode) as EditText).text.toString(), "")
                                                            Log.d("REQUEST", "" + loginResponseCall.toString())
                                                            loginResponseCall.enqueue(object : Callback<AccountResponse> {
                                                                override fun onResponse(call: Call<AccountResponse>, res: Response<AccountResponse>?) {
                                                                    // code according to response
                                                                    // An error status (no body), a refusal or an unknown flag gives Sign Up back, as a failure does.
                                                                    val body = res?.body()
                                                                    // Same guard as the first branch: no body, a status
                                                                    // other than "ok", or an unknown flag all go to
                                                                    // onFailure.
                                                                    if (body == null || body.status != "ok" || body.flag != "0" && body.flag != "1") return onFailure(call, Throwable("HTTP " + res?.code()))
                                                                    if (res != null) {
                                                                        if (res.body()!!.status == "ok") {
                                                                            if (res.body()!!.flag == "0") {
                                                                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                                // Server refusal on this path, shown in red with the
                                                                                // server's message, as in the first branch.
                                                                                val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), res.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                                                                                val sbView = snackbar.view


                                                                                val textView = sbView
                                                                                        .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                                                } else {
                                                                                    textView.gravity = Gravity.BOTTOM

                                                                                }
                                                                                snackbar.show()

                                                                            } else if (res.body()!!.flag == "1") {
                                                                                // Success on this path; the extras are read from the
                                                                                // views at this moment, as in the first branch.
                                                                                val myIntent = Intent(applicationContext, Varification::class.java)
                                                                                myIntent.putExtra("fname", (findViewById<View>(R.id.input_firstname) as EditText).text.toString())
                                                                                myIntent.putExtra("lname", (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                                myIntent.putExtra("cmpname", (findViewById<View>(R.id.input_cmpname) as EditText).text.toString())
                                                                                myIntent.putExtra("countrycode", (findViewById<View>(R.id.ccode) as EditText).text.toString())
                                                                                myIntent.putExtra("countrycode1", (findViewById<View>(R.id.ccodewhaats) as EditText).text.toString())
                                                                                myIntent.putExtra("phone", (findViewById<View>(R.id.input_phone) as EditText).text.toString())
                                                                                myIntent.putExtra("whatsno", (findViewById<View>(R.id.input_whatsphone) as EditText).text.toString())
                                                                                myIntent.putExtra("email", (findViewById<View>(R.id.input_email) as EditText).text.toString())
                                                                                myIntent.putExtra("name", (findViewById<View>(R.id.input_firstname) as EditText).text.toString() + " " + (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                                myIntent.putExtra("password", (findViewById<View>(R.id.input_password) as EditText).text.toString())
                                                                                // n1 here is the OTP made for this path's request,
                                                                                // not one from another branch.
                                                                                myIntent.putExtra("OTP", n1)
                                                                                myIntent.putExtra("New", "msg")
                                                                                myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                // FLAG_ACTIVITY_NEW_TASK, set above, is what allows
                                                                                // this start from the application context.
                                                                                applicationContext.startActivity(myIntent)
                                                                                val handler = Handler()
                                                                                // The button comes back 2000 ms after Varification
                                                                                // starts, on the main thread.
                                                                                handler.postDelayed({
                                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                                }, 2000)
                                                                            }
                                                                        }

                                                                    }
                                                                }

                                                                // Same recovery as the first branch: the button is
                                                                // restored and the generic toast is shown.
                                                                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                    (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                                }
                                                            })

                                                        }
                                                    } else {
                                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                        // Mobile code is "+91", but the phone is not 10
                                                        // characters long. The WhatsApp fields are never
                                                        // checked in this case.
                                                        val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                        val sbView = snackbar.view


                                                        val textView = sbView
                                                                .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            textView.gravity = Gravity.BOTTOM

                                                        }
                                                        snackbar.show()
                                                    }


                                                } else if ((findViewById<View>(R.id.ccodewhaats) as EditText).text.toString() == "+91") {
                                                    // Mobile code is not "+91" but the WhatsApp code is,
                                                    // so only the WhatsApp number must be 10 characters
                                                    // long. For example, "+44" with 7 digits and "+91"
                                                    // with 10 digits passes.
                                                    if ((findViewById<View>(R.id.input_whatsphone) as EditText).text.toString().length == 10) {
                                                        // Another fresh six-digit OTP, made the same way as
                                                        // in the first branch.
                                                        val generator = SecureRandom()
                                                        val n = generator.nextInt(999999)
                                                        val n1 = String.format("%06d", n)
                                                        val apiInterface = ApiInterface.Factory.create()
                                                        // The request still carries the mobile number and
                                                        // ccode, even though only the WhatsApp number was
                                                        // length-checked on this path.
                                                        val loginResponseCall = apiInterface.GetSetAccount("otp_send",
                                                                (findViewById<View>(R.id.input_email) as EditText).text.toString(),
                                                                "", (findViewById<View>(R.id.input_phone) as EditText).text.toString(),
                                                                "", "", "", "", n1, (findViewById<View>(R.id.ccode) as EditText).text.toString(), "")
                                                        Log.d("REQUEST", "" + loginResponseCall.toString())
                                                        loginResponseCall.enqueue(object : Callback<AccountResponse> {
                                                            override fun onResponse(call: Call<AccountResponse>, res: Response<AccountResponse>?) {
                                                                // code according to response
                                                                // An error status (no body), a refusal or an unknown flag gives Sign Up back, as a failure does.
                                                                val body = res?.body()
                                                                // Same guard: responses without a body, or not "ok",
                                                                // or with an unknown flag go to onFailure.
                                                                if (body == null || body.status != "ok" || body.flag != "0" && body.flag != "1") return onFailure(call, Throwable("HTTP " + res?.code()))
                                                                if (res != null) {
                                                                    if (res.body()!!.status == "ok") {
                                                                        if (res.body()!!.flag == "0") {
                                                                            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                            // Refusal message from the server, shown in red,
                                                                            // with the button already restored.
                                                                            val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), res.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                                                                            val sbView = snackbar.view


                                                                            val textView = sbView
                                                                                    .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                                            } else {
                                                                                textView.gravity = Gravity.BOTTOM

                                                                            }
                                                                            snackbar.show()

                                                                        } else if (res.body()!!.flag == "1") {
                                                                            // Success: the current field values and n1 go to
                                                                            // Varification.
                                                                            val myIntent = Intent(applicationContext, Varification::class.java)
                                                                            myIntent.putExtra("fname", (findViewById<View>(R.id.input_firstname) as EditText).text.toString())
                                                                            myIntent.putExtra("lname", (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                            myIntent.putExtra("cmpname", (findViewById<View>(R.id.input_cmpname) as EditText).text.toString())
                                                                            myIntent.putExtra("countrycode", (findViewById<View>(R.id.ccode) as EditText).text.toString())
                                                                            myIntent.putExtra("countrycode1", (findViewById<View>(R.id.ccodewhaats) as EditText).text.toString())
                                                                            myIntent.putExtra("phone", (findViewById<View>(R.id.input_phone) as EditText).text.toString())
                                                                            myIntent.putExtra("whatsno", (findViewById<View>(R.id.input_whatsphone) as EditText).text.toString())
                                                                            myIntent.putExtra("email", (findViewById<View>(R.id.input_email) as EditText).text.toString())
                                                                            myIntent.putExtra("name", (findViewById<View>(R.id.input_firstname) as EditText).text.toString() + " " + (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                            myIntent.putExtra("password", (findViewById<View>(R.id.input_password) as EditText).text.toString())
                                                                            myIntent.putExtra("OTP", n1)
                                                                            myIntent.putExtra("New", "msg")
                                                                            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                            // Started through the application context, which is
                                                                            // why FLAG_ACTIVITY_NEW_TASK was set above.
                                                                            applicationContext.startActivity(myIntent)
                                                                            val handler = Handler()
                                                                            handler.postDelayed({
                                                                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                            }, 2000)
                                                                        }
                                                                    }

                                                                }
                                                            }

                                                            // The button is restored and the toast is shown, for
                                                            // a network error and for a rejected response alike.
                                                            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                            }
                                                        })
                                                    } else {
                                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                        // Mobile code is not "+91", the WhatsApp code is,
                                                        // and the WhatsApp number is not 10 characters long.
                                                        val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                        val sbView = snackbar.view


                                                        val textView = sbView
                                                                .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                        } else {
                                                            textView.gravity = Gravity.BOTTOM

                                                        }
                                                        snackbar.show()
                                                    }


                                                } else {
                                                    // Neither code is "+91", so neither number's length
                                                    // is checked; any non-empty numbers go through. The
                                                    // rest matches the other three request paths.
                                                    val generator = SecureRandom()
                                                    val n = generator.nextInt(999999)
                                                    val n1 = String.format("%06d", n)
                                                    val apiInterface = ApiInterface.Factory.create()
                                                    // Same fields and order as the other "otp_send"
                                                    // requests.
                                                    val loginResponseCall = apiInterface.GetSetAccount("otp_send",
                                                            (findViewById<View>(R.id.input_email) as EditText).text.toString(),
                                                            "", (findViewById<View>(R.id.input_phone) as EditText).text.toString(),
                                                            "", "", "", "", n1, (findViewById<View>(R.id.ccode) as EditText).text.toString(), "")
                                                    Log.d("REQUEST", "" + loginResponseCall.toString())
                                                    loginResponseCall.enqueue(object : Callback<AccountResponse> {
                                                        override fun onResponse(call: Call<AccountResponse>, res: Response<AccountResponse>?) {
                                                            // code according to response
                                                            // An error status (no body), a refusal or an unknown flag gives Sign Up back, as a failure does.
                                                            val body = res?.body()
                                                            // Same guard as the other three callbacks.
                                                            if (body == null || body.status != "ok" || body.flag != "0" && body.flag != "1") return onFailure(call, Throwable("HTTP " + res?.code()))
                                                            if (res != null) {
                                                                if (res.body()!!.status == "ok") {
                                                                    if (res.body()!!.flag == "0") {
                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true

                                                                        // The server's refusal text, shown in red with the
                                                                        // same layout as the other snackbars.
                                                                        val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), res.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                                                                        val sbView = snackbar.view


                                                                        val textView = sbView
                                                                                .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                                        } else {
                                                                            textView.gravity = Gravity.BOTTOM

                                                                        }

                                                                        snackbar.show()

                                                                    } else if (res.body()!!.flag == "1") {
                                                                        // Success: Varification gets the values read from
                                                                        // the views at this moment, plus this request's n1.
                                                                        val myIntent = Intent(applicationContext, Varification::class.java)
                                                                        myIntent.putExtra("fname", (findViewById<View>(R.id.input_firstname) as EditText).text.toString())
                                                                        myIntent.putExtra("lname", (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                        myIntent.putExtra("cmpname", (findViewById<View>(R.id.input_cmpname) as EditText).text.toString())
                                                                        myIntent.putExtra("countrycode", (findViewById<View>(R.id.ccode) as EditText).text.toString())
                                                                        myIntent.putExtra("countrycode1", (findViewById<View>(R.id.ccodewhaats) as EditText).text.toString())
                                                                        myIntent.putExtra("phone", (findViewById<View>(R.id.input_phone) as EditText).text.toString())
                                                                        myIntent.putExtra("whatsno", (findViewById<View>(R.id.input_whatsphone) as EditText).text.toString())
                                                                        myIntent.putExtra("email", (findViewById<View>(R.id.input_email) as EditText).text.toString())
                                                                        myIntent.putExtra("name", (findViewById<View>(R.id.input_firstname) as EditText).text.toString() + " " + (findViewById<View>(R.id.input_lastname) as EditText).text.toString())
                                                                        myIntent.putExtra("password", (findViewById<View>(R.id.input_password) as EditText).text.toString())
                                                                        myIntent.putExtra("OTP", n1)
                                                                        myIntent.putExtra("New", "msg")
                                                                        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                        // The application context again needs the
                                                                        // FLAG_ACTIVITY_NEW_TASK set above.
                                                                        applicationContext.startActivity(myIntent)
                                                                        val handler = Handler()
                                                                        handler.postDelayed({
                                                                            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                                            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                                        }, 2000)
                                                                    }
                                                                }

                                                            }
                                                        }

                                                        // Recovery shared by failures and rejected responses
                                                        // on this path.
                                                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                                                            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                                                        }
                                                    })
                                                }
                                            } else {
                                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                                // The confirmation field differs from the password.
                                                // No request is sent.
                                                val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Password Doesn't match", Snackbar.LENGTH_LONG)
                                                val sbView = snackbar.view


                                                val textView = sbView
                                                        .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                                } else {
                                                    textView.gravity = Gravity.BOTTOM

                                                }
                                                snackbar.show()
                                            }
                                        } else {
                                            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                            // Reached when the WhatsApp code field is empty. That
                                            // field is filled only by callcoucode or by the
                                            // checkbox, so an empty value means no code has
                                            // arrived for the WhatsApp picker yet.
                                            val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                                            val sbView = snackbar.view


                                            val textView = sbView
                                                    .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                            } else {
                                                textView.gravity = Gravity.BOTTOM

                                            }
                                            snackbar.show()
                                        }
                                    } else {
                                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                        // Reached when the mobile code field is empty, meaning no
                                        // country code has reached ccode yet.
                                        val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                                        val sbView = snackbar.view


                                        val textView = sbView
                                                .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            textView.gravity = Gravity.BOTTOM

                                        }
                                        snackbar.show()
                                    }
                                } else {
                                    (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                    (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                    // Reached when the last name is empty.
                                    val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                                    val sbView = snackbar.view


                                    val textView = sbView
                                            .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM

                                    }
                                    snackbar.show()

                                }
                            } else {
                                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                                // Reached when the first name is empty.
                                val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                                val sbView = snackbar.view


                                val textView = sbView
                                        .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM

                                }
                                snackbar.show()
                            }
                        } else {
                            (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                            (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                            // Reached when the WhatsApp number is empty. Editing the mobile number
                            // clears it, so it must be entered again or copied with the checkbox
                            // after any phone change.
                            val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view


                            val textView = sbView
                                    .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM

                            }
                            snackbar.show()
                        }
                    } else {
                        (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                        (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                        // Reached when the mobile number is empty.
                        val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                        val sbView = snackbar.view


                        val textView = sbView
                                .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM

                        }
                        snackbar.show()
                    }
                } else {
                    (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                    (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                    // Reached when the email is empty. No format check is made beyond this.
                    val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view


                    val textView = sbView
                            .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM

                    }
                    snackbar.show()
                }
            } else {
                (findViewById<View>(R.id.nexysignemail) as TextView).text = "Sign Up"
                (findViewById<View>(R.id.nexysignemail) as TextView).isEnabled = true
                // Reached when the password is empty, which is the first check, so an empty
                // password hides every other missing field.
                val snackbar = Snackbar.make((findViewById<View>(R.id.regact) as RelativeLayout), "Fill all detail", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view


                val textView = sbView
                        .findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }
    }

    /**
     * Fetches the code for country name cou and writes it, prefixed with "+", into the field
     * chosen by sta. Only "mob" and "whats" write anything; any other sta value fetches and
     * discards. Each call is a separate request, so after quick changes of country the response
     * that arrives last decides the field.
     */
    private fun callcoucode(sta: String, cou: String) {
        val apiInterface_country = ApiInterface.Factory.create()
        // The country name goes to Getcountry1 as the picker shows it, for example "INDIA".
        val loginResponseCall_country = apiInterface_country.Getcountry1(cou)
        Log.d("REQUEST", "" + loginResponseCall_country.toString())
        loginResponseCall_country.enqueue(object : Callback<countryResponse> {
            // Runs on the main thread, so it can touch the views directly.
            override fun onResponse(call: Call<countryResponse>, res: Response<countryResponse>?) {
                // code according to response
                if (res != null && res.body() != null) {
                    // Taken as the server gives it and only prefixed, so countrycode "44" becomes
                    // "+44". A null value would be shown as "+null".
                    val countp = res.body()!!.countrycode
                    // Both ifs are checked separately, so this method writes to at most one of the
                    // two fields per call.
                    if (sta.equals("mob")) {

                        (findViewById<View>(R.id.ccode) as EditText).setText("+" + countp)
                        couname = "+" + countp
                    }
                    if (sta.equals("whats")) {
                        (findViewById<View>(R.id.ccodewhaats) as EditText).setText("+" + countp)
                        couname1 = "+" + countp
                    }
                }
            }

            // A failed lookup leaves the code field as it was, which can be empty at start-up.
            // That empty value later blocks submission with "Fill all detail".
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                // Prints the error to standard output, which on Android goes to logcat.
                System.out.println(t)
            }
        })
    }

    /**
     * Every menu item, not only the up arrow, goes to onBackPressed. Returning true marks the item
     * as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()

        // Returned for every item, so no menu item reaches the default handling.
        return true
    }

    /**
     * Opens LoginActivity instead of calling the default back action. Without
     * super.onBackPressed() this activity is not finished, so it stays in the back stack under
     * LoginActivity.
     */
    override fun onBackPressed() {
        // A plain intent without flags, so each back press adds another LoginActivity on top.
        val i = Intent(applicationContext, LoginActivity::class.java)
        startActivity(i)
    }
}
