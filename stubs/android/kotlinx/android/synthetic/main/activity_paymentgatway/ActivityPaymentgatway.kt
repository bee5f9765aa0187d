// What the Kotlin Android Extensions plugin would generate for layout activity_paymentgatway (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.activity_paymentgatway

import android.app.Activity
import android.webkit.WebView
import android.widget.LinearLayout
import com.synelia.synelia.R

val Activity.home_web: WebView get() = findViewById(R.id.home_web)
val Activity.progressbar1paygat: LinearLayout get() = findViewById(R.id.progressbar1paygat)
