/*
 * Drives the wishlist through Robolectric against the test shop server, which is started before
 * each test. Hearts on product cards add items, and the Favourite screen lists, deletes and pages
 * them. Logged-out taps ask for a login instead. Each test checks the screen first and then the
 * server's own wishlist, read back synchronously through the favourites helper, so what is shown
 * and what is stored are verified separately.
 */
package com.synelia.synelia

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.synelia.synelia.Activities.Favourite
import com.synelia.synelia.Activities.LoginActivity
import com.synelia.synelia.Activities.SearchResult
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CartShareSupport.card
import com.synelia.synelia.CartShareSupport.drawer
import com.synelia.synelia.CartShareSupport.home
import com.synelia.synelia.CartShareSupport.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /**
     * Reads one page of the user's wishlist straight from the API and keeps only the product ids.
     * It throws if the body or its list is null, so an empty wishlist must come back as an empty
     * list.
     */
    private fun favourites(uid: String, page: Int = 1) =
            ApiInterface.Factory.create().getsearchfavResult(uid, page, "catalog").execute().body()!!.categories1!!.map { it.pid }

    private fun list(fav: Favourite) = fav.findViewById<RecyclerView>(R.id.recycler_sub_view)

    /**
     * Builds and resumes the screen from the intent the previous screen started. It then waits
     * until the progress view is no longer visible, which marks the first page as loaded.
     */
    private fun openFavourite(intent: Intent): Favourite {
        val fav = Robolectric.buildActivity(Favourite::class.java, intent).setup().get()
        ShopTestSupport.waitFor("the wishlist") {
            fav.findViewById<View>(R.id.main_progresssub1).visibility != View.VISIBLE
        }
        return fav
    }

    @Test
    fun heartAddsToTheWishlistWhichListsAndDeletes() {
        val uid = logIn("fav")
        val home = home()
        // Taps the heart icon in the card showing this product; when logged in, this adds the
        // product and shows a toast.
        card(home, R.id.recycler_view, "Mustard Straight Kurti").findViewById<ImageView>(R.id.fav).performClick()
        ShopTestSupport.waitFor("the wishlist toast") {
            ShadowToast.getTextOfLatestToast() == "Mustard Straight Kurti added to your wishlist"
        }
        // The server's wishlist now holds exactly this one product.
        assertEquals(listOf(2), favourites(uid))

        shadowOf(home).clickMenuItem(R.id.action_whishlist)
        val fav = openFavourite(shadowOf(home).nextStartedActivity)
        assertEquals("Wishlist", fav.title.toString())
        assertEquals(1, list(fav).adapter!!.itemCount)
        // Delete reloads by finishing this screen and starting a fresh one. That is why the wait
        // below watches isFinishing, and why the next screen is built from this one's started
        // intent.
        card(fav, R.id.recycler_sub_view, "Mustard Straight Kurti").findViewById<View>(R.id.favdelete).performClick()

        ShopTestSupport.waitFor("the wishlist to reload") { fav.isFinishing }
        assertEquals(listOf<Int>(), favourites(uid))
        val again = openFavourite(shadowOf(fav).nextStartedActivity)
        assertEquals(0, list(again).adapter!!.itemCount)
        // With nothing left, the empty-state view is shown.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.emptyheresub1).visibility)
    }

    @Test
    fun theDrawersFavouriteListsTenAPageAndLoadsMoreAtTheBottom() {
        val uid = logIn("favpages")
        // Adds products 1 to 12 through the API, which is two more than the ten the screen shows
        // per page.
        for (pid in 1..12) ApiInterface.Factory.create().getfavResult(pid.toString(), "add", uid, "catalog").execute()
        val home = home()
        drawer(home, "Favourite")
        val fav = openFavourite(shadowOf(home).nextStartedActivity)
        val list = list(fav)
        assertEquals(10, list.adapter!!.itemCount)

        // Measures and lays out the list at a fixed size so it has rows and a height to scroll
        // within; without a layout, scrollBy has nothing to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1500)
        // Scrolls far past the end. Reaching the bottom fetches page two, whose two items bring
        // the count from 10 to 12.
        list.scrollBy(0, 100000)
        ShopTestSupport.waitFor("the second page") { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun loggedOutTheHeartAndTheWishlistAskForALogin() {
        val home = home()
        card(home, R.id.recycler_view, "Mustard Straight Kurti").findViewById<ImageView>(R.id.fav).performClick()
        // When logged out, the heart opens the login popup, recognised by its email field, instead
        // of adding anything.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.input_emaillog_login))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(home).clickMenuItem(R.id.action_whishlist)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The wishlist menu item also stops at the popup and starts no screen.
        assertEquals(null, shadowOf(home).nextStartedActivity)

        val search = Robolectric.buildActivity(SearchResult::class.java,
                Intent(home, SearchResult::class.java).putExtra("Search", "kurti")).setup().get()
        ShopTestSupport.waitFor("the search results") {
            (search.findViewById<RecyclerView>(R.id.recycler_search_view)?.adapter?.itemCount ?: 0) > 0
        }
        // On the search results the heart behaves differently: it starts LoginActivity with New
        // set to "1" rather than showing the popup.
        card(search, R.id.recycler_search_view, "Mustard Straight Kurti").findViewById<ImageView>(R.id.fav).performClick()
        val login = shadowOf(search).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("1", login.getStringExtra("New"))
    }
}
