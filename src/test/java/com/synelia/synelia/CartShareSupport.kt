package com.synelia.synelia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.synelia.synelia.Activities.ProductView
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Support.SessionManagement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the add-to-cart, favourites, share and WhatsApp tests. */
internal object CartShareSupport {
    /** Signs a new user up on the server and stores the session as the app's login does; returns the uid. */
    fun logIn(tag: String): String {
        val email = "$tag-${System.nanoTime()}@t.example"
        val r = ApiInterface.Factory.create().GetSetAccount("sign_with_email", email, "secret12", "9000000001",
                "9000000001", "Tess", "Tester", "", "", "+91", "+91").execute().body()!!
        SessionManagement(RuntimeEnvironment.getApplication()).setId(r.userid.toString(), email, r.mobile, r.whatsno,
                r.name, r.fname, r.lname)
        return r.userid.toString()
    }

    /** The home screen once its product grid has loaded. */
    fun home(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShopTestSupport.waitFor("the home grid") {
            (home.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) > 0
        }
        return home
    }

    /** The card titled [title] in the list [listId], laid out tall enough to hold every card. */
    fun card(activity: Activity, listId: Int, title: String): View {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        for (i in 0 until list.childCount) {
            val v = list.getChildAt(i)
            if (v.findViewById<TextView>(R.id.title).text.toString() == title) return v
        }
        throw AssertionError("no card titled $title")
    }

    /** Opens the product as a user does: its card on the home screen. */
    fun openProduct(title: String): ProductView {
        val home = home()
        card(home, R.id.recycler_view, title).findViewById<View>(R.id.thumbnail).performClick()
        val pv = Robolectric.buildActivity(ProductView::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the product's images") {
            pv.findViewById<RecyclerView>(R.id.recycler_multi_view).adapter!!.itemCount > 0
        }
        return pv
    }

    /** Opens the product through the shop's link (Show_detail), which leads to ProductViewSingle. */
    fun openLink(seoUrl: String): ProductViewSingle {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/product/$seoUrl"))
        val show = Robolectric.buildActivity(Show_detail::class.java, link).setup().get()
        val pvs = Robolectric.buildActivity(ProductViewSingle::class.java, shadowOf(show).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the product") { pvs.findViewById<View>(R.id.bottombar).visibility == View.VISIBLE }
        return pvs
    }

    /** Chooses the drawer entry titled [title] on the home screen. */
    fun drawer(home: MainActivity, title: String) {
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        for (i in 0 until menu.size()) {
            val sub = menu.getItem(i).subMenu ?: continue
            for (j in 0 until sub.size()) if (sub.getItem(j).title == title) {
                home.onNavigationItemSelected(sub.getItem(j))
                return
            }
        }
        throw AssertionError("no drawer entry $title")
    }

    /** Every visible text under [view]. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
        return out
    }

    /** Installs a WhatsApp app [pkg] that opens https links. */
    fun installWhatsapp(pkg: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        val send = ComponentName(pkg, "$pkg.Send")
        pm.addActivityIfNotPresent(send)
        pm.addIntentFilterForActivity(send, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }
}
