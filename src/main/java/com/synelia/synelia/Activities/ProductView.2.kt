package com.synelia.synelia.Activities

import android.app.Activity
import android.view.View
import android.widget.Spinner
import com.synelia.synelia.Support.OnItemClick

class ProductView : Activity(), OnItemClick {

    /**
     * Starts null, so callers must use safe calls or null checks.
     */
    var spinner: Spinner? = null



    /**
     * Reading any of these four views before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView_reg: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View

    var coun: Int = 0

    var cat_id_ret: String = ""
    var ProductStock: String = ""
    internal var other1: String = ""
    internal var other2: String = ""
    internal var other3: String = ""
    internal var other4: String = ""
    var variationnotsel: String = ""
    var myCountDownTimer: MyCountDownTimer? = null

    var OTP: String = ""


}
