// What the Kotlin Android Extensions plugin would generate for layout activity_forgot (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.activity_forgot

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.R

val Activity.nextlogin1: Button get() = findViewById(R.id.nextlogin1)
val Activity.input_email1: EditText get() = findViewById(R.id.input_email1)
val Activity.main1: LinearLayout get() = findViewById(R.id.main1)
val Activity.progress_main1: LinearLayout get() = findViewById(R.id.progress_main1)
val Activity.error_msg1: TextView get() = findViewById(R.id.error_msg1)
val Activity.link_login: TextView get() = findViewById(R.id.link_login)
