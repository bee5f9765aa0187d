/*
 * Exercises the home screen end to end against the test shop server: products, tiles, slides,
 * paging and refresh, the cart badge, the update prompt, the drawer and menu in both login states,
 * Back to exit, and an unreachable server. Tests read server state through ApiInterface directly
 * and set login state through SessionManagement, so the screen can be compared with what the
 * server holds. The helpers after the class are shared with other tests: withSeedEdited runs a
 * block against a server seeded from an edited copy of the data, and the others find and press
 * views by the text they show.
 */
package com.synelia.synelia

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.synelia.shopserver.ShopServer
import com.synelia.synelia.Activities.AboutUs
import com.synelia.synelia.Activities.CategoryList
import com.synelia.synelia.Activities.ContactUs
import com.synelia.synelia.Activities.Favourite
import com.synelia.synelia.Activities.MyAccount
import com.synelia.synelia.Activities.SplashScreen
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Support.SessionManagement
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.security.Permission
import java.time.Duration

/** The home screen, its drawer and options menu, Back to leave. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp") // tall enough for every drawer row to be laid out
class HomeTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun homeShowsSlidesTilesAndPagesOfProductsAndRefreshes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        val tiles = main.findViewById<RecyclerView>(R.id.category1)
        // The grid and the tiles load through separate requests, so both counts are awaited
        // together.
        ShopTestSupport.waitFor("the first page and the tiles") { grid.adapter!!.itemCount == 10 && tiles.adapter!!.itemCount == 4 }
        assertEquals(3, main.findViewById<CarouselView>(R.id.carouselView).pageCount)
        assertEquals(listOf("Kurtis", "Sarees", "Lehengas", "Dupattas"), shownTexts(tiles))
        // Fetches page 1 from the server directly so the grid's titles can be compared, in order,
        // with what it serves.
        val served = ApiInterface.create().getCategoryDetails(1, 0, "", "", "", "", "", "null").execute().body()!!.categories!!
        assertEquals(served.map { it.cname }, titles(grid))
        // No alert means no update prompt appeared with the shared seed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val scroll = main.findViewById<NestedScrollView>(R.id.nested)
        // Scrolling the outer view to its content's full height reaches the bottom, which loads
        // the second page: 10 plus 4 more makes 14.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight)
        ShopTestSupport.waitFor("the second page") { grid.adapter!!.itemCount == 14 }
        assertEquals("Zari Silk Dupatta", titles(grid).last())

        scroll.scrollTo(0, 0)
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_catalog)
        // The drag alone starts the spinner, which is checked next.
        swipeDown(swipe)
        assertTrue(swipe.isRefreshing)
        // The spinner's end-of-animation callback calls the listener; Robolectric runs no view animation, so call it here.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Refresh reloads from page 1, so the grid drops back from 14 to 10 and the spinner stops.
        ShopTestSupport.waitFor("the refreshed first page") { grid.adapter!!.itemCount == 10 }
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipe_catalog).isRefreshing)
    }

    @Test
    fun cartBadgeShowsTheServersCartCount() {
        // Items are added for a fresh account through the API, so the expected badge is the
        // server's own view_cart count rather than a number fixed here.
        val uid = logIn()
        ApiInterface.create().GetSetCart("add_to_cart", uid, 2, 12, 0, "", "").execute()
        ApiInterface.create().GetSetCart("add_to_cart", uid, 1, 5, 0, "", "M").execute()
        val count = ApiInterface.create().GetSetCart("view_cart", uid, 0, 0, 0, "", "").execute().body()!!.count
        assertTrue(count > 0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The badge fills in after its own request, so it is awaited rather than read at once.
        ShopTestSupport.waitFor("the badge") { main.findViewById<TextView>(R.id.totitem1).text == count.toString() }
    }

    @Test
    fun updateDialogOnlyWhenTheServersVersionDiffersFromTheApps() {
        // Each block gets a server whose seed differs only in version.
        withSeedEdited({ it.addProperty("version", "2.0") }) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ShopTestSupport.waitFor("the update dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Update Available", shadowOf(dialog).title)
            assertFalse(shadowOf(dialog).isCancelable)
            // The positive button opens the app's store page through a market URI.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs the work the click posted before the started intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("market://details?id=com.synelia.synelia", shadowOf(main).nextStartedActivity.dataString)
        }
        // Clears the remembered alert so the second block's assertNull sees only dialogs from its
        // own screen.
        ShadowAlertDialog.reset()
        withSeedEdited({ it.addProperty("version", "1.0") }) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The grid is awaited first so the startup requests have finished before asserting
            // that no dialog came.
            ShopTestSupport.waitFor("the grid") { main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 10 }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
    }

    @Test
    fun drawerAndMenuLoggedOut() {
        val main = home()
        assertEquals(listOf("Home", "Shop by Category", "Login", "Share App", "About Us", "Contact Us"), drawerItems(main))
        tapDrawer(main, "Home")
        val home = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Only the CLEAR_TOP bit is checked, since other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        tapDrawer(main, "Shop by Category")
        assertEquals(CategoryList::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tapDrawer(main, "Login")
        // Login in the drawer opens the login popup, recognised by its email field.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input_emaillog_login) != null)
        ShadowDialog.getLatestDialog().dismiss()

        tapDrawer(main, "Share App")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share goes through a chooser wrapping a plain-text intent whose text ends with the
        // app's store link.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.synelia.synelia"))
        tapDrawer(main, "About Us")
        val about = open(shadowOf(main).nextStartedActivity, AboutUs::class.java)
        assertEquals("About Us", about.title)
        assertTrue(shownTexts(about.window.decorView).any { it.contains("online shop") })
        tapDrawer(main, "Contact Us")
        val contact = open(shadowOf(main).nextStartedActivity, ContactUs::class.java)
        assertEquals("Contact Us", contact.title)
        assertTrue(shownTexts(contact.window.decorView).any { it.contains("WhatsApp us") })
        // After each row is tapped, the drawer is closed again.
        assertFalse(main.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search))
        // Search is handled, returning true, but starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        // When logged out, wishlist and account both open the login popup and start no screen.
        for (item in listOf(R.id.action_whishlist, R.id.myaccount)) {
            shadowOf(main).clickMenuItem(item)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }

    @Test
    fun drawerAndMenuLoggedIn() {
        // logIn writes a session so home() starts logged in, and the drawer then lists the account
        // rows.
        logIn()
        val main = home()
        assertEquals(listOf("Home", "Shop by Category", "My Account", "Favourite", "Logout", "Share App", "About Us", "Contact Us"),
                drawerItems(main))
        tapDrawer(main, "Favourite")
        assertEquals(Favourite::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Waits for the country spinner in the registration view to get its adapter. This ensures
        // the country list is loaded before My Account is opened, since it is sent along as
        // countryval.
        ShopTestSupport.waitFor("the countries") { main.mView_reg.findViewById<Spinner>(R.id.country_pop).adapter != null }
        tapDrawer(main, "My Account")
        val account = shadowOf(main).nextStartedActivity
        assertEquals(MyAccount::class.java.name, account.component!!.className)
        assertTrue((account.getSerializableExtra("countryval") as List<*>).contains("INDIA"))
        shadowOf(main).clickMenuItem(R.id.action_whishlist)
        assertEquals(Favourite::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        shadowOf(main).clickMenuItem(R.id.myaccount)
        assertEquals(MyAccount::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        tapDrawer(main, "Logout")
        assertFalse(session().isLoggedIn)
        assertNull(session().userDetails["FID"])
        // Drains every intent logout started, since the splash screen need not be the first one.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.contains(SplashScreen::class.java.name))
    }

    @Test
    fun backTwiceLeavesTheApp() {
        val main = home()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        val scroll = main.findViewById<NestedScrollView>(R.id.nested)
        // Moves to the second page first, so the test can see the first Back reload page 1.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight)
        ShopTestSupport.waitFor("the second page") { grid.adapter!!.itemCount == 14 }
        main.onBackPressed()
        // The first Back shows a toast and reloads the first page instead of leaving.
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast())
        ShopTestSupport.waitFor("the first page again") { grid.adapter!!.itemCount == 10 }
        // Advancing the clock 2.1 seconds lets the first press lapse. This second press therefore
        // counts as a new first press: one more toast, and no exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        // A third press within the window calls System.exit, which exits traps.
        assertTrue(exits { main.onBackPressed() })
        assertTrue(main.isFinishing)
    }

    @Test
    fun serverUnreachableShowsTheMessageAndNoProducts() {
        // Binds a free port and closes it at once, so the URL points at a port with nothing
        // listening.
        val dead = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/mob_api/api/"
        val url = System.getProperty("shop.base_url")
        // The swapped base URL makes every request fail; finally puts the old value back for other
        // tests.
        System.setProperty("shop.base_url", dead)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ShopTestSupport.waitFor("the message") { ShadowToast.showedToast("Something went wrong! Please re-open the app.123") }
            assertEquals(0, main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
            assertEquals(0, main.findViewById<RecyclerView>(R.id.category1).adapter!!.itemCount)
            // The empty-state view stays hidden, because a failure is not the same as an empty
            // catalog.
            assertEquals(View.GONE, main.findViewById<ConstraintLayout>(R.id.emptyhere3).visibility)
            // The screen blocks touches while loading, so the flag must be cleared after the
            // failure.
            ShopTestSupport.waitFor("touches again") { main.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
            assertNotEquals(View.VISIBLE, main.findViewById<View>(R.id.main_progress).visibility)
        } finally {
            System.setProperty("shop.base_url", url)
        }
    }

    private fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen counts as ready once ten products and four tiles are listed.
        ShopTestSupport.waitFor("the home screen") {
            main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 10 &&
                    main.findViewById<RecyclerView>(R.id.category1).adapter!!.itemCount == 4
        }
        return main
    }

    /**
     * Built fresh on the application context on each call, so reads see what the app stored.
     */
    private fun session() = SessionManagement(RuntimeEnvironment.getApplication())

    private fun logIn(): Int {
        // nanoTime makes the email unique per call. The phone is 9 followed by nanoTime mod 10^9;
        // for example, 123456789012345 gives 9789012345, and small remainders give fewer digits.
        val email = "home-${System.nanoTime()}@t.example"
        val phone = "9${System.nanoTime() % 1000000000}"
        val body = ApiInterface.create().GetSetAccount("sign_with_email", email, "pw-1", phone, phone, "Asha", "Iyer", "",
                "", "+91", "+91").execute().body()!!
        // Stores the new account in the session as a login would, so screens built afterwards
        // start logged in.
        session().setId("" + body.userid, email, body.mobile, body.whatsno, body.name, body.fname, body.lname)
        return body.userid!!
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        // Fails at once if the intent starts a screen other than the expected one.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun drawerItems(main: MainActivity): List<String> {
        // Each top-level drawer item is a group whose sub-menu holds the rows; subMenu!! throws if
        // any top-level item has none.
        val menu = main.findViewById<android.support.design.widget.NavigationView>(R.id.nav_view).menu
        return (0 until menu.size()).flatMap { i ->
            val sub = menu.getItem(i).subMenu!!
            (0 until sub.size()).map { sub.getItem(it).title.toString() }
        }
    }

    private fun swipeDown(view: View) {
        // Builds one gesture: down at y 20, then ten moves 60 pixels and 10 ms apart to y 620,
        // then up at 120 ms.
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20f, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20f + i * 60, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 620f, 0))
    }

    /** True when the block calls System.exit (trapped, so the test JVM lives on; JDK 17 still allows that). */
    private fun exits(block: () -> Unit): Boolean {
        try {
            // Allows every permission except exit, so only System.exit throws.
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: Permission) {}
                override fun checkExit(status: Int) = throw SecurityException("exit")
            })
        } catch (e: UnsupportedOperationException) {
            // Newer JDKs refuse to install a security manager, and in that case the test is
            // skipped instead of failed.
            assumeTrue("this JDK can't trap System.exit", false)
        }
        try {
            block()
            return false
        } catch (e: SecurityException) {
            return true
        } finally {
            // Removed in every case so later code runs without it.
            System.setSecurityManager(null)
        }
    }

    /**
     * Reads only laid-out children, that is the rows on screen, not the whole adapter.
     */
    private fun titles(grid: RecyclerView) = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
}

/** Runs the block against a server of its own, seeded from the shared seed as edited. */
internal fun withSeedEdited(edit: (JsonObject) -> Unit, block: () -> Unit) {
    // shop.data names the seed file. It is swapped to the edited copy only while the server
    // starts, then restored so later servers read the original.
    val seedPath = System.getProperty("shop.data")
    val seed = JsonParser().parse(File(seedPath).readText()).asJsonObject
    edit(seed)
    val file = File.createTempFile("shop-data", ".json")
    file.writeText(seed.toString())
    val url = System.getProperty("shop.base_url")
    System.setProperty("shop.data", file.path)
    val server = ShopServer.start(0)
    System.setProperty("shop.data", seedPath)
    // Points the app at the new server; finally restores the old URL, stops the server and deletes
    // the copy.
    System.setProperty("shop.base_url", server.baseUrl())
    try {
        block()
    } finally {
        System.setProperty("shop.base_url", url)
        server.stop()
        file.delete()
    }
}

/**
 * Collects text depth first. A ViewGroup adds only its children's texts. A TextView, including an
 * EditText or Button, adds its text only when its own visibility is VISIBLE.
 */
internal fun shownTexts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else if (view is TextView && view.visibility == View.VISIBLE) listOf(view.text.toString()) else listOf()

/** Opens the drawer and taps the row with that title. */
internal fun tapDrawer(main: MainActivity, title: String) {
    main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
    // Idling lets the drawer open and lay out its rows before they are searched.
    shadowOf(Looper.getMainLooper()).idle()
    tap(main.findViewById(R.id.nav_view), title)
}

/** Taps the clickable view under root that shows just this text. */
internal fun tap(root: View, text: String) {
    // A match needs a click listener and exactly one shown text equal to the given text; !! throws
    // if no view matches.
    findView(root) { it.hasOnClickListeners() && shownTexts(it) == listOf(text) }!!.performClick()
    // Runs whatever the click posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Searches pre-order, depth first: a view is tested before its children, and the lazy sequence
 * ends the search at the first hit.
 */
internal fun findView(view: View, match: (View) -> Boolean): View? =
        if (match(view)) view
        else if (view is ViewGroup) (0 until view.childCount).asSequence().mapNotNull { findView(view.getChildAt(it), match) }.firstOrNull()
        else null
