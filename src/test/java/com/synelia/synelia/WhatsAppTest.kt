/*
 * Checks that each chat button opens WhatsApp with an `ACTION_VIEW` intent. The intent targets the
 * installed WhatsApp package, with a send link carrying a phone number and a prefilled message.
 * `installWhatsapp` registers the package that makes the app see WhatsApp as present. The home
 * chat, the ask button on both product screens and the order status chat each get a check, and the
 * order test first creates a real order through the server.
 */
package com.synelia.synelia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.synelia.synelia.Activities.Order_Details
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CartShareSupport.home
import com.synelia.synelia.CartShareSupport.installWhatsapp
import com.synelia.synelia.CartShareSupport.logIn
import com.synelia.synelia.CartShareSupport.openLink
import com.synelia.synelia.CartShareSupport.openProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WhatsAppTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /** The chat the screen opened: the app it was sent to and its link. */
    private fun chat(screen: Activity): List<String> {
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // `package` is quoted because it is a Kotlin keyword. The pair holds the target app and
        // the link.
        return listOf(intent.`package`!!, intent.dataString!!)
    }

    @Test
    fun theHomeChatOpensWhatsapp() {
        installWhatsapp("com.whatsapp")
        val home = home()
        home.findViewById<View>(R.id.chat).performClick()
        // The message is URL-encoded: spaces become "+" and "!" becomes "%21".
        assertEquals(listOf("com.whatsapp", "https://api.whatsapp.com/send?phone=+915550100123&text=Hi+Example+Store%21"), chat(home))
    }

    @Test
    fun withoutWhatsappAToastAndWithOnlyTheBusinessAppThatOne() {
        val home = home()
        home.findViewById<View>(R.id.chat).performClick()
        assertEquals("App is not currently installed on your phone", ShadowToast.getTextOfLatestToast())
        // With no WhatsApp app installed, a toast shows and no activity is started.
        assertNull(shadowOf(home).nextStartedActivity)

        installWhatsapp("com.whatsapp.w4b")
        home.findViewById<View>(R.id.chat).performClick()
        // With only `com.whatsapp.w4b` installed, the chat goes to that package.
        assertEquals("com.whatsapp.w4b", chat(home)[0])
    }

    @Test
    fun aProductToAskAboutOpensAnInquiry() {
        installWhatsapp("com.whatsapp")
        for (screen in listOf<Activity>(openProduct("Sequin Georgette Saree Pink"), openLink("sequin-georgette-saree-pink"))) {
            val button = screen.findViewById<Button>(R.id.btn_cart)
            assertEquals("Ask on Whatsapp", button.text.toString())
            button.performClick()
            // Product inquiries use a different number from the home chat, and the message names
            // the catalog ("Party Drapes") rather than the product.
            assertEquals(listOf("com.whatsapp", "https://api.whatsapp.com/send?phone=+910000000000&text=Hi..+I+want+to+inquiry+for+Party+Drapes"),
                    chat(screen))
        }
    }

    @Test
    fun anOrdersStatusChatNamesTheOrder() {
        val uid = logIn("chat")
        val api = ApiInterface.Factory.create()
        api.GetSetCart("add_to_cart", uid.toInt(), 1, 7, 0, "", "").execute()
        URL(ApiInterface.getBASE_URL() + "place_order.php?UserID=$uid&PaymentType=Cash%20on%20delivery&SID=1" +
                "&shipping_first_name=Tess&shipping_country=INDIA&shipping_postcode=380001").readText()
        // `single()` fails unless the user has exactly one order, the one just placed from product
        // 7 in the cart.
        val number = api.GetOrder(uid.toInt()).execute().body()!!.orders!!.single().Order_Id!!
        installWhatsapp("com.whatsapp")

        val details = Robolectric.buildActivity(Order_Details::class.java,
                Intent(home(), Order_Details::class.java).putExtra("orederno", number)).setup().get()
        details.findViewById<View>(R.id.statuschat).performClick()
        // The encoded comma "%2C" and the "OD-" prefix on the order number are part of the
        // expected message.
        assertEquals(listOf("com.whatsapp", "https://api.whatsapp.com/send?phone=+910000000000&text=Hello+%2C+I+want+to+know+the+status+for+OD-$number"),
                chat(details))
    }
}
