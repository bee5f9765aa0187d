package com.synelia.synelia.Activities

import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.R
import com.synelia.synelia.Support.OnItemClick
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

// Activity that fills in the billing address fields and the selected shipping address,
// then refreshes the shipping choices.
class Proceed : AppCompatActivity(), OnItemClick {

    var albumList2: MutableList<shippingmethod>? = null


    var BL_Fname: EditText? = null
    var BL_Lname: EditText? = null
    var BL_addr1: EditText? = null
    var BL_addr2: EditText? = null
    var BL_pcode: EditText? =null
    var BL_city: EditText? = null
    var BL_state: EditText? = null
    var BL_phoneN: EditText? =null
    var BL_whats: EditText? = null
    var BL_gstN: EditText? =null
    var BL_Email: EditText? =null
    var editBilling: ImageView? = null
    var radio_Billing_Addrs: RadioButton? = null
    var ship = 0
    var BL_country = "INDIA"
    var BL_country_old = ""
    private var shippingaddid = ""
    var pay = ""
    private var SL_Fname1 = ""
    private var SL_Lname1 = ""
    private var SL_addr11 = ""
    private var SL_addr21 = ""
    private var SL_city1 =""
    private var SL_pcode1 = ""
    private var SL_state1 =""
    private var SL_country1 = ""
    var shippingid = ""
    private var bl_country = ""
    private var bl_pincode = ""
    private var bl_city_defalut = ""
    private var bl_state_defalut = ""
    var countryval: ArrayList<String> = ArrayList()


    /**
     * android.icu.lang.UCharacter needs API 24 (N).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setBillingValue(b_Fname: String, b_Lname: String, b_Addr1: String, b_Addr2: String, b_City: String, b_State: String, b_Pcode: String, b_Phone: String, b_whats: String, b_Country: String, b_GstN: String, b_Email: String){
        var Billing_Addre = ""
        // Empty parts still add their line break or space, so the layout keeps its shape, e.g.
        // "A","B","1 Rd","",... gives "  A B\n  1 Rd, ...".
        Billing_Addre += if ( b_Fname != ""){ "  ${b_Fname}" } else { "" }
        Billing_Addre += if ( b_Lname != ""){ " ${b_Lname}\n"} else { "\n" }
        Billing_Addre += if ( b_Addr1 != ""){ "  ${b_Addr1},"} else { " " }
        Billing_Addre += if ( b_Addr2 != ""){ "  ${b_Addr2},"} else { " " }
        // The raw b_Country is compared here, while the field visibility below uses the
        // upper-cased value, so "India" leaves the postcode out of this summary but still shows
        // the field.
        if (b_Country == "INDIA")
        {
            Billing_Addre += if (b_Pcode != ""){ " ${b_Pcode},\n" } else { "\n" }
        }
        Billing_Addre += if ( b_City != ""){ "  ${b_City}, "} else { " " }
        Billing_Addre += if ( b_State != ""){ "  ${b_State},\n"} else { "\n" }
        Billing_Addre += if ( b_Country != ""){ "  ${b_Country}."} else { "" }

        // All of these views must be bound before this call, since each is dereferenced with !!.
        radio_Billing_Addrs!!.text = Billing_Addre
        radio_Billing_Addrs!!.visibility = View.VISIBLE
        editBilling!!.visibility = View.VISIBLE
        BL_Fname!!.setText(b_Fname)
        BL_Lname!!.setText(b_Lname)
        BL_addr1!!.setText(b_Addr1)
        BL_addr2!!.setText(b_Addr2)
        // Country is upper-cased to match the entries in countryval; a country missing from that
        // list gives an index of -1.
        findViewById<SearchableSpinner>(R.id.edit_Billing_country1).setSelection(countryval.indexOf(UCharacter.toUpperCase(b_Country) ))
        BL_country = UCharacter.toUpperCase(b_Country)
        BL_country_old = UCharacter.toUpperCase(b_Country)
        if(BL_country != "INDIA")
        {
            findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode).visibility =  View.GONE
            BL_pcode!!.setText("")
        } else {
            findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode).visibility = View.VISIBLE
            BL_pcode!!.setText(b_Pcode)
        }
        BL_city!!.setText(UCharacter.toUpperCase(b_City))
        BL_state!!.setText(UCharacter.toUpperCase(b_State))
        bl_city_defalut = UCharacter.toUpperCase(b_City)
        bl_state_defalut = UCharacter.toUpperCase(b_State)
        BL_gstN!!.setText(b_GstN)
        BL_phoneN!!.setText(b_Phone)
        BL_Email!!.setText(b_Email)
        BL_whats!!.setText(b_whats)
        // Unlike BL_country, these keep the case they were passed in.
        bl_country = b_Country
        bl_pincode = b_Pcode
        // The add icon is shown only when both first name and first address line are empty;
        // otherwise the edit icon is shown.
        editBilling!!.setImageResource(if(b_Fname == "" && b_Addr1 == ""){
            R.drawable.ic_addressadd
        }else{
            R.drawable.pensilicon
        })
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, shipping_id: String) {
        shippingaddid = shipping_id
        ship = 0
        SL_Fname1 = s_fname
        SL_Lname1 = s_lname
        SL_addr11 = s_add1
        SL_addr21 = s_add2
        SL_pcode1 = s_pin
        SL_city1 = UCharacter.toUpperCase(s_city)
        SL_state1 = UCharacter.toUpperCase(s_state)
        SL_country1 = UCharacter.toUpperCase(s_country)

        // The shipping choice is cleared because the choices are refreshed for the new address.
        shippingid = ""
        var address = ""
        findViewById<CardView>(R.id.selectedshipping).visibility = View.VISIBLE
        address += if ( s_fname != ""){ "  ${s_fname}" } else { "" }
        address += if ( s_lname != ""){ " ${s_lname}\n"} else { "\n" }
        address += if ( s_add1 != ""){ "  ${s_add1},"} else { " " }
        address += if ( s_add2 != ""){ "  ${s_add2},"} else { " " }
        address += if ( s_pin != ""){ " ${s_pin},\n"} else { "\n" }
        address += if ( s_city != ""){ "  ${s_city}"} else { "" }
        // Both branches add a space, so the city is always followed by a space.
        address += if ( s_city != ""){ " "} else { " " }
        address += if ( s_state != ""){ "  ${s_state},\n"} else { "\n" }
        address += if ( s_country != ""){ "  ${s_country}"} else { "" }
        address += "."
        findViewById<RadioButton>(R.id.radio_shipping)!!.text = address
        findViewById<CardView>(R.id.ShippingAddress1).visibility = View.GONE
        // albumList2 must be set before this callback, or this throws.
        albumList2!!.clear()
        // An empty pay runs prepareData; any other value is passed to setpayment.
        if(pay == "")
            prepareData()
        else
            setpayment(pay)
        prepareshipping()
    }

}
