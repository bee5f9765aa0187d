/*
 * Holds one catalog entry decoded by Gson. Almost every value is kept as a nullable string, so
 * values such as fullrate or gst_price need a conversion before any arithmetic. pid and outof are
 * the only ints.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class CatalogPara {
    /**
     * pid defaults to 0 when absent, so a real 0 cannot be told apart from a missing key.
     */
    @SerializedName("pid")
    var pid: Int = 0

    @SerializedName("cname")
    var cname: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("brand")
    var brand: String? = null

    @SerializedName("discount")
    var discount: String? = null

    @SerializedName("image")
    var image: String? = null

    /**
     * price is read from the rate key.
     */
    @SerializedName("rate")
    var price: String? = null

    @SerializedName("upload")
    var upload: String? = null

    /**
     * The annotation string must equal the JSON key exactly, so changing it drops this value.
     */
    @SerializedName("fabrice_description")
    var fabrice_description: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("stitch")
    var stitch: String? = null

    @SerializedName("subimage")
    var subimage: String? = null

    @SerializedName("psc")
    var psc: String? = null

    @SerializedName("other_detail")
    var other_detail: String? = null

    @SerializedName("blouse_fabric")
    var blouse_fabric: String? = null

    @SerializedName("bottom_fabric")
    var bottom_fabric: String? = null

    @SerializedName("top_fabric")
    var top_fabric: String? = null

    @SerializedName("saree_fabric")
    var saree_fabric: String? = null

    @SerializedName("lehenga_fabric")
    var lehenga_fabric: String? = null

    @SerializedName("dupatta_fabric")
    var dupatta_fabric: String? = null

    @SerializedName("fullrate")
    var fullrate: String? = null

    @SerializedName("gst")
    var gst: String? = null

    @SerializedName("moq")
    var moq: String? = null

    @SerializedName("gst_price")
    var gst_price: String? = null

    @SerializedName("ideal_for")
    var ideal_for: String? = null

    /**
     * protid is read from proid, a different key from pid.
     */
    @SerializedName("proid")
    var protid: String? = null

    @SerializedName("shipp")
    var shipp: String? = null

    @SerializedName("sets")
    var sets: String? = null

    @SerializedName("stock_text")
    var stock_text: String? = null

    @SerializedName("front_title")
    var front_title: String? = null

    @SerializedName("user_id")
    var user_id: String? = null

    /**
     * outof is read from the stock key as an int and is 0 when absent, while stock_text carries a
     * separate string.
     */
    @SerializedName("stock")
    var outof: Int = 0

    @SerializedName("weight")
    var weight: String? = null

    @SerializedName("product_seo_url")
    var product_seo_url: String? = null
}
