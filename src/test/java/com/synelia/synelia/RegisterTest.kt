/*
 * Runs each registration flow end to end against the test server. Each flow fills fields and taps,
 * then waits for visible text, a change in an OTP field or a session. Most flows finish by logging
 * in through the API to confirm that the account now exists. Screens hand over control by started
 * intents, which next() removes from the application's shadow in the order they were started, so
 * each test reads them in that order. Emails and phone numbers come from nanoTime, so each run
 * registers new accounts.
 */
package com.synelia.synelia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.Activities.LoginActivity
import com.synelia.synelia.Activities.LoginActivity_FW
import com.synelia.synelia.Activities.ProductView
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Activities.RegisterActivity
import com.synelia.synelia.Activities.SignEmail
import com.synelia.synelia.Activities.Varification
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import com.synelia.synelia.CartShareSupport.texts
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Registering: the register popup with its code check, SignEmail → Varification, RegisterActivity. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Before
    fun server() {
        // Starts the server before every test, since every flow here talks to it.
        ShopTestSupport.startServer()
    }

    @Test
    fun theRegisterPopupSendsACodeThatSignsUp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // R.id.cart is the logged-out button on the home screen that opens the login popup.
        val reg = openRegister(main, R.id.cart)
        val email = fill(reg)
        reg.findViewById<Button>(R.id.nextlogin_popreg).performClick()
        // main.OTP stays "" until a code arrives from the server; by then the code dialog is the
        // latest dialog.
        ShopTestSupport.waitFor("the code popup") { main.OTP != "" }
        val vari = ShadowDialog.getLatestDialog()
        // Opening the code dialog closes the register popup.
        assertFalse(reg.isShowing)
        waitForText(vari, "Please check your sms or email for verification code")
        assertEquals("Email : $email", vari.findViewById<TextView>(R.id.email1_vari).text.toString())
        val code = vari.findViewById<EditText>(R.id.input_email1_vari)
        val submit = vari.findViewById<Button>(R.id.nextlogin_popvari)
        // Picks a code that is certain to differ from the real one: "111111" when OTP is "000000",
        // otherwise "000000".
        code.setText(if (main.OTP == "000000") "111111" else "000000")
        submit.performClick()
        waitForText(vari, "OTP is not valid!")
        // Resend asks for a new code; the new code signs up.
        val sent = main.OTP
        val resend = vari.findViewById<TextView>(R.id.resend_pop)
        resend.performClick()
        // After one second of main-looper time, the label shows a countdown and submit stays
        // disabled while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(resend.text.toString().startsWith("Resend in 0:"))
        assertFalse(submit.isEnabled)
        ShopTestSupport.waitFor("the resent code") { main.OTP != sent }
        // Advancing 30 more seconds runs the countdown to its end, which restores the "Resend"
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("Resend", resend.text.toString())
        code.setText(main.OTP)
        submit.performClick()
        // A successful sign-up finishes MainActivity and starts a fresh MainActivity.
        ShopTestSupport.waitFor("the sign-up") { main.isFinishing }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(email, session().userDetails["EMAIL"])
        assertEquals("Ravi Kumar", session().userDetails["NAME"])
        // Logging in with the popup's password returns flag "1", which shows that the server holds
        // the account.
        assertEquals("1", login(email, "pw-3").flag)
    }

    @Test
    fun theRegisterPopupChecksItsFields() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reg = openRegister(main, R.id.cart)
        val signUp = reg.findViewById<Button>(R.id.nextlogin_popreg)
        // The checks are met in this order: empty fields, password mismatch, phone length,
        // existing account. Each fill call re-enters every field with only one changed, so each
        // step hits exactly one check.
        signUp.performClick()
        waitForText(reg, "Fill all detail")
        fill(reg, password2 = "other")
        signUp.performClick()
        waitForText(reg, "Password Doesn't match")
        fill(reg, phone = "98765")
        signUp.performClick()
        waitForText(reg, "Phone Number must be 10 digit")
        fill(reg, email = "demo@example.com")
        signUp.performClick()
        waitForText(reg, "Account already exist!")
        assertTrue(reg.isShowing)
        assertEquals("Sign Up", signUp.text.toString())
        assertTrue(signUp.isEnabled)
        // None of these failures got as far as sending a code, so OTP is still "".
        assertEquals("", main.OTP)
    }

    @Test
    fun anotherCountryGetsItsDialCodeAndTheCodeByMail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reg = openRegister(main, R.id.cart)
        val country = reg.findViewById<SearchableSpinner>(R.id.country_pop)
        // The country list loads asynchronously; more than one entry means the list has arrived.
        ShopTestSupport.waitFor("the country list") { (country.adapter?.count ?: 0) > 1 }
        country.setSelection((0 until country.adapter.count).first { country.adapter.getItem(it) == "NEPAL" })
        // Selecting NEPAL fills its dial code, and the test waits for "+977" to appear.
        ShopTestSupport.waitFor("Nepal's dial code") { reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+977" }
        // With this country, an eight-digit phone still reaches the code popup, whereas the
        // default country refuses such a number.
        fill(reg, phone = "98123456")
        // With the same-number box ticked by fill, the WhatsApp dial code follows the chosen
        // country.
        assertEquals("+977", reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString())
        reg.findViewById<Button>(R.id.nextlogin_popreg).performClick()
        ShopTestSupport.waitFor("the code popup") { main.OTP != "" }
        waitForText(ShadowDialog.getLatestDialog(), "Please check your mail for verification code")
        assertEquals("Mobile Number : +977 98123456",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.phone1_vari).text.toString())
    }

    /** The product screens' popups: their resend sends a new code, which then signs up. */
    @Test
    fun theProductScreensRegisterPopupsResendAndSignUp() {
        // Covers both product screens: a ProductView opened from a card and a ProductViewSingle
        // opened from a link. Each class has its own OTP field, so the lambda reads the right one.
        for (screen in listOf<Activity>(openProduct("Indigo Block Print Kurti"), openLink("banarasi-silk-saree-red"))) {
            val otp = { if (screen is ProductView) screen.OTP else (screen as ProductViewSingle).OTP }
            val reg = openRegister(screen, R.id.gocartpro)
            val email = fill(reg)
            reg.findViewById<Button>(R.id.nextlogin_popreg).performClick()
            ShopTestSupport.waitFor("the code popup") { otp() != "" }
            val first = otp()
            val vari = ShadowDialog.getLatestDialog()
            vari.findViewById<TextView>(R.id.resend_pop).performClick()
            ShopTestSupport.waitFor("the resent code") { otp() != first }
            vari.findViewById<EditText>(R.id.input_email1_vari).setText(otp())
            vari.findViewById<Button>(R.id.nextlogin_popvari).performClick()
            // A successful sign-up finishes the screen and restarts the same screen class, as the
            // next assertion checks.
            ShopTestSupport.waitFor("the sign-up") { screen.isFinishing }
            assertEquals(screen.javaClass.name, next().component!!.className)
            assertEquals(email, session().userDetails["EMAIL"])
            assertEquals("1", login(email, "pw-3").flag)
            // Logs out so the next iteration starts from a logged-out screen; next() then takes
            // one more recorded intent off the queue.
            session().logoutUser()
            next()
        }
    }

    @Test
    fun signEmailSendsACodeThatVarificationChecks() {
        val fw = Robolectric.buildActivity(LoginActivity_FW::class.java).setup().get()
        // The country list fills asynchronously before the sign-up link is tapped.
        ShopTestSupport.waitFor("the country list") { fw.countrynameval.size > 0 }
        fw.findViewById<View>(R.id.link_signup1).performClick()
        val sign = Robolectric.buildActivity(SignEmail::class.java, next()).setup().get()
        ShopTestSupport.waitFor("the dial code") { sign.findViewById<EditText>(R.id.ccode).text.toString() == "+91" }
        // Going back from SignEmail starts LoginActivity.
        sign.onBackPressed()
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        val email = "sign-${System.nanoTime()}@t.example"
        val phone = newPhone()
        for ((id, text) in listOf(R.id.input_email to email, R.id.input_phone to phone, R.id.input_firstname to "Meera",
                R.id.input_lastname to "Iyer", R.id.input_cmpname to "MI Silks", R.id.input_password to "pw-4", R.id.input_cpassword to "pw-4"))
            sign.findViewById<EditText>(id).setText(text)
        // Ticking this box makes the WhatsApp number the same as the mobile number.
        sign.findViewById<CheckBox>(R.id.samemobile1).isChecked = true
        sign.findViewById<View>(R.id.nexysignemail).performClick()
        // peek only looks at the queue, so next() below still receives the verification intent.
        ShopTestSupport.waitFor("the verification screen") { peek() != null }
        val vari = Robolectric.buildActivity(Varification::class.java, next()).setup().get()
        assertEquals("Mobile Number : +91 $phone", vari.findViewById<TextView>(R.id.phone1).text.toString())
        assertEquals("Please check your sms for verification code", vari.findViewById<TextView>(R.id.error_msg1).text.toString())
        // Submitting with no code shows a prompt instead of signing up.
        vari.findViewById<Button>(R.id.nextlogin1).performClick()
        assertEquals("Enter verification code", vari.findViewById<TextView>(R.id.error_msg1).text.toString())
        // vari.OTP holds the code the screen received, so typing it passes the check.
        vari.findViewById<EditText>(R.id.input_email1).setText(vari.OTP)
        vari.findViewById<Button>(R.id.nextlogin1).performClick()
        ShopTestSupport.waitFor("the sign-up") { session().isLoggedIn }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("Meera Iyer", session().userDetails["NAME"])
        assertEquals("1", login(email, "pw-4").flag)
    }

    @Test
    fun registerActivityRegistersAndRefusesAnExistingAccount() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.link_signup).performClick()
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, next()).setup().get()
        val email = "reg-${System.nanoTime()}@t.example"
        val button = reg.findViewById<View>(R.id.btn_signup)
        button.performClick()
        waitForText(reg, "Please fill all field!")
        for ((id, text) in listOf(R.id.reg_name to "Anil", R.id.reg_email to email, R.id.reg_mob to newPhone(),
                R.id.reg_password to "pw-5", R.id.reg_cpassword to "pw-6"))
            reg.findViewById<EditText>(id).setText(text)
        button.performClick()
        // Both passwords are filled but differ, so only the match check fails.
        waitForText(reg, "Both password dont not match !")
        reg.findViewById<EditText>(R.id.reg_cpassword).setText("pw-5")
        // Fixes the password and switches to an existing email in one step, so only the account
        // check can refuse the sign-up.
        reg.findViewById<EditText>(R.id.reg_email).setText("demo@example.com")
        button.performClick()
        waitForText(reg, "Account already exist!")
        // The refusal leaves no session behind.
        assertFalse(session().isLoggedIn)
        reg.findViewById<EditText>(R.id.reg_email).setText(email)
        button.performClick()
        ShopTestSupport.waitFor("the registration") { session().isLoggedIn }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(email, session().userDetails["EMAIL"])
        assertEquals("Anil", session().userDetails["NAME"])
    }

    /** Opens the login popup with the logged-out button [button], then its register link. */
    private fun openRegister(screen: Activity, button: Int): Dialog {
        // Opens the login popup, whose reg_pop link then opens the register popup; each step's
        // popup becomes the latest dialog.
        screen.findViewById<LinearLayout>(button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.reg_pop).performClick()
        val reg = ShadowDialog.getLatestDialog()
        assertTrue(reg.isShowing)
        return reg
    }

    /** Types a sign-up into the register popup, WhatsApp number the same as the mobile; returns the email. */
    private fun fill(reg: Dialog, email: String = "pop-${System.nanoTime()}@t.example", phone: String = newPhone(),
                     password2: String = "pw-3"): String {
        // The defaults give a unique email and phone. Only password2 differs from "pw-3" when a
        // caller passes it, which triggers the mismatch check.
        for ((id, text) in listOf(R.id.input_email_pop to email, R.id.input_phone_pop to phone, R.id.input_firstname_pop to "Ravi",
                R.id.input_lastname_pop to "Kumar", R.id.input_cmpname_pop to "RK Traders", R.id.input_password_pop to "pw-3",
                R.id.input_cpassword_pop to password2))
            reg.findViewById<EditText>(id).setText(text)
        reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = true
        return email
    }

    /**
     * Builds a ten-digit number: "7" followed by the last nine digits of nanoTime, zero-padded.
     * For example, 1234567 gives "7001234567".
     */
    private fun newPhone() = "7" + (System.nanoTime() % 1000000000).toString().padStart(9, '0')
    /**
     * login_with_email with the other fields empty; the body is unwrapped with !!, and callers
     * read its flag.
     */
    private fun login(email: String, password: String) =
            ApiInterface.create().GetSetAccount("login_with_email", email, password, "", "", "", "", "", "", "", "").execute().body()!!
    private fun session() = SessionManagement(RuntimeEnvironment.getApplication())
    /**
     * Removes and returns the oldest started intent that has not yet been read.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * Returns the same intent as next() without removing it, or null when none is queued.
     */
    private fun peek(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
    /**
     * Waits until what appears among the texts gathered from the popup's window, which includes
     * messages drawn inside the dialog.
     */
    private fun waitForText(popup: Dialog, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(popup.window!!.decorView).contains(what) }
    /**
     * The same wait for a full screen, gathering texts from the activity's window.
     */
    private fun waitForText(screen: Activity, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(screen.window.decorView).contains(what) }
}
