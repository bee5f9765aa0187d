// What the Kotlin Android Extensions plugin would generate for layout custompopup_register (that plugin
// can't run in this build): the views the code reads from the inflated View, each a findViewById.
package kotlinx.android.synthetic.main.custompopup_register.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.synelia.synelia.R
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

val View.popClose_reg: ImageView get() = findViewById(R.id.popClose_reg)
val View.nextlogin_popreg: Button get() = findViewById(R.id.nextlogin_popreg)
val View.link_login_reg: TextView get() = findViewById(R.id.link_login_reg)
val View.samemobile1_pop: CheckBox get() = findViewById(R.id.samemobile1_pop)
val View.input_email_pop: EditText get() = findViewById(R.id.input_email_pop)
val View.input_phone_pop: EditText get() = findViewById(R.id.input_phone_pop)
val View.input_whatsphone_pop: EditText get() = findViewById(R.id.input_whatsphone_pop)
val View.input_firstname_pop: EditText get() = findViewById(R.id.input_firstname_pop)
val View.input_lastname_pop: EditText get() = findViewById(R.id.input_lastname_pop)
val View.input_cmpname_pop: EditText get() = findViewById(R.id.input_cmpname_pop)
val View.input_password_pop: EditText get() = findViewById(R.id.input_password_pop)
val View.input_cpassword_pop: EditText get() = findViewById(R.id.input_cpassword_pop)
val View.country_pop: SearchableSpinner get() = findViewById(R.id.country_pop)
val View.countrywhats_pop: SearchableSpinner get() = findViewById(R.id.countrywhats_pop)
val View.ccode_pop: EditText get() = findViewById(R.id.ccode_pop)
val View.ccodewhaats_pop: EditText get() = findViewById(R.id.ccodewhaats_pop)
