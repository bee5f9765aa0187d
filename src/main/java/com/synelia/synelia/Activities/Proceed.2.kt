package com.synelia.synelia.Activities

import android.support.v7.app.AppCompatActivity
import com.synelia.synelia.Support.OnItemClick

class Proceed : AppCompatActivity(), OnItemClick {
    /**
     * Every field is a non-null String that starts empty, so reading one before it is assigned
     * gives "" rather than null.
     */
    var shipping = ""
    var dropship = ""
    var sid = ""
    var pincode: String = ""
    var sippincode: String = ""
    var billpincode: String = ""
    var country: String = ""
    var SL_Fname1: String = ""
    var SL_Lname1: String = ""
    var SL_phone1: String = ""
    var SL_addr11: String = ""
    var SL_addr21: String = ""
    var SL_city1: String = ""
    var SL_pcode1: String = ""
    var SL_state1: String = ""
    var SL_country1: String = ""
    var bl_country = ""
    var bl_pincode = ""
    var bl_city_defalut = ""
    var bl_state_defalut = ""
    var sl_city_defalut = ""
    var sl_state_defalut = ""
    /**
     * Internal visibility lets any class in the same module read or replace these lists. Each one
     * starts empty.
     */
    internal var countryarr = ArrayList<String>()
    internal var countryval = ArrayList<String>()
    internal var countryval1 = ArrayList<String>()
}
