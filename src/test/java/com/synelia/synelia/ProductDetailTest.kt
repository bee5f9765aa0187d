/*
 * Drives the product screens under Robolectric against a test server that is started before every
 * test. A test may first sign a shopper up through the API and store them in SessionManagement,
 * then builds the home grid and waits for it, taps a card, and replays the started ProductView
 * intent into a live activity. Each test then reads texts on that screen, taps further views and
 * checks the intent that the shadow recorded next. Lists are measured and laid out by hand so
 * their rows exist as child views before they are clicked.
 */
package com.synelia.synelia

import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.chrisbanes.photoview.PhotoView
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Activities.ImageSingleView
import com.synelia.synelia.Activities.ProductView
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Activities.SingleImageView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    /**
     * A getter, so every use fetches the current application rather than one cached when the class
     * was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Runs before each test, so every API call and screen load below has a server to reach.
        ShopTestSupport.startServer()
    }

    /** Signs a shopper up on the server and stores the session as the app's login does; returns the id. */
    private fun logIn(): Int {
        // nanoTime makes each call's email distinct, so repeated sign-ups in one run never reuse
        // an address.
        val email = "detail-${System.nanoTime()}@t.example"
        // The body is unwrapped with !!, so a sign-up without a body throws here rather than
        // failing later on a missing session.
        val a = ApiInterface.create().GetSetAccount("sign_with_email", email, "secret1", "9812345670", "9812345670",
                "Asha", "Rao", "", "", "+91", "+91").execute().body()!!
        // Stores the returned fields the way a login would, so any screen built afterwards treats
        // the shopper as logged in.
        SessionManagement(app).setId(a.userid.toString(), email, a.mobile, a.whatsno, a.name, a.fname, a.lname)
        return a.userid!!
    }

    private fun home(): MainActivity {
        // setup() takes the activity through create, start and resume so its views and loads are
        // live.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The grid fills asynchronously; the test waits until the adapter holds exactly ten cards,
        // so a partly loaded grid is never searched.
        ShopTestSupport.waitFor("the home grid") { main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 10 }
        return main
    }

    /** Taps the card's [part] and opens the product screen it starts. */
    private fun openCard(main: MainActivity, title: String, part: Int = R.id.thumbnail): ProductView {
        // part lets a caller tap a view other than the thumbnail, such as the out-of-stock overlay
        // that lies over it.
        cardTitled(main.findViewById(R.id.recycler_view), title).findViewById<View>(part).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started intent
        // is read only once.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProductView::class.java.name, next.component!!.className)
        // The recorded intent is replayed into a real ProductView, whose gallery then loads
        // asynchronously.
        val pv = Robolectric.buildActivity(ProductView::class.java, next).setup().get()
        ShopTestSupport.waitFor("the gallery") { pv.findViewById<RecyclerView>(R.id.recycler_multi_view).adapter!!.itemCount > 0 }
        return pv
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun laidOutChild(list: RecyclerView, index: Int): View {
        // A RecyclerView creates no row views until it is measured and laid out. Forcing a 1080 by
        // 20000 pixel box makes rows up to that height exist, so getChildAt(index) returns a view.
        // It returns null when fewer than index + 1 rows fit or exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.getChildAt(index)
    }

    @Test
    fun aCardOpensTheProductWithItsGalleryRelatedRowAndCartBadge() {
        // Logs in first so that the cart addition and the badge below both belong to this shopper.
        val uid = logIn()
        ApiInterface.create().GetSetCart("add_to_cart", uid, 2, 7, 0, "", "").execute()
        val pv = openCard(home(), "Indigo Block Print Kurti")
        val related = pv.findViewById<RecyclerView>(R.id.releterd_catelog_rec)
        // The related row and the badge load separately, so the test waits for both before
        // asserting anything.
        ShopTestSupport.waitFor("the related row and the cart badge") {
            related.adapter!!.itemCount == 3 && text(pv, R.id.totitem) == "1"
        }
        // Confirms on the server that exactly one cart line exists, which matches the badge
        // reading "1".
        assertEquals(1, ApiInterface.create().GetSetCart("view_cart", uid, 0, 0, 0, "", "").execute().body()!!.count)
        assertEquals(2, pv.findViewById<RecyclerView>(R.id.recycler_multi_view).adapter!!.itemCount)
        assertEquals("Indigo Block Print Kurti", text(pv, R.id.prod_name))
        assertEquals("₹ 499", text(pv, R.id.prod_price))
        assertEquals("₹ 699", text(pv, R.id.prod_price_reg))
        assertEquals("S,M,L,XL , Stitched", text(pv, R.id.size_text))
        assertEquals("Available", text(pv, R.id.avail_text))
        assertEquals("Fabric\nCottonWash care\nGentle hand wash", text(pv, R.id.other_text))
        assertEquals("Add to cart", text(pv, R.id.btn_cart))
        assertEquals(View.VISIBLE, pv.findViewById<View>(R.id.releted_catelog).visibility)

        // a related product opens in its own product screen
        laidOutChild(related, 0).findViewById<View>(R.id.img4).performClick()
        // The related row's click is started through the application context, so its intent is
        // read from the application's shadow rather than from pv's.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ProductView::class.java.name, next.component!!.className)
        // The first related item carries product id "2" as a string extra.
        assertEquals("2", next.getStringExtra("ProductID"))
    }

    @Test
    fun theImagesOpenFullScreen() {
        val pv = openCard(home(), "Mustard Straight Kurti")
        // Tapping the title opens the single-image screen with the same image URL that the product
        // intent carried.
        pv.findViewById<View>(R.id.main_title).performClick()
        val single = shadowOf(pv).nextStartedActivity
        assertEquals(SingleImageView::class.java.name, single.component!!.className)
        assertEquals(pv.intent.getStringExtra("ProductImage"), single.getStringExtra("ImageUrl"))
        assertNotNull(Robolectric.buildActivity(SingleImageView::class.java, single).setup().get()
                .findViewById<PhotoView>(R.id.imagevi))

        // Taps gallery position 1. The pager that opens has 2 pages and starts on page 1, which is
        // the tapped image.
        laidOutChild(pv.findViewById(R.id.recycler_multi_view), 1).findViewById<View>(R.id.thumbnail_multi).performClick()
        val pager = shadowOf(pv).nextStartedActivity
        assertEquals(ImageSingleView::class.java.name, pager.component!!.className)
        val images = Robolectric.buildActivity(ImageSingleView::class.java, pager).setup().get()
                .findViewById<ViewPager>(R.id.viewpager_image)
        assertEquals(2, images.adapter!!.count)
        assertEquals(1, images.currentItem)
    }

    @Test
    fun theCartOpensTheProductItHolds() {
        val uid = logIn()
        ApiInterface.create().GetSetCart("add_to_cart", uid, 1, 7, 0, "", "").execute()
        val pv = openCard(home(), "Georgette Saree Navy")
        pv.findViewById<View>(R.id.gocartpro).performClick()
        // The Cart is built from the intent that the product screen's cart button started.
        val cart = Robolectric.buildActivity(Cart::class.java, shadowOf(pv).nextStartedActivity).setup().get()
        val rows = cart.findViewById<RecyclerView>(R.id.cart_list)
        ShopTestSupport.waitFor("the cart rows") { rows.adapter!!.itemCount == 1 }
        laidOutChild(rows, 0).findViewById<View>(R.id.thumimage).performClick()

        // A cart row starts ProductViewSingle through the application context, not through the
        // cart activity.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ProductViewSingle::class.java.name, next.component!!.className)
        val pvs = Robolectric.buildActivity(ProductViewSingle::class.java, next).setup().get()
        ShopTestSupport.waitFor("the product") { text(pvs, R.id.prod_name) == "Georgette Saree Navy" }
        assertEquals("Available", text(pvs, R.id.avail_text))
    }

    @Test
    fun aSharedProductLinkOpensTheProductThroughShowDetail() {
        val main = home()
        // Sharing a card starts an intent whose EXTRA_TEXT holds the product link.
        cardTitled(main.findViewById(R.id.recycler_view), "Georgette Saree Navy").findViewById<View>(R.id.sharepro1).performClick()
        val link = shadowOf(main).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)

        // Wrapping the link in a browsable VIEW intent checks the manifest. single() throws unless
        // exactly one activity, Show_detail, handles it.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(Show_detail::class.java.name, app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name)
        val show = Robolectric.buildActivity(Show_detail::class.java, view).setup().get()
        val next = shadowOf(show).nextStartedActivity
        assertEquals(ProductViewSingle::class.java.name, next.component!!.className)
        // Show_detail forwards the link's slug to ProductViewSingle as the "name" extra.
        assertEquals("georgette-saree-navy", next.getStringExtra("name"))

        val pvs = Robolectric.buildActivity(ProductViewSingle::class.java, next).setup().get()
        val related = pvs.findViewById<RecyclerView>(R.id.releterd_catelog_rec)
        ShopTestSupport.waitFor("the product and its related row") {
            text(pvs, R.id.prod_name) == "Georgette Saree Navy" && related.adapter!!.itemCount == 3
        }
        assertEquals("₹ 1,299", text(pvs, R.id.prod_price))
        assertEquals(2, pvs.findViewById<RecyclerView>(R.id.recycler_multi_view).adapter!!.itemCount)
    }

    @Test
    fun aLinkedProductWhoseUploadDateCannotBeReadShowsTheErrorAndGoesHome() {
        // For this block only, the first seeded product's upload field is replaced; opening its
        // link is expected to show the "err" toast and start MainActivity.
        withSeedEdited({ seed -> seed.getAsJsonArray("products")[0].asJsonObject.addProperty("upload", "2024-03-12") }) {
            val pvs = CartShareSupport.openLink("indigo-block-print-kurti")
            assertEquals("err", ShadowToast.getTextOfLatestToast())
            assertEquals(MainActivity::class.java.name, shadowOf(pvs).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun outOfStockAskOnWhatsappAndNoSizes() {
        logIn()
        val main = home()
        // out of stock: the card is overlaid, and the product's button does nothing
        val card = cardTitled(main.findViewById(R.id.recycler_view), "Teal A-Line Kurti")
        assertEquals("Outofstock", card.findViewById<TextView>(R.id.count).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.outofstock).visibility)
        // Opens the product by tapping the overlay, because it covers the thumbnail on an
        // out-of-stock card.
        val out = openCard(main, "Teal A-Line Kurti", R.id.outofstock)
        assertEquals("Out of Stock", text(out, R.id.btn_cart))
        // Keeps the latest dialog, so assertSame after the click proves that the click showed no
        // new dialog.
        val before = ShadowDialog.getLatestDialog()
        out.findViewById<Button>(R.id.btn_cart).performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
        // a product with no sizes and no stitching shows no size row
        assertEquals(View.GONE, out.findViewById<View>(R.id.size_row).visibility)

        // ask on WhatsApp: the button asks on WhatsApp instead of opening the cart popup
        val ask = openCard(main, "Sequin Georgette Saree Pink")
        assertEquals("Ask on Whatsapp", text(ask, R.id.btn_cart))
        assertEquals("Ask Availability on Whatsaap", text(ask, R.id.avail_text))
        ask.findViewById<Button>(R.id.btn_cart).performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
        // No such app is installed in the test environment, so the expected result is this toast
        // and no dialog.
        assertEquals("App is not currently installed on your phone", ShadowToast.getTextOfLatestToast())

        // no sizes, in stock: the add popup asks for a quantity only
        val saree = openCard(main, "Banarasi Silk Saree Red")
        assertEquals(View.GONE, saree.findViewById<View>(R.id.size_row).visibility)
        saree.findViewById<Button>(R.id.btn_cart).performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Fails both when no dialog exists and when the latest one is not showing.
        assertFalse(popup == null || !popup.isShowing)
        assertEquals(View.GONE, popup.findViewById<View>(R.id.sizelayout).visibility)
    }
}
