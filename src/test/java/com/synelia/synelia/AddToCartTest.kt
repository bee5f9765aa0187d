/*
 * Drives the add-to-cart popup of ProductView and ProductViewSingle under Robolectric, against a
 * test server that ShopTestSupport starts before each test. A test logs in through
 * CartShareSupport.logIn, which returns the user id, and opens a product by name or by link slug.
 * It then presses the popup's widgets with performClick and waits for the resulting text on
 * screen. Finally it reads the server's cart directly with a blocking view_cart request. The popup
 * under test is found as Robolectric's latest dialog, so each check must run right after the tap
 * that opens it.
 */
package com.synelia.synelia

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CartShareSupport.logIn
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import com.synelia.synelia.CartShareSupport.texts
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddToCartTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /**
     * Blocking call made on the test thread. uid must be numeric for toInt, and a missing body
     * fails the test through !!.
     */
    private fun cart(uid: String) =
            ApiInterface.Factory.create().GetSetCart("view_cart", uid.toInt(), 0, 0, 0, "", "").execute().body()!!

    /** Taps the cart button and returns the add-to-cart popup it opens. */
    private fun openPopup(screen: Activity): Dialog {
        screen.findViewById<Button>(R.id.btn_cart).performClick()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // donecart tells this popup apart from the login popup, which carries input_emaillog_login
        // instead.
        assertNotNull(popup.findViewById<View>(R.id.donecart))
        return popup
    }

    /** Picks the size [size] from the popup's size list as a user taps it. */
    private fun pickSize(popup: Dialog, size: String) {
        val spinner = popup.findViewById<MaterialBetterSpinner>(R.id.size)
        // The list must be showing before listSelection has any effect. first throws if the size
        // is not offered, which fails the test.
        spinner.showDropDown()
        ShopTestSupport.waitFor("the size list") { spinner.isPopupShowing }
        val adapter = spinner.adapter
        spinner.listSelection = (0 until adapter.count).first { adapter.getItem(it).toString() == size }
        spinner.performCompletion()
    }

    /**
     * view() is called on every poll, so the window is looked up afresh each time.
     */
    private fun waitForText(what: String, view: () -> View) =
            ShopTestSupport.waitFor("\"$what\" on the screen") { texts(view()).contains(what) }

    @Test
    fun addsToCartFromProductView() {
        val uid = logIn("cart")
        val pv = openProduct("Indigo Block Print Kurti")
        assertEquals("Add to cart", pv.findViewById<Button>(R.id.btn_cart).text.toString())
        val popup = openPopup(pv)
        pickSize(popup, "M")
        // The quantity starts at 1, so one plus gives "2".
        popup.findViewById<Button>(R.id.pluqty).performClick()
        assertEquals("2", popup.findViewById<EditText>(R.id.proqty).text.toString())
        popup.findViewById<Button>(R.id.donecart).performClick()

        waitForText("Product added to cart.") { pv.window.decorView }
        assertEquals("1", pv.findViewById<TextView>(R.id.totitem).text.toString())
        assertFalse(popup.isShowing)
        val line = cart(uid).products!!.single()
        assertEquals(listOf("1", "2", "M"), listOf(line.pid, line.qty, line.prosize))
    }

    @Test
    fun addsToCartFromProductViewSingle() {
        val uid = logIn("cart1")
        val pvs = openLink("banarasi-silk-saree-red")
        val popup = openPopup(pvs)
        popup.findViewById<Button>(R.id.donecart).performClick()

        waitForText("Product added to cart.") { pvs.window.decorView }
        assertEquals("1", pvs.findViewById<TextView>(R.id.totitem).text.toString())
        val line = cart(uid).products!!.single()
        // With no size picked and the quantity untouched, the line holds size "" and quantity "1".
        assertEquals(listOf("5", "1", ""), listOf(line.pid, line.qty, line.prosize))
    }

    @Test
    fun anEmptiedQuantityFieldCountsAsNoneOnPlusAndIsNotSentAsIs() {
        val uid = logIn("cart2")
        val pv = openProduct("Banarasi Silk Saree Red")
        val popup = openPopup(pv)
        val qty = popup.findViewById<EditText>(R.id.proqty)
        // An emptied field counts as 0 on plus, giving "1". When the field is emptied again,
        // ProductView still adds, and the stored quantity is 1.
        qty.setText("")
        popup.findViewById<Button>(R.id.pluqty).performClick()
        assertEquals("1", qty.text.toString())
        qty.setText("")
        popup.findViewById<Button>(R.id.donecart).performClick()
        waitForText("Product added to cart.") { pv.window.decorView }
        assertEquals("1", cart(uid).products!!.single().qty)

        val pvs = openLink("banarasi-silk-saree-red")
        val popup1 = openPopup(pvs)
        // ProductViewSingle instead refuses with a toast, keeps the button enabled and sends
        // nothing, so the cart still has one line.
        popup1.findViewById<EditText>(R.id.proqty).setText("")
        popup1.findViewById<Button>(R.id.donecart).performClick()
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast())
        assertTrue(popup1.findViewById<Button>(R.id.donecart).isEnabled)
        assertEquals(1, cart(uid).products!!.size)
    }

    @Test
    fun loggedOutTheCartButtonOpensTheLoginPopup() {
        // No logIn here, so both screens are expected to answer the cart button with the login
        // popup rather than the cart popup.
        for (screen in listOf<Activity>(openProduct("Indigo Block Print Kurti"), openLink("banarasi-silk-saree-red"))) {
            screen.findViewById<Button>(R.id.btn_cart).performClick()
            val popup = ShadowDialog.getLatestDialog()
            assertTrue(popup.isShowing)
            assertNotNull(popup.findViewById<View>(R.id.input_emaillog_login))
            popup.dismiss()
        }
    }

    @Test
    fun withoutASizeThePopupAsksForOne() {
        val uid = logIn("cart2")
        // Each screen's product needs a size. Pressing done without one must leave the popup open
        // with "Add" enabled and the cart empty.
        for (screen in listOf<Activity>(openProduct("Mustard Straight Kurti"), openLink("indigo-block-print-kurti"))) {
            val popup = openPopup(screen)
            popup.findViewById<Button>(R.id.donecart).performClick()
            waitForText("Please Select Variation") { popup.window!!.decorView }
            assertTrue(popup.isShowing)
            assertEquals("Add", popup.findViewById<Button>(R.id.donecart).text.toString())
            assertTrue(popup.findViewById<Button>(R.id.donecart).isEnabled)
        }
        assertEquals(0, cart(uid).count)
    }

    @Test
    fun theServersRefusalShowsInThePopupAndQuantityStaysAtLeastOne() {
        val uid = logIn("cart3")
        val pv = openProduct("Bridal Lehenga Maroon")
        val popup = openPopup(pv)
        val qty = popup.findViewById<EditText>(R.id.proqty)
        // Minus at 1 leaves the quantity at 1.
        popup.findViewById<Button>(R.id.minqty).performClick()
        assertEquals("1", qty.text.toString())
        pickSize(popup, "L")
        // Four plus taps raise the quantity to 5, above the 4 the server reports in stock. The
        // server refuses, so the popup stays open and the cart stays empty.
        repeat(4) { popup.findViewById<Button>(R.id.pluqty).performClick() }
        popup.findViewById<Button>(R.id.donecart).performClick()

        waitForText("Only 4 left in stock for Bridal Lehenga Maroon") { popup.window!!.decorView }
        assertTrue(popup.isShowing)
        assertTrue(popup.findViewById<Button>(R.id.donecart).isEnabled)
        assertEquals(0, cart(uid).count)
    }

    @Test
    fun anOutOfStockProductOffersNoPopup() {
        logIn("cart4")
        val pv = openProduct("Teal A-Line Kurti")
        val button = pv.findViewById<Button>(R.id.btn_cart)
        assertEquals("Out of Stock", button.text.toString())
        // Capturing the latest dialog before the tap lets assertSame prove that the tap opened no
        // new dialog.
        val before = ShadowDialog.getLatestDialog()
        button.performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
    }
}
