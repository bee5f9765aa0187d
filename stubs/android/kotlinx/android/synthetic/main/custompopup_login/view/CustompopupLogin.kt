// What the Kotlin Android Extensions plugin would generate for layout custompopup_login (that plugin
// can't run in this build): the views the code reads from the inflated View, each a findViewById.
package kotlinx.android.synthetic.main.custompopup_login.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.synelia.synelia.R

val View.popClose_login: ImageView get() = findViewById(R.id.popClose_login)
val View.nextlogin_pop: Button get() = findViewById(R.id.nextlogin_pop)
val View.input_emaillog_login: EditText get() = findViewById(R.id.input_emaillog_login)
val View.input_passwordlog_login: EditText get() = findViewById(R.id.input_passwordlog_login)
val View.forgot_pop: TextView get() = findViewById(R.id.forgot_pop)
val View.reg_pop: TextView get() = findViewById(R.id.reg_pop)
