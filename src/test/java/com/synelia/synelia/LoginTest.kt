package com.synelia.synelia

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun theLoginPopupLogsInAndReopensTheScreen() {
        val email = newUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<LinearLayout>(R.id.cart).performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.input_emaillog_login).setText(email)
        popup.findViewById<EditText>(R.id.input_passwordlog_login).setText("pw-1")
        popup.findViewById<Button>(R.id.nextlogin_pop).performClick()
        ShopTestSupport.waitFor("the login") { main.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val user = session().userDetails
        assertEquals(email, user["EMAIL"])
        assertEquals("Lata Rao", user["NAME"])
        assertTrue(session().isLoggedIn)
    }

    private fun newUser(): String {
        val email = "login-${System.nanoTime()}@t.example"
        val body = ApiInterface.create().GetSetAccount("sign_with_email", email, "pw-1", "9${System.nanoTime() % 1000000000}",
                "", "Lata", "Rao", "", "", "+91", "+91").execute().body()!!
        assertEquals("ok", body.status)
        return email
    }

    private fun session() = SessionManagement(RuntimeEnvironment.getApplication())

    private fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else if (view is TextView && view.visibility == View.VISIBLE) listOf(view.text.toString()) else listOf()

    private fun Dialog.texts() = texts(window!!.decorView)
}
