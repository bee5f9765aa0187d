// What the Kotlin Android Extensions plugin would generate for layout myprofile (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.myprofile

import android.app.Activity
import android.widget.TextView
import com.synelia.synelia.R

val Activity.my_email: TextView get() = findViewById(R.id.my_email)
val Activity.my_mobile: TextView get() = findViewById(R.id.my_mobile)
val Activity.my_name: TextView get() = findViewById(R.id.my_name)
