// What the Kotlin Android Extensions plugin would generate for layout custompopup (that plugin
// can't run in this build): the views the code reads from the inflated View, each a findViewById.
package kotlinx.android.synthetic.main.custompopup.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.synelia.synelia.R
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

val View.size: MaterialBetterSpinner get() = findViewById(R.id.size)
val View.donecart: Button get() = findViewById(R.id.donecart)
val View.popClose: ImageView get() = findViewById(R.id.popClose)
val View.proqty: EditText get() = findViewById(R.id.proqty)
val View.pluqty: Button get() = findViewById(R.id.pluqty)
val View.minqty: Button get() = findViewById(R.id.minqty)
val View.popclose2: Button get() = findViewById(R.id.popclose2)
