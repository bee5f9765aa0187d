// What the Kotlin Android Extensions plugin would generate for layout custompopup_varification (that plugin
// can't run in this build): the views the code reads from the inflated View, each a findViewById.
package kotlinx.android.synthetic.main.custompopup_varification.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.synelia.synelia.R

val View.popClose_vari: ImageView get() = findViewById(R.id.popClose_vari)
val View.nextlogin_popvari: Button get() = findViewById(R.id.nextlogin_popvari)
val View.input_email1_vari: EditText get() = findViewById(R.id.input_email1_vari)
val View.changenum_vari: ImageView get() = findViewById(R.id.changenum_vari)
val View.resend_pop: TextView get() = findViewById(R.id.resend_pop)
