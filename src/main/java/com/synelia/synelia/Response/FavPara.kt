/*
 * Holds one favourite product as Gson reads it from JSON. Most fields are nullable strings that
 * stay null when their key is missing, prices and GST included. Several property names differ from
 * their JSON keys, so Kotlin code must use the property name while the server sends the key.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FavPara {
    @SerializedName("name")
    var name:String?=null
    @SerializedName("fabrice_description")
    var fabrice_description:String?=null
    @SerializedName("cname")
    var cname:String?=null
    @SerializedName("discount")
    var discount:String?=null
    @SerializedName("status")
    var status:String?=null
    @SerializedName("upload")
    var upload:String?=null
    /**
     * The JSON key "rate" fills price; no property here is named rate.
     */
    @SerializedName("rate")
    var price:String?=null
    @SerializedName("stock_text")
    var stock_text:String?=null
    /**
     * The key "proid" fills protid.
     */
    @SerializedName("proid")
    var protid:String?=null
    @SerializedName("product_seo_url")
    var product_seo_url:String?=null

    /**
     * pid is an Int, so a missing key reads as 0, which callers cannot tell apart from a real id
     * of 0.
     */
    @SerializedName("pid")
    var pid:Int=0
    @SerializedName("gst")
    var gst:String?=null
    @SerializedName("fullrate")
    var fullrate:String?=null
    /**
     * The "stock" key fills outof as an Int, separate from the stock_text string. A missing key
     * leaves it at 0.
     */
    @SerializedName("stock")
    var outof:Int=0

    @SerializedName("user_id")
    var user_id:String?=null
    @SerializedName("psc")
    var psc:String?=null
    @SerializedName("subimage")
    var subimage:String?=null
    @SerializedName("image")
    var image:String?=null
    @SerializedName("weight")
    var weight:String?=null

    @SerializedName("sets")
    var sets:String?=null

    @SerializedName("blouse_fabric")
    var blouse_fabric:String?=null
    @SerializedName("dupatta_fabric")
    var dupatta_fabric:String?=null
    @SerializedName("saree_fabric")
    var saree_fabric:String?=null
    @SerializedName("other_detail")
    var other_detail:String?=null
    @SerializedName("gst_price")
    var gst_price:String?=null
    @SerializedName("top_fabric")
    var top_fabric:String?=null
    @SerializedName("bottom_fabric")
    var bottom_fabric:String?=null
    @SerializedName("moq")
    var moq:String?=null
    @SerializedName("brand")
    var brand:String?=null
    @SerializedName("stitch")
    var stitch:String?=null
    @SerializedName("size")
    var size:String?=null
    @SerializedName("ideal_for")
    var ideal_for:String?=null
    @SerializedName("front_title")
    var front_title:String?=null
    @SerializedName("lehenga_fabric")
    var lehenga_fabric:String?=null
    @SerializedName("shipp")
    var shipp:String?=null



}
