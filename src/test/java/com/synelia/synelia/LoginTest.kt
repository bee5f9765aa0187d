/*
 * Drives each login path of the app against the test server: the cart popup on the home screen and
 * on both product screens, LoginActivity, LoginActivity_FW, and phone login with its PIN screen.
 * Each test signs up a fresh account through ApiInterface, clicks real views, and polls with
 * ShopTestSupport.waitFor until the asynchronous reply has arrived. It then reads the outcome from
 * two shared places: the application's SessionManagement store and Robolectric's queue of started
 * activity intents. next() removes the head of that queue and peek() only looks at it, so the
 * order of these calls decides which intent each assertion sees.
 */
package com.synelia.synelia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.Activities.LoginActivity
import com.synelia.synelia.Activities.LoginActivity_FW
import com.synelia.synelia.Activities.PhoneVerifyPin
import com.synelia.synelia.Activities.Varification
import com.synelia.synelia.Activity.LoginPhoneActivity
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import com.synelia.synelia.CartShareSupport.texts
import com.synelia.synelia.Support.SessionManagement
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

/** Logging in: the login popup and its copies, LoginActivity, LoginActivity_FW, and by phone. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() {
        // Runs before every test, so each test has the server before its first ApiInterface call.
        ShopTestSupport.startServer()
    }

    @Test
    fun theLoginPopupLogsInAndReopensTheScreen() {
        val email = newUser()
        // Tapping the cart while logged out is what brings up the login popup, which ShadowDialog
        // then returns as the latest dialog.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<LinearLayout>(R.id.cart).performClick()
        popupLogin(ShadowDialog.getLatestDialog(), email, "pw-1")
        // A successful popup login finishes the current screen, so isFinishing is the signal that
        // the server's reply has been handled.
        ShopTestSupport.waitFor("the login") { main.isFinishing }
        // The started intent names the class of the screen being left, so a login restarts the
        // same screen. The name "Lata Rao" comes from newUser's sign-up.
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(email, session().userDetails["EMAIL"])
        assertEquals("Lata Rao", session().userDetails["NAME"])
        assertTrue(session().isLoggedIn)
    }

    @Test
    fun theLoginPopupShowsTheServersMessageAndAsksForEmptyFields() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<LinearLayout>(R.id.cart).performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Empty email and password must produce the local "Fill all detail" message; the same
        // popup is then reused for a wrong password.
        popupLogin(popup, "", "")
        waitForText(popup, "Fill all detail")
        popupLogin(popup, newUser(), "wrong")
        waitForText(popup, "Invalid email or password")
        // After a refusal the popup stays open and its button is enabled again, so the shopper can
        // retry.
        assertTrue(popup.isShowing)
        assertTrue(popup.findViewById<Button>(R.id.nextlogin_pop).isEnabled)
        assertFalse(session().isLoggedIn)
    }

    @Test
    fun theProductScreensLoginPopupsLogIn() {
        // Covers the product screen opened by name and the one opened from a link; both use the
        // gocartpro view to bring up the popup.
        for (screen in listOf<Activity>(openProduct("Indigo Block Print Kurti"), openLink("banarasi-silk-saree-red"))) {
            val email = newUser()
            screen.findViewById<LinearLayout>(R.id.gocartpro).performClick()
            popupLogin(ShadowDialog.getLatestDialog(), email, "pw-1")
            ShopTestSupport.waitFor("the login") { screen.isFinishing }
            assertEquals(screen.javaClass.name, next().component!!.className)
            assertEquals(email, session().userDetails["EMAIL"])
            // Logging out and dropping one more queued start keeps the intent queue aligned, so
            // the next pass's next() reads the intent that its own login started.
            session().logoutUser()
            next()
        }
    }

    /** An unverified account goes to Varification from every login that checks the flag; a resent code verifies it. */
    @Test
    fun anUnverifiedAccountIsVerifiedOnVarification() {
        // goRegister, unlike the sign_with_email call in newUser, leaves this account needing
        // verification; nanoTime keeps the address unique between runs.
        val email = "unverified-${System.nanoTime()}@t.example"
        assertEquals("ok", ApiInterface.create().goRegister("Uma", email, "9123456780", "pw-2").execute().body()!!.status)
        // One lambda for each login that checks the verified flag: the home popup, the two product
        // popups, and LoginActivity_FW. Each one runs its login without waiting.
        val logins = listOf<() -> Unit>(
                { Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(R.id.cart).performClick()
                    popupLogin(ShadowDialog.getLatestDialog(), email, "pw-2") },
                { openProduct("Indigo Block Print Kurti").findViewById<View>(R.id.gocartpro).performClick()
                    popupLogin(ShadowDialog.getLatestDialog(), email, "pw-2") },
                { openLink("banarasi-silk-saree-red").findViewById<View>(R.id.gocartpro).performClick()
                    popupLogin(ShadowDialog.getLatestDialog(), email, "pw-2") },
                { val fw = Robolectric.buildActivity(LoginActivity_FW::class.java).setup().get()
                    fw.findViewById<EditText>(R.id.input_emaillog).setText(email)
                    fw.findViewById<EditText>(R.id.input_passwordlog).setText("pw-2")
                    fw.findViewById<View>(R.id.nextlogin).performClick() })
        var vari: Varification? = null
        for (login in logins) {
            login()
            // Each poll advances the main looper by one second, then peeks at the queue without
            // removing anything. The elvis to "" covers polls where nothing has been started yet.
            ShopTestSupport.waitFor("the login reply") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                (peek()?.component?.className ?: "") == Varification::class.java.name }
            // next() both consumes the Varification intent and hands it to the new activity, so
            // the following login starts with the queue empty.
            vari = Robolectric.buildActivity(Varification::class.java, next()).setup().get()
            assertEquals("Email : $email", vari.findViewById<TextView>(R.id.email1).text.toString())
        }
        // Only the Varification from the last pass (LoginActivity_FW) is used for the code steps.
        val code = vari!!.findViewById<EditText>(R.id.input_email1)
        // A made-up code is refused synchronously, before any resend has happened.
        code.setText("123456")
        vari.findViewById<Button>(R.id.nextlogin1).performClick()
        assertEquals("OTP is not valid!", vari.findViewById<TextView>(R.id.error_msg1).text.toString())
        vari.findViewById<TextView>(R.id.resend).performClick()
        // Resend fills vari.OTP asynchronously, so the test waits until the field is no longer
        // empty and then types that value.
        ShopTestSupport.waitFor("the resent code") { vari.OTP != "" }
        assertEquals("Verification code sent", vari.findViewById<TextView>(R.id.error_msg1).text.toString())
        code.setText(vari.OTP)
        vari.findViewById<Button>(R.id.nextlogin1).performClick()
        ShopTestSupport.waitFor("the verified login") { session().isLoggedIn }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        // A flag of "1" from a fresh login_with_email shows that the server now records the
        // account as verified.
        assertEquals("1", ApiInterface.create().GetSetAccount("login_with_email", email, "pw-2", "", "", "", "", "", "", "", "")
                .execute().body()!!.flag)
    }

    @Test
    fun loginActivityLogsInAndAsksForEmptyFields() {
        val email = newUser()
        // The extra New="1" makes LoginActivity show its "You must be login first!" notice, which
        // is checked first.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("New", "1")).setup().get()
        waitForText(login, "You must be login first!")
        login.findViewById<View>(R.id.btnloginnow).performClick()
        // This message appears when the email field is empty; the password check is not reached.
        waitForText(login, "Enter Email Id or Username!")
        login.findViewById<EditText>(R.id.input_email).setText(email)
        login.findViewById<EditText>(R.id.input_password).setText("wrong")
        login.findViewById<View>(R.id.btnloginnow).performClick()
        // The exact text, dots included, is the screen's message for a wrong password.
        waitForText(login, "Invalid Username and Password.............!")
        login.findViewById<EditText>(R.id.input_password).setText("pw-1")
        login.findViewById<View>(R.id.btnloginnow).performClick()
        ShopTestSupport.waitFor("the login") { session().isLoggedIn }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(email, session().userDetails["EMAIL"])
    }

    @Test
    fun loginActivityFwLogsInAndShowsTheServersMessage() {
        val email = newUser()
        val login = Robolectric.buildActivity(LoginActivity_FW::class.java).setup().get()
        val button = login.findViewById<Button>(R.id.nextlogin)
        val error = login.findViewById<TextView>(R.id.error_msglog)
        button.performClick()
        assertEquals("Fill all detail", error.text.toString())
        login.findViewById<EditText>(R.id.input_emaillog).setText(email)
        login.findViewById<EditText>(R.id.input_passwordlog).setText("wrong")
        button.performClick()
        ShopTestSupport.waitFor("the refusal") { error.text.toString() == "Invalid email or password" }
        // The button is disabled while a request is in flight and must be enabled again after the
        // refusal.
        assertTrue(button.isEnabled)
        login.findViewById<EditText>(R.id.input_passwordlog).setText("pw-1")
        button.performClick()
        ShopTestSupport.waitFor("the login") { session().isLoggedIn }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("Lata Rao", session().userDetails["NAME"])
    }

    @Test
    fun phoneLoginChecksTheCodeSentToThePhone() {
        val phone = newPhone()
        // The phone number is given as both mobile and WhatsApp number. The returned userid is
        // later expected as the session's FID.
        val uid = ApiInterface.create().GetSetAccount("sign_with_email", "phone-$phone@t.example", "pw-1", phone, phone,
                "Pia", "Das", "", "", "+91", "+91").execute().body()!!.userid.toString()
        val login = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        // A second newPhone() value is unknown to the server, so the error view appears and the
        // phone form on R.id.main stays visible.
        login.findViewById<EditText>(R.id.phoneno).setText(newPhone())
        login.findViewById<Button>(R.id.nextverify).performClick()
        ShopTestSupport.waitFor("the unknown number's refusal") { login.findViewById<View>(R.id.error_msg).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.main).visibility)
        login.findViewById<EditText>(R.id.phoneno).setText(phone)
        login.findViewById<Button>(R.id.nextverify).performClick()
        // peek() leaves the PhoneVerifyPin intent queued, so `sent` can be read for its "Code"
        // extra before next() consumes the same intent.
        ShopTestSupport.waitFor("the code screen") { peek() != null }
        val sent = peek()!!
        assertEquals(PhoneVerifyPin::class.java.name, sent.component!!.className)
        val verify = Robolectric.buildActivity(PhoneVerifyPin::class.java, next()).setup().get()
        // A code of "0" is rejected on the spot: the error view shows and no session is created.
        verify.findViewById<EditText>(R.id.verifyp).setText("0")
        verify.findViewById<Button>(R.id.verifynow).performClick()
        assertEquals(View.VISIBLE, verify.findViewById<View>(R.id.errormsg2).visibility)
        assertFalse(session().isLoggedIn)
        verify.findViewById<EditText>(R.id.verifyp).setText(sent.getStringExtra("Code"))
        verify.findViewById<Button>(R.id.verifynow).performClick()
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(uid, session().userDetails["FID"])
        // For phone logins the session's EMAIL field holds the phone number.
        assertEquals(phone, session().userDetails["EMAIL"])
    }

    /**
     * "8" plus nanoTime modulo 10^9, padded to nine digits, gives a ten-digit number. For example,
     * a remainder of 123 gives "8000000123".
     */
    private fun newPhone() = "8" + (System.nanoTime() % 1000000000).toString().padStart(9, '0')

    /**
     * Every account made here has the name Lata Rao and the password pw-1, which the tests above
     * rely on.
     */
    private fun newUser(): String {
        val email = "login-${System.nanoTime()}@t.example"
        val body = ApiInterface.create().GetSetAccount("sign_with_email", email, "pw-1", newPhone(), "",
                "Lata", "Rao", "", "", "+91", "+91").execute().body()!!
        assertEquals("ok", body.status)
        return email
    }

    private fun popupLogin(popup: Dialog, email: String, password: String) {
        popup.findViewById<EditText>(R.id.input_emaillog_login).setText(email)
        popup.findViewById<EditText>(R.id.input_passwordlog_login).setText(password)
        popup.findViewById<Button>(R.id.nextlogin_pop).performClick()
    }

    /**
     * A new SessionManagement each time, so every call reads the application's current stored
     * session.
     */
    private fun session() = SessionManagement(RuntimeEnvironment.getApplication())
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun peek(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
    /**
     * Searches all text under the dialog's decor view, so the message is found whichever child
     * view shows it.
     */
    private fun waitForText(popup: Dialog, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(popup.window!!.decorView).contains(what) }
    private fun waitForText(screen: Activity, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(screen.window.decorView).contains(what) }
}
