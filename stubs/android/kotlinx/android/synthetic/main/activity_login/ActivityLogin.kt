// What the Kotlin Android Extensions plugin would generate for layout activity_login (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.R

val Activity.btnloginnow: Button get() = findViewById(R.id.btnloginnow)
val Activity.input_email: EditText get() = findViewById(R.id.input_email)
val Activity.input_password: EditText get() = findViewById(R.id.input_password)
val Activity.link_signup: TextView get() = findViewById(R.id.link_signup)
val Activity.forgot: TextView get() = findViewById(R.id.forgot)
