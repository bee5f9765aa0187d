// What the Kotlin Android Extensions plugin would generate for layout activity_login__fw (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.activity_login__fw

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.R

val Activity.nextlogin: Button get() = findViewById(R.id.nextlogin)
val Activity.input_emaillog: EditText get() = findViewById(R.id.input_emaillog)
val Activity.input_passwordlog: EditText get() = findViewById(R.id.input_passwordlog)
val Activity.error_msglog: TextView get() = findViewById(R.id.error_msglog)
val Activity.main: LinearLayout get() = findViewById(R.id.main)
val Activity.progress_main: LinearLayout get() = findViewById(R.id.progress_main)
val Activity.link_signup1: TextView get() = findViewById(R.id.link_signup1)
val Activity.forgot1: TextView get() = findViewById(R.id.forgot1)
