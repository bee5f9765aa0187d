package com.synelia.synelia.Activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import com.synelia.synelia.CardView.Address
import com.synelia.synelia.CardView.ShipAddress
import com.synelia.synelia.CardView.paymentmethod
import com.synelia.synelia.CardView.paymentmethodAdapter
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shippingmethodAdapter
import com.synelia.synelia.CardView.shipradioAdapter
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement

/**
 * Activity that also takes the OnItemClick callbacks, so it must override every member of that
 * interface below.
 */
class Proceed : AppCompatActivity(), OnItemClick {

    private var session: SessionManagement? = null
    private var adapter1: shipradioAdapter? = null
    private var adapter2: shippingmethodAdapter? = null
    private var adapter3: paymentmethodAdapter? = null
    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    /**
     * Reading mView before it is assigned throws UninitializedPropertyAccessException, unlike the
     * nullable fields, which simply read as null.
     */
    private lateinit var mView: View
    private var albumList: List<Address>? = null
    private var albumList1: List<ShipAddress>? = null
    private var albumList2: List<shippingmethod>? = null
    private var albumList3: List<paymentmethod>? = null

    private var dialog: AlertDialog? = null
    private var dialog23: AlertDialog? = null
    private var ship = 0
    private var pay = ""
    private var onlinecharge = 0.0
    private var shippingid = ""


    private var couname = ""
    private var pincode1 = ""
    private var dropcouname = ""
    private var droppincode = ""
    private var totweight1 = ""
    private var agname = ""
    private var droppincodecount = ""

    /**
     * These lists start empty rather than null, so they can be appended to and iterated without a
     * null check.
     */
    var countryarr = ArrayList<String>()
    var countryval = ArrayList<String>()
    var countryval1 = ArrayList<String>()

    var dropship = ""
    var sid = ""

    var pincode = ""
    var sippincode = ""
    var billpincode = ""
    var country = ""

    var SL_Fname1 = ""
    var SL_Lname1 = ""
    var SL_phone1 = ""
    var SL_addr11 = ""
    var SL_addr21 = ""
    var SL_city1 = ""
    var SL_pcode1 = ""
    var SL_state1 = ""
    var SL_country1 = ""


    var bl_country = ""
    var bl_pincode = ""
    var bl_city_defalut = ""
    var bl_state_defalut = ""
    var sl_city_defalut = ""
    var sl_state_defalut = ""
    private var newgst=0F

    /**
     * The view references stay null until assigned, so every use needs a safe call or a null
     * check.
     */
    var editBilling: ImageView? = null
    var editShipping: ImageView? = null


    var fromship: EditText? = null
    var toship: EditText? = null
    var radio_Billing_Addrs: RadioButton? = null
    var radio_Shipping_Addrs: RadioButton? = null
    //Billing
    var BL_Fname: EditText? = null
    var BL_Lname: EditText? = null
    var BL_addr1: EditText? = null
    var BL_addr2: EditText? = null
    var BL_city: EditText? = null
    var BL_pcode: EditText? = null
    var BL_state: EditText? = null
    var BL_gstN: EditText? = null
    var BL_phoneN: EditText? = null
    var BL_whats: EditText? = null
    var BL_Email: EditText? = null
    //Shipping
    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    var SL_phone: EditText? = null

    var Addrs = "No Value"
    var BL_country = "INDIA"
    var BL_country_old = ""
    var SL_country = "INDIA"
    var SL_country_old = ""
    var oneditval=""
    var shipaddid = ""
    var billingaddid = ""
    var shippingaddid = ""
    var productprice=""
    var productgst=""
    var shipmethodprice=""
    var paymentmethodpri=""
    var fullgrandtot=""
    /**
     * difadd holds the text "0", not a number, so any check against it compares strings.
     */
    var difadd="0"


    /**
     * TOTAL, GST and GRANDTOTAL are kept as strings, so they must be parsed before any arithmetic
     * and formatted back after it.
     */
    var TOTAL=""
    var GST=""
    var productcharge=""
    var GRANDTOTAL=""
    var PAYTYPE=""
    var shipping = ""
    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onDeleteChange(
            value: String,
            catalog: String
    ) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(
            imagename: String,
            proname: String,
            desc: String
    ) {
        TODO("not implemented")
    }

    override fun shareimg(
            value: String,
            img: String,
            pname: String
    ) {
        TODO("not implemented")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?

    ): View? {
        TODO("not implemented")
    }


}
