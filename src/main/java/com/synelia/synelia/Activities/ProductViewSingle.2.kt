package com.synelia.synelia.Activities

import android.app.Activity
import android.view.View
import android.widget.Spinner
import com.synelia.synelia.Support.OnItemClick
import java.util.ArrayList

class ProductViewSingle : Activity(), OnItemClick {

    /**
     * Every text field starts as an empty string rather than null, so reading one before it is
     * assigned yields "" and never throws.
     */
    var productcname: String = ""
    var ProductName: String = ""
    var ProductPrice: String = ""
    var ProductImage: String = ""
    var ProductBrand: String = ""
    var ProductSize: String = ""
    var ProductProtf: String = ""
    var ProductPcs: String = ""
    var ProductOther: String = ""
    var ProductStock: String = ""
    var ideal_for:String = ""
    var stitch:String = ""
    var OTP: String = ""
    var cat_id_ret: String = ""
    var si_st: String = ""



    var Productmoq: String = ""
    var ProductFullprice: String = ""
    var ProductGst: String = ""
    var ProductFabric:String = ""
    var weight:String = ""

    //fabrictype
    var top_fabric:String = ""
    var bottom_fabric:String = ""
    var dupatta_fabric:String = ""
    var saree_fabric:String = ""
    var blouse_fabric:String = ""
    var lehenga_fabric:String = ""

    var ProductProtID:String = ""

    /**
     * These lists start empty.
     */
    internal var countryval:ArrayList<String> = ArrayList()
    internal var countryarr:ArrayList<String> = ArrayList()
    internal var sticharray1:ArrayList<String> = ArrayList()
    var daysBetween:Long = 0
    /**
     * The timer stays null until one is created, so calls on it need a null check.
     */
    var myCountDownTimer: MyCountDownTimer? = null
    var spinnerval1:String = ""
    var spinner: Spinner? = null
    internal var spinval1:ArrayList<String> = ArrayList()
    var other3:String = ""
    var other1:String = ""
    var other2:String = ""
    var other4:String = ""
    var variationnotsel:String = ""
    /**
     * These views are lateinit: reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: View

    lateinit var mView1: View
    lateinit var mView_vari: View
    lateinit var mView_forgot: View
    lateinit var mView_reg: View
    lateinit var mView_login: View

    var coun:Int = 0


}
