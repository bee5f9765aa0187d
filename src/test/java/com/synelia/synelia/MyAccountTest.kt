/*
 * Tests MyAccount's profile, address list and address dialog, and the pages MyProfile and
 * Bank_DetailActivity. Before each test a new shopper is signed up and written straight into
 * SessionManagement, so every screen opens already logged in. The shopper's uid and mobile are
 * kept in fields for the server checks: addresses() lists the account's addresses through
 * GetAddress1, and a fresh login_with_email reads the profile back. MyAccount is opened with the
 * same intent the home screen sends and is only used once its progress bar is gone, because the
 * address list loads asynchronously.
 */
package com.synelia.synelia

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.synelia.synelia.Activities.Bank_DetailActivity
import com.synelia.synelia.Activities.MyAccount
import com.synelia.synelia.Activities.MyProfile
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CheckoutSupport.layOut
import com.synelia.synelia.CheckoutSupport.rowOf
import com.synelia.synelia.CheckoutSupport.text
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    /**
     * A ten-digit number starting with 7 and unique per test. It is used as both the mobile and
     * the WhatsApp number, and profile saves find the account by it.
     */
    private lateinit var mobile: String
    private var uid = 0

    /** Signs a shopper with a mobile number of their own up (update_user finds the account by it) and logs in. */
    @Before
    fun logIn() {
        ShopTestSupport.startServer()
        val email = "account-${System.nanoTime()}@t.example"
        // For example, a nanoTime remainder of 45 gives "7000000045".
        mobile = "7" + (System.nanoTime() % 1000000000).toString().padStart(9, '0')
        val a = ApiInterface.create().GetSetAccount("sign_with_email", email, "secret1", mobile, mobile,
                "Riya", "Shah", "", "", "+91", "+91").execute().body()!!
        // Stores the server's reply in the session, so MyAccount shows the name "Riya Shah" and
        // both numbers without any login screen.
        SessionManagement(RuntimeEnvironment.getApplication()).setId(a.userid.toString(), email, a.mobile, a.whatsno,
                a.name, a.fname, a.lname)
        uid = a.userid!!
    }

    private fun addresses() = ApiInterface.create().GetAddress1(uid, 0, "", "", "", "", "", "", "", "", "", "").execute().body()!!.shipadd!!

    private fun open(): MyAccount {
        val account = Robolectric.buildActivity(MyAccount::class.java, OrderSupport.accountIntent()).setup().get()
        // A hidden progressBar31 means the address request has completed, whether or not any rows
        // came back.
        ShopTestSupport.waitFor("the addresses") { account.findViewById<View>(R.id.progressBar31).visibility == View.GONE }
        return account
    }

    /**
     * Each pair is a view id and the text typed into it.
     */
    private fun fill(dialog: Dialog, vararg fields: Pair<Int, String>) =
            fields.forEach { dialog.findViewById<EditText>(it.first).setText(it.second) }

    /** The address dialog as the add icon opens it, laid out so the country spinner reports INDIA. */
    private fun addDialog(account: MyAccount): Dialog {
        account.findViewById<View>(R.id.addressadd).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog has to be measured and laid out before its country spinner reports a
        // selection; until then SL_country does not read INDIA.
        layOut(dialog.window!!.decorView)
        ShopTestSupport.waitFor("the country") { account.SL_country == "INDIA" }
        return dialog
    }

    @Test
    fun myAccountFromTheMenuShowsTheProfileAndAddsAnAddress() {
        val home = CartShareSupport.home()
        // Waits until the home screen holds the server's countries before opening MyAccount from
        // the menu.
        ShopTestSupport.waitFor("the countries") { home.countryval.contains("INDIA") }
        home.onOptionsItemSelected(RoboMenuItem(R.id.myaccount))
        val account = Robolectric.buildActivity(MyAccount::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the addresses") { account.findViewById<View>(R.id.progressBar31).visibility == View.GONE }
        // The name view joins first and last name; detail and whatsno both show the mobile,
        // because the sign-up used it twice.
        assertEquals(listOf("Riya Shah", mobile, mobile), listOf(R.id.name, R.id.detail, R.id.whatsno).map { text(account, it) })
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.no_add_found).visibility)

        val dialog = addDialog(account)
        fill(dialog, R.id.shipping_Fname to "Meera", R.id.shipping_Lname to "Iyer", R.id.shipping_add1 to "3 Hill Road",
                R.id.shipping_add2 to "Block B", R.id.shipping_phone to "9800000001", R.id.shipping_pcode to "110001")
        // Entering pincode 110001 makes the dialog fill state and city, so the test waits for NEW
        // DELHI before saving.
        ShopTestSupport.waitFor("state and city") { text(dialog.window!!.decorView, R.id.shipping_city) == "NEW DELHI" }
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Address added successfully" }
        val list = account.findViewById<RecyclerView>(R.id.address_list)
        ShopTestSupport.waitFor("the address row") { list.adapter!!.itemCount == 1 }
        val row = rowOf(account, list, 0)
        assertEquals("Meera Iyer", text(row, R.id.Shippindetails_fname))
        assertEquals("3 Hill Road Block B\n110001 NEW DELHI\nDELHI , INDIA", text(row, R.id.Shippindetails_address))
        assertEquals(listOf("3 Hill Road", "9800000001"), addresses().flatMap { listOf(it.shipping_address_1, it.shipping_phone_no) })
    }

    @Test
    fun anAddressIsEditedThenDeleted() {
        // Seeds one address directly on the server, so the edit starts from a known row without
        // going through the add dialog.
        ApiInterface.create().GetAddress1(uid, 1, "Meera", "Iyer", "3 Hill Road", "Block B", "NEW DELHI", "110001", "DELHI",
                "INDIA", "", "9800000001").execute()
        val account = open()
        val list = account.findViewById<RecyclerView>(R.id.address_list)
        rowOf(account, list, 0).findViewById<View>(R.id.addedit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The edit dialog opens prefilled with the row's stored values.
        assertEquals(listOf("Meera", "3 Hill Road", "110001", "NEW DELHI"),
                listOf(R.id.shipping_Fname, R.id.shipping_add1, R.id.shipping_pcode, R.id.shipping_city).map { text(dialog.window!!.decorView, it) })
        fill(dialog, R.id.shipping_add1 to "5 Lake View", R.id.shipping_phone to "9800000002")
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Address updated successfully" }
        assertEquals(listOf("5 Lake View"), addresses().map { it.shipping_address_1 })
        // The server is checked first; the row is then polled, because the list is refreshed after
        // the toast.
        ShopTestSupport.waitFor("the edited row") { text(rowOf(account, list, 0), R.id.Shippindetails_address).startsWith("5 Lake View") }

        rowOf(account, list, 0).findViewById<View>(R.id.adddelete).performClick()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Address deleted successfully" }
        ShopTestSupport.waitFor("the empty list") { account.findViewById<View>(R.id.no_add_found).visibility == View.VISIBLE }
        assertEquals(0, addresses().size)
    }

    @Test
    fun theAddressAndProfileFormsRefuseEmptyFields() {
        val account = open()
        val dialog = addDialog(account)
        fill(dialog, R.id.shipping_Fname to "Meera", R.id.shipping_add1 to "3 Hill Road", R.id.shipping_phone to "9800000001",
                R.id.shipping_pcode to "110001")
        ShopTestSupport.waitFor("state and city") { text(dialog.window!!.decorView, R.id.shipping_city) == "NEW DELHI" }
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        assertEquals("All fields is required..", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        account.findViewById<View>(R.id.editprofile).performClick()
        val profile = ShadowDialog.getLatestDialog()
        fill(profile, R.id.edit_userlname to "")
        // The profile form gives the same toast text as the address form, so toasts are cleared
        // first; otherwise the assertion would pass on the earlier toast.
        ShadowToast.reset()
        profile.findViewById<View>(R.id.save_userdetail).performClick()
        assertEquals("All fields is required..", ShadowToast.getTextOfLatestToast())
        // Runs any pending main-thread work before checking that neither refused form reached the
        // server or changed the session.
        shadowOf(RuntimeEnvironment.getApplication().mainLooper).idle()
        assertEquals(0, addresses().size)
        assertEquals("Shah", SessionManagement(account).userDetails["LNAME"])
    }

    @Test
    fun theProfileIsEditedOnTheServerAndInTheSession() {
        val account = open()
        account.findViewById<View>(R.id.editprofile).performClick()
        val profile = ShadowDialog.getLatestDialog()
        assertFalse(profile.findViewById<View>(R.id.edit_useremail).isEnabled)
        // Swaps the leading 7 for 8, so the WhatsApp number differs from the mobile; for example
        // 7000000045 becomes 8000000045.
        val whats = "8" + mobile.drop(1)
        fill(profile, R.id.edit_userfname to "Riddhi", R.id.edit_userwhatsNumber to whats)
        profile.findViewById<View>(R.id.save_userdetail).performClick()
        // A successful save finishes MyAccount and starts it again; that restarted screen is built
        // from the queued intent.
        ShopTestSupport.waitFor("the reload") { account.isFinishing }
        val again = Robolectric.buildActivity(MyAccount::class.java, shadowOf(account).nextStartedActivity).setup().get()
        assertEquals(listOf("Riddhi Shah", whats), listOf(R.id.name, R.id.whatsno).map { text(again, it) })
        val login = ApiInterface.create().GetSetAccount("login_with_email", SessionManagement(account).userDetails["EMAIL"]!!, "secret1",
                "", "", "", "", "", "", "", "").execute().body()!!
        assertEquals(listOf("Riddhi", whats), listOf(login.fname, login.whatsno))
    }

    @Test
    fun aRefusedProfileSaveGivesTheSaveButtonBack() {
        val account = open()
        account.findViewById<View>(R.id.editprofile).performClick()
        val profile = ShadowDialog.getLatestDialog()
        // A number starting with 6 differs from the shopper's mobile, and the refusal this test
        // expects comes from it.
        val nobody = "6" + mobile.drop(1)
        fill(profile, R.id.edit_userphoneNumber to nobody, R.id.edit_userwhatsNumber to nobody)
        val save = profile.findViewById<Button>(R.id.save_userdetail)
        save.performClick()
        ShopTestSupport.waitFor("the refusal") { save.isEnabled }
        // A refusal restores both the enabled state and the "Save" label, and MyAccount does not
        // reload.
        assertEquals("Save", save.text.toString())
        assertFalse(account.isFinishing)
    }

    @Test
    fun logoutEndsTheSessionAndGoesHome() {
        val account = open()
        account.findViewById<View>(R.id.log).performClick()
        // Logout clears the session synchronously and starts MainActivity.
        assertFalse(SessionManagement(account).isLoggedIn)
        assertEquals(MainActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }

    @Test
    fun myProfileShowsTheSessionsDetails() {
        val profile = Robolectric.buildActivity(MyProfile::class.java).setup().get()
        assertEquals("My Profile", profile.title)
        assertEquals(listOf("Riya Shah", mobile), listOf(R.id.my_name, R.id.my_mobile).map { text(profile, it) })
        // MyProfile reads the session written in logIn; the email is unique per run, so only its
        // prefix is checked.
        assertTrue(text(profile, R.id.my_email).startsWith("account-"))
    }

    @Test
    fun theBankDetailPageShowsTheAccountAndUpClosesIt() {
        val bank = Robolectric.buildActivity(Bank_DetailActivity::class.java).setup().get()
        assertEquals("Bank Detail", bank.title)
        assertTrue(CheckoutSupport.texts(bank.window.decorView).contains("Pay by bank transfer to this account"))
        // The up arrow (android.R.id.home) finishes the bank-details page.
        bank.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(bank.isFinishing)
    }
}
