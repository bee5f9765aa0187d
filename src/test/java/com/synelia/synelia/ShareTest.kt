/*
 * Covers sharing and saving product images and links from the home cards, the product screen
 * (`openProduct`), the linked product screen (`openLink`) and the wishlist. Image shares first
 * write JPEGs under public storage. They then open a chooser that wraps an `ACTION_SEND_MULTIPLE`
 * intent listing those files' Uris, so tests wait for the files, then read the chooser. Link, app
 * and detail shares open a text intent without saving anything. Ticked images live in the static
 * `MultiImageAdapter.MultiAlbum` list, which the tests read directly.
 */
package com.synelia.synelia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonArray
import com.synelia.synelia.Activities.Favourite
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.CartShareSupport.card
import com.synelia.synelia.CartShareSupport.drawer
import com.synelia.synelia.CartShareSupport.home
import com.synelia.synelia.CartShareSupport.logIn
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import com.synelia.synelia.CartShareSupport.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /** The product's images as the app saves them: JPEG_P0.jpg, JPEG_P1.jpg … under <folder>/Flaw Swing/<name>. */
    private fun saved(folder: String, name: String, count: Int) = (0 until count).map {
        // For example, Downloads, "Summer Cotton Edit" and 2 give `Download/Flaw Swing/Summer
        // Cotton Edit/JPEG_P0.jpg` and `JPEG_P1.jpg`. The tests pass the catalog name here, not
        // the product title on the card.
        File(Environment.getExternalStoragePublicDirectory(folder), "Flaw Swing/$name/JPEG_P$it.jpg")
    }

    private fun waitForFiles(files: List<File>) =
            ShopTestSupport.waitFor("the saved images") { files.all { it.length() > 0 } }

    /** The share sheet the screen opened, waiting with no clock advance for one that saves images first; returns the shared intent. */
    private fun shared(screen: Activity, wait: Boolean = true): Intent {
        // Peeking leaves the intent in place, so the following `nextStartedActivity` still returns
        // it. Text shares start at once, which is why they pass `wait = false`.
        if (wait) ShopTestSupport.waitFor("the share sheet") { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's `EXTRA_INTENT` is the app's own send intent; its type, streams and text
        // are checked on that.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun streams(intent: Intent) = intent.extras!!.get(Intent.EXTRA_STREAM) as List<Uri>

    @Test
    fun aCardsShareSavesItsImagesThenSharesThem() {
        val home = home()
        card(home, R.id.recycler_view, "Indigo Block Print Kurti").findViewById<View>(R.id.shareimage).performClick()
        val files = saved(Environment.DIRECTORY_DOWNLOADS, "Summer Cotton Edit", 2)
        waitForFiles(files)

        val send = shared(home)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/jpeg", send.type)
        assertEquals(files.map { Uri.fromFile(it) }, streams(send))
        assertEquals(View.GONE, home.findViewById<View>(R.id.main_progress).visibility)
    }

    @Test
    fun aSecondCardShareHoldsOnlyTheSecondProductsImages() {
        val home = home()
        card(home, R.id.recycler_view, "Indigo Block Print Kurti").findViewById<View>(R.id.shareimage).performClick()
        waitForFiles(saved(Environment.DIRECTORY_DOWNLOADS, "Summer Cotton Edit", 2))
        // This consumes the first chooser, so the next `shared` call reads only the second one.
        shared(home)
        card(home, R.id.recycler_view, "Floral Rayon Anarkali").findViewById<View>(R.id.shareimage).performClick()
        val files = saved(Environment.DIRECTORY_DOWNLOADS, "Festive Rayon", 1)
        waitForFiles(files)
        // The second product has a single image. One Uri here shows that the first share's two
        // files were not carried over.
        assertEquals(files.map { Uri.fromFile(it) }, streams(shared(home)))
    }

    @Test
    fun linksAndTheAppAreSharedAsText() {
        val uid = logIn("sharetext")
        // Adding product 1 to this user's wishlist before the home screen opens gives the
        // Favourite screen exactly one item.
        ApiInterface.Factory.create().getfavResult("1", "add", uid, "catalog").execute()
        val home = home()
        card(home, R.id.recycler_view, "Indigo Block Print Kurti").findViewById<View>(R.id.sharepro1).performClick()
        val link = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, link.action)
        // The home card shares its product link as plain text through `ACTION_SEND`, with no
        // chooser.
        assertEquals("https://www.fashionstore.example/product/indigo-block-print-kurti", link.getStringExtra(Intent.EXTRA_TEXT))

        drawer(home, "Share App")
        assertEquals("Download Flaw Swing App: https://play.google.com/store/apps/details?id=com.synelia.synelia",
                shared(home, false).getStringExtra(Intent.EXTRA_TEXT))

        drawer(home, "Favourite")
        val fav = Robolectric.buildActivity(Favourite::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the wishlist") { fav.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_sub_view).adapter!!.itemCount == 1 }
        card(fav, R.id.recycler_sub_view, "Indigo Block Print Kurti").findViewById<View>(R.id.sharepro_fav).performClick()
        // The wishlist card builds its link from another host and a `/portfolio/` path, with the
        // same slug.
        assertEquals("https://www.fabricstore.example/portfolio/indigo-block-print-kurti",
                shared(fav, false).getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun productShareImageSharesTheCheckedImages() {
        val pv = openProduct("Indigo Block Print Kurti")
        pv.findViewById<Button>(R.id.share_image).performClick()
        // Sharing with no image ticked only shows the snackbar; the progress dialog is never left
        // showing.
        ShopTestSupport.waitFor("the snackbar") { texts(pv.window.decorView).contains("Please Select Image!") }
        assertTrue(!pv.pDialog.isShowing)

        val checkAll = pv.findViewById<View>(R.id.check_all)
        checkAll.performClick()
        assertEquals(pv.getString(R.string.uncheckall), pv.findViewById<TextView>(R.id.text_action4).text.toString())
        // Check-all marks every entry in the static album list and relabels its own text to
        // "uncheck all".
        assertTrue(MultiImageAdapter.MultiAlbum.all { it.selected })
        pv.findViewById<Button>(R.id.share_image).performClick()
        // The product screen saves to Pictures, whereas a card share saves to Downloads.
        val files = saved(Environment.DIRECTORY_PICTURES, "Summer Cotton Edit", 2)
        waitForFiles(files)
        val send = shared(pv)
        assertEquals("image/jpeg", send.type)
        assertEquals(files.map { Uri.fromFile(it) }, streams(send))

        checkAll.performClick()
        assertEquals(pv.getString(R.string.selectall), pv.findViewById<TextView>(R.id.text_action4).text.toString())
        assertTrue(MultiImageAdapter.MultiAlbum.none { it.selected })
    }

    @Test
    fun aLinkedProductSharesItsCheckedImagesOnceTheyAreSaved() {
        val pvs = openLink("indigo-block-print-kurti")
        pvs.findViewById<View>(R.id.check_all).performClick()
        pvs.findViewById<Button>(R.id.share_image).performClick()
        // The files are read back from the shared Uris instead of fixed paths. The chooser appears
        // only after saving, so waiting for it covers waiting for the files.
        val files = streams(shared(pvs)).map { File(it.path!!) }
        assertEquals(2, files.size)
        assertTrue(files.all { it.length() > 0 })
        assertTrue(!pvs.pDialog.isShowing)
    }

    @Test
    fun downloadAllSavesEveryImageToDownloads() {
        for (screen in listOf<Activity>(openProduct("Georgette Saree Navy"), openLink("georgette-saree-navy"))) {
            screen.findViewById<View>(R.id.download_all).performClick()
            // The "saved" dialog shows as soon as the button is tapped, before the files are
            // written, hence the wait that follows.
            assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Images saved in Download Folder."))
            val files = saved(Environment.DIRECTORY_DOWNLOADS, "Party Drapes", 2)
            waitForFiles(files)
            // Deleting the files makes the second screen's save observable rather than passing on
            // the first screen's files.
            files.forEach { it.delete() }
        }
    }

    @Test
    fun downloadWithNothingTickedSavesAProductsSingleSubImage() {
        withSeedEdited({ seed ->
            seed.getAsJsonArray("products")[0].asJsonObject.add("subimages", JsonArray().apply { add("images/indigo-block-print-kurti-1-27ae60.png") })
        }) {
            val pv = openProduct("Indigo Block Print Kurti")
            val files = saved(Environment.DIRECTORY_DOWNLOADS, "Summer Cotton Edit", 1)
            // No leftover file from an earlier test may satisfy the wait.
            assertTrue(files.none { it.exists() })
            pv.findViewById<View>(R.id.download_all).performClick()
            waitForFiles(files)
        }
    }

    @Test
    fun shareDetailWithThePriceEmptiedSharesTheListPrice() {
        val pv = openProduct("Indigo Block Print Kurti")
        pv.findViewById<View>(R.id.share_detail).performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.prorate1).setText("")
        popup.findViewById<Button>(R.id.donecart1).performClick()
        val text = shared(pv, false).getStringExtra(Intent.EXTRA_TEXT)!!
        // With the rate field emptied, the shared text falls back to the list price of ₹499.
        assertTrue(text, text.contains("\n *Avg Price:* ₹499\n"))
    }

    @Test
    fun shareDetailSharesTheDetailsWithTheRateTyped() {
        for (screen in listOf<Activity>(openProduct("Indigo Block Print Kurti"), openLink("indigo-block-print-kurti"))) {
            screen.findViewById<View>(R.id.share_detail).performClick()
            val popup = ShadowDialog.getLatestDialog()
            val rate = popup.findViewById<EditText>(R.id.prorate1)
            // The popup opens with the list price already filled in.
            assertEquals("499", rate.text.toString())
            rate.setText("450")
            popup.findViewById<Button>(R.id.donecart1).performClick()

            val text = shared(screen, false).getStringExtra(Intent.EXTRA_TEXT)!!
            // Each line is a space, an asterisk-wrapped label and its value. The typed rate
            // replaces the price on the "Avg Price" line.
            assertTrue(text, text.startsWith("   *Catalog Name:* Summer Cotton Edit\n *Fabric:* Cotton\n *Weight:* 0.35 KG\n" +
                    " *Size / Stitch:* S,M,L,XL , Stitched\n *Ideal For:* Women\n *Piece:* 40\n *Avg Price:* ₹450\n *Detail:* \n"))
            assertTrue(text, text.endsWith("Wash care\nGentle hand wash"))
            popup.findViewById<View>(R.id.popClose1).performClick()
            assertTrue(!popup.isShowing)
            // `shared` already consumed the text intent, so this shows that closing the popup
            // starts nothing more.
            assertNull(shadowOf(screen).nextStartedActivity)
        }
    }
}
