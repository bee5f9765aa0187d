// What the Kotlin Android Extensions plugin would generate for layout fragment_cart (that plugin
// can't run in this build): the views the code reads from an Activity, each a findViewById.
package kotlinx.android.synthetic.main.fragment_cart

import android.app.Activity
import android.support.v7.widget.CardView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.synelia.synelia.R

/**
 * Each read here calls findViewById again, while the plugin's Activity properties cache found
 * views by id, so in this stub repeated reads of one property cost a fresh lookup each time.
 */
val Activity.laysecondcart: LinearLayout get() = findViewById(R.id.laysecondcart)
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
val Activity.orcart: LinearLayout get() = findViewById(R.id.orcart)
val Activity.couponcard: CardView get() = findViewById(R.id.couponcard)
val Activity.calship: LinearLayout get() = findViewById(R.id.calship)
val Activity.calship1: LinearLayout get() = findViewById(R.id.calship1)
val Activity.charges: LinearLayout get() = findViewById(R.id.charges)
val Activity.cart_list_lay: LinearLayout get() = findViewById(R.id.cart_list_lay)
val Activity.checkout: LinearLayout get() = findViewById(R.id.checkout)
val Activity.textView15: TextView get() = findViewById(R.id.textView15)
val Activity.textView17: TextView get() = findViewById(R.id.textView17)
val Activity.textView18: TextView get() = findViewById(R.id.textView18)
val Activity.total_price: TextView get() = findViewById(R.id.total_price)
val Activity.product_charge: TextView get() = findViewById(R.id.product_charge)
val Activity.itemtotal: TextView get() = findViewById(R.id.itemtotal)
val Activity.carttotal: TextView get() = findViewById(R.id.carttotal)
val Activity.wcart1: LinearLayout get() = findViewById(R.id.wcart1)
val Activity.zcart: LinearLayout get() = findViewById(R.id.zcart)
val Activity.ShippingCostcalculation: LinearLayout get() = findViewById(R.id.ShippingCostcalculation)
val Activity.nocart: TextView get() = findViewById(R.id.nocart)
val Activity.cou: LinearLayout get() = findViewById(R.id.cou)
val Activity.couponapply: TextView get() = findViewById(R.id.couponapply)
val Activity.shipch: TextView get() = findViewById(R.id.shipch)
val Activity.shipchamt: TextView get() = findViewById(R.id.shipchamt)
val Activity.coupon: EditText get() = findViewById(R.id.coupon)
val Activity.shipcost: LinearLayout get() = findViewById(R.id.shipcost)
val Activity.pinbox: LinearLayout get() = findViewById(R.id.pinbox)
val Activity.textView3: TextView get() = findViewById(R.id.textView3)
