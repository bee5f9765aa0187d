package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter_ret
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import java.util.ArrayList

class ProductViewSingle : Activity(), OnItemClick {
    var countryval: ArrayList<String>
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var adapter: MultiImageAdapter
    lateinit var multics: List<MultiImage>
    internal var allImage: ArrayList<String>
    internal var IntentImage: ArrayList<String>
    internal var CheckImage: ArrayList<String>
    internal var imogene: ArrayList<String>
    val item_list: ArrayList<MultiImage>
    val NUM_COLUMNS = 2
    var checkstatus: Boolean = false
    var countryposi: Int = 0
    internal var session: SessionManagement? = null
    var ProductSub = ""
    var ProductUpdate = ""
    var productcname = ""
    private var albumList_ret: List<Album>? = null
    private var adapter_ret: AlbumsAdapter_ret? = null
    private var recyclerView_ret: RecyclerView? = null
    private var dialog_reg: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    lateinit var mView: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    var daysBetween: Long = 0
    var ProductName = ""
    var ProductSize = "0"
    var ProductBrand = ""
    var ProductOther = ""
    var ProductFabric = ""
    var ProductPrice = ""
    var ProductStock = ""
    var ProductFullprice = ""
    var ProductProtf = ""
    var ProductProtID = ""
    var ProductPcs = ""
    var Productmoq = ""
    var ProductGst = ""
    var ProductImage = ""
    var weight = ""
    var si_st = ""
    var top_fabric = ""
    var bottom_fabric = ""
    var dupatta_fabric = ""
    var saree_fabric = ""
    var blouse_fabric = ""
    var lehenga_fabric = ""
    var ideal_for = ""
    var stitch = ""
    var ProductID = 0
    lateinit var pDialog: ProgressDialog
    private lateinit var myDialog: Dialog
    var myCountDownTimer: MyCountDownTimer? = null

    var spinner: Spinner? = null
    var countryarr: ArrayList<String>
    var sticharray1: ArrayList<String>
    private var dialog1: AlertDialog? = null
    lateinit var mView1: View
    var spinval1: ArrayList<String>
    var spinnerval1 = ""
    var other3 = ""
    var other1 = ""
    var other2 = ""
    var other4 = ""
    var variationnotsel = ""
    private var coun = 30
    var OTP = ""
    private var couname = ""
    private var couname1 = ""
    private var nameid = ""
    var cat_id_ret = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TODO("not implemented")
    }

    /**
     * Opens the full-screen image viewer. Only the position is passed on; the value argument is
     * not read.
     */
    override fun onClick(value: String, position: Int) {

        val intent = Intent(applicationContext, ImageSingleView::class.java)
        // ProductSub starts as "", so ProductImage is sent until ProductSub holds a non-empty
        // value. Exactly one of the two goes under "ImageUrls".
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        }
        else {
            intent.putExtra("ImageUrls", ProductImage)
        }
        // The position is sent as a String, so the receiver must read "ImagePos" as a string
        // extra. For example, position 3 arrives as "3".
        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)
    }

    override fun onheartchange(value: String, catalog: String) {
        // The qualified super call runs the default body declared in OnItemClick.
        super<OnItemClick>.onheartchange(value, catalog)
    }



    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    /**
     * These lists have no initializer and are not lateinit, so Kotlin requires them to be assigned
     * here. The block runs at construction, before any lifecycle callback can read them, and each
     * starts empty.
     */
    init {
        allImage = ArrayList()
        IntentImage = ArrayList()
        CheckImage = ArrayList()
        imogene = ArrayList()
        item_list = ArrayList()
        countryval = ArrayList()
        countryarr = ArrayList()
        sticharray1 = ArrayList()
        spinval1 = ArrayList()
    }

    override fun onplusminCart(position: Int, quantity: Int) {
        // The quantity change is handled entirely by the default body in OnItemClick.
        super<OnItemClick>.onplusminCart(position, quantity)
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, setshipping_id: String) {
        // All shipping fields, including setshipping_id, are passed to the OnItemClick default
        // unchanged.
        super<OnItemClick>.onaddress(s_fname, s_lname, s_add1, s_add2, s_pin, s_city, s_state, s_country, setshipping_id)
    }

    override fun ondeleteadd(i: Int, edits_add1: String, setshipping_id: String) {
        super<OnItemClick>.ondeleteadd(i, edits_add1, setshipping_id)
    }

    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {
        // Passes edits_phone last, in the same order the OnItemClick default declares.
        super<OnItemClick>.oneditadd(edits_fname, edits_lname, edits_add1, edits_add2, edits_pin, edits_city, edits_state, edits_country, setshipping_id, edits_phone)
    }

    override fun onCancelorder(o_id: String) {
        super<OnItemClick>.onCancelorder(o_id)
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun addtocart1(value: String, size: String) {
        // The size string is forwarded to the OnItemClick default without any check here.
        super<OnItemClick>.addtocart1(value, size)
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onredirectCart(protid: String, pname: String) {
        super<OnItemClick>.onredirectCart(protid, pname)
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }
}
