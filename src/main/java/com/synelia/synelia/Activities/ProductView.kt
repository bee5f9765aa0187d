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

class ProductView : Activity(), OnItemClick {

    var checkstatus: Boolean = false

    private var recyclerView: RecyclerView? = null
    private var adapter: MultiImageAdapter? = null
    private var multics: List<MultiImage>? = null

    private var recyclerView_ret: RecyclerView? = null
    private var adapter_ret: AlbumsAdapter_ret? = null

    internal var session: SessionManagement? = null
    private lateinit var myDialog: Dialog

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before any use.
     */
    lateinit var pDialog: ProgressDialog
    private var albumList_ret: List<Album>? = null

    internal var allImage: ArrayList<String> = ArrayList()

    /**
     * This has no backing field of its own. It reads and writes the private ProductSub declared
     * below, so it needs no initializer even though ProductSub comes later in the class.
     */
    var productSub: String
        get() = ProductSub
        set(s) {
            ProductSub = s
        }

    internal var IntentImage: ArrayList<String> = ArrayList()

    internal var CheckImage: ArrayList<String> = ArrayList()

    internal var imogene: ArrayList<String> = ArrayList()
    private val item_list = ArrayList<MultiImage>()
    var ProductUpdate = ""

    internal var productImage: String
        get() = ProductImage
        set(s) {
            ProductImage = s
        }

    var productID: Int
        get() = ProductID
        set(i) {
            ProductID = i
        }

    var productProtID: String
        get() = ProductProtID
        set(s) {
            ProductProtID = s
        }

    /**
     * An empty string means "no value". onClick relies on this to fall back from ProductSub to
     * ProductImage.
     */
    private var ProductSub = ""
    private var ProductImage = ""
    private var ProductProtID = ""
    private var ProductID: Int = 0
    private val NUM_COLUMNS = 2

    private var dialog_reg: AlertDialog? = null
    lateinit var mView_reg: View

    var ProductStock = ""
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_login: View
    lateinit var mView: View
    lateinit var mView1: View
    lateinit var mView_forgot: View
    private var dialog1: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    lateinit var mView_vari: View
    private var dialog: AlertDialog? = null

    internal var countryval: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var countryarr: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var sticharray1: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    internal var spinval1: ArrayList<String> = ArrayList()
        set(value) {
            field = value
        }

    private var countryposi: Int = 0
    var spinner: Spinner? = null
    var spinnerval1: String = ""
    var spin1: String = ""

    private var ProductOther: String = ""
    private var ProductName: String = ""
    var other3 = ""
    var other4 = ""
    var other1 = ""
    var other2 = ""
    var variationnotsel = ""
    var cat_id_ret = ""
    var coun = 30
    var OTP = ""
    private var couname = ""
    private var couname1 = ""

    var productOther: String
        get() = ProductOther
        set(s) {
            ProductOther = s
        }

    var productName: String
        get() = ProductName
        set(s) {
            ProductName = s
        }

    var myCountDownTimer: MyCountDownTimer? = null

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    /**
     * The clicked value is not forwarded; only the position and the current product image string
     * reach the next screen.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        // A non-empty ProductSub takes precedence over ProductImage. Either way ImageSingleView
        // gets one string under the single "ImageUrls" key, so it cannot tell which source it came
        // from.
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }
        // The position is sent as a String, not an Int (position 3 becomes "3"). The receiver must
        // read it with getStringExtra, because getIntExtra would return its default.
        intent.putExtra("ImagePos", position.toString() + "")
        startActivity(intent)
    }
}
