// What the Kotlin Android Extensions plugin would generate for layout custompopup_forgot (that plugin
// can't run in this build): the views the code reads from the inflated View, each a findViewById.
package kotlinx.android.synthetic.main.custompopup_forgot.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.synelia.synelia.R

val View.popClose_forgot: ImageView get() = findViewById(R.id.popClose_forgot)
val View.nextlogin_popfor: Button get() = findViewById(R.id.nextlogin_popfor)
val View.input_emaillog_forgot: EditText get() = findViewById(R.id.input_emaillog_forgot)
val View.link_login_forgot: TextView get() = findViewById(R.id.link_login_forgot)
