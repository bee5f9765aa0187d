/*
 * Holds one product as Gson fills it from JSON. Fields given a default of empty text or zero keep
 * that default when their key is absent, while nullable fields stay null.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class Products {

    @SerializedName("pid")
    var pid: String = ""

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("regularprice")
    var regularprice: String = ""

    @SerializedName("saleprice")
    var saleprice: String? = null

    /**
     * Read from the JSON key "size".
     */
    @SerializedName("size")
    var varsize: String? = null

    @SerializedName("qty")
    var qty: String = ""

    @SerializedName("image")
    var image: String? = null

    @SerializedName("weight")
    var weight: String = ""

    @SerializedName("gstperproduct")
    var gstperproduct:String=""

    @SerializedName("gstpersentage")
    var gstpersentage:String=""

    @SerializedName("gst")
    var gst:String? = null

    @SerializedName("prosize")
    var prosize:String? = null

    /**
     * A missing cartid key leaves this at 0.
     */
    @SerializedName("cartid")
    var cartid:Int = 0

    @SerializedName("product_status")
    var product_status:String=""

    @SerializedName("u_date")
    var u_date:String =""
}
