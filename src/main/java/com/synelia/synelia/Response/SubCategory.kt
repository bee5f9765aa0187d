/*
 * Gson fills one product entry from the JSON, mostly as nullable strings; a key missing from the
 * JSON leaves its field at the default, null or zero.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class SubCategory {
    @SerializedName("pid")
    var pid = 0
    /**
     * The JSON key "proid" fills the field named protid, so the Kotlin name differs from the key.
     */
    @SerializedName("proid")
    var protid: String? = null
    @SerializedName("size")
    var size: String? = null
    @SerializedName("upload")
    var upload: String? = null
    @SerializedName("psc")
    var psc: String? = null
    @SerializedName("subimage")
    var subimage: String? = null
    @SerializedName("stock_text")
    var stock_text: String? = null
    @SerializedName("discount")
    var discount: String? = null
    @SerializedName("shipto")
    var shipto: String? = null
    @SerializedName("image")
    var image: String? = null
    /**
     * The JSON key "rate" fills price, which is an Int, unlike most fields here.
     */
    @SerializedName("rate")
    var price = 0
    @SerializedName("washcare")
    var washcare: String? = null
    @SerializedName("season")
    var season: String? = null
    /**
     * The JSON key "stock" fills outof as an Int, while stock_text holds a separate text value.
     */
    @SerializedName("stock")
    var outof = 0
    @SerializedName("cname")
    var cname: String? = null
    @SerializedName("moq")
    var moq: String? = null
    @SerializedName("sets")
    var sets: String? = null
    @SerializedName("weight")
    var weight: String? = null
    @SerializedName("occasion")
    var occasion: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("other_detail")
    var other_detail: String? = null
}
