/*
 * Tests forgot password in both of its forms. The first is the popup chain reached from the cart
 * button on three different screens; the second is ForgotActivity opened from LoginActivity. Each
 * form refuses an empty or unregistered email while leaving its button usable. For a registered
 * email, each form sends the request and returns to login, which then shows the reset message.
 */
package com.synelia.synelia

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Activities.ForgotActivity
import com.synelia.synelia.Activities.LoginActivity
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import com.synelia.synelia.CartShareSupport.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Forgot password: the popup reached from the login popup, and ForgotActivity. */
@RunWith(RobolectricTestRunner::class)
class ForgotTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun theForgotPopupSendsTheResetMailAndReturnsToLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The same steps run on the home screen, a product screen and a screen opened from a link,
        // so each one's cart button must lead to the same popup chain.
        for (screen in listOf(main, openProduct("Indigo Block Print Kurti"), openLink("banarasi-silk-saree-red"))) {
            // The home screen's cart button has the id cart, while the other two use gocartpro.
            screen.findViewById<View>(if (screen === main) R.id.cart else R.id.gocartpro).performClick()
            val login = ShadowDialog.getLatestDialog()
            login.findViewById<View>(R.id.forgot_pop).performClick()
            val forgot = ShadowDialog.getLatestDialog()
            // The forgot popup replaces the login popup, which stays hidden until the mail is
            // sent.
            assertFalse(login.isShowing)
            forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("demo@example.com")
            forgot.findViewById<Button>(R.id.nextlogin_popfor).performClick()
            waitForText(login, "Please check your email for reset password")
            assertFalse(forgot.isShowing)
            // After success the forgot popup closes and the login popup comes back carrying the
            // message.
            assertTrue(login.isShowing)
            // Dismissed so the next screen starts with no popup left showing.
            login.dismiss()
        }
    }

    @Test
    fun theForgotPopupAsksForAnEmailAndShowsTheServersRefusal() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.cart).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.forgot_pop).performClick()
        val forgot = ShadowDialog.getLatestDialog()
        val submit = forgot.findViewById<Button>(R.id.nextlogin_popfor)
        submit.performClick()
        waitForText(forgot, "Enter email id")
        // The nanoTime suffix gives an address no earlier run can have registered, so the server
        // must refuse it.
        forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("nobody-${System.nanoTime()}@t.example")
        submit.performClick()
        waitForText(forgot, "This email id is not registered")
        assertTrue(forgot.isShowing)
        // A refusal leaves the popup open and the button enabled for another try.
        assertTrue(submit.isEnabled)
    }

    @Test
    fun forgotActivitySendsTheResetMailAndLoginSaysSo() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.forgot).performClick()
        val forgot = Robolectric.buildActivity(ForgotActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val button = forgot.findViewById<Button>(R.id.nextlogin1)
        val error = forgot.findViewById<TextView>(R.id.error_msg1)
        button.performClick()
        // The empty check runs before any request, so the error is asserted at once without
        // waiting.
        assertEquals("Enter email id", error.text.toString())
        forgot.findViewById<EditText>(R.id.input_email1).setText("nobody-${System.nanoTime()}@t.example")
        button.performClick()
        ShopTestSupport.waitFor("the refusal") { error.text.toString() == "This email id is not registered" }
        assertTrue(button.isEnabled)
        forgot.findViewById<EditText>(R.id.input_email1).setText("demo@example.com")
        button.performClick()
        // Success shows up as a started activity, not as text on this screen.
        ShopTestSupport.waitFor("the reset mail") { shadowOf(forgot).peekNextStartedActivity() != null }
        val next = shadowOf(forgot).nextStartedActivity
        // A LoginActivity built from this intent, with New set to "msg", must show the reset
        // message.
        assertEquals("msg", next.getStringExtra("New"))
        val back = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        waitForText(back, "Please check your email for reset password")
    }

    /**
     * Both overloads wait until the texts collected from the window's view tree include the given
     * text. The dialog version needs window!! because Dialog.getWindow is nullable.
     */
    private fun waitForText(popup: Dialog, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(popup.window!!.decorView).contains(what) }
    private fun waitForText(screen: Activity, what: String) =
            ShopTestSupport.waitFor("\"$what\"") { texts(screen.window.decorView).contains(what) }
}
