// What the Kotlin Android Extensions plugin would generate for layout activity_main (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.widget.Button
import com.synelia.synelia.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.btn_goshoping1: Button get() = findViewById(R.id.btn_goshoping1)
val Activity.swipe_catalog: SwipeRefreshLayout get() = findViewById(R.id.swipe_catalog)
