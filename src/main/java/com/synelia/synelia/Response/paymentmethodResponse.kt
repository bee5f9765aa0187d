/*
 * Gson maps a reply with a status, a list of payment_method entries and four cost fields kept as
 * strings.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class paymentmethodResponse {

    @SerializedName("status")
    var status: String? = null
    /**
     * The JSON key "payment_method" fills the field named payment_method1.
     */
    @SerializedName("payment_method")
    var payment_method1: ArrayList<payment_method>? = null
    @SerializedName("payment_fees")
    var payment_fees: String? = null
    @SerializedName("product_price")
    var product_price: String? = null
    @SerializedName("onlinecharge_cost")
    var onlinecharge_cost: String? = null
    @SerializedName("total_cost")
    var total_cost: String? = null

}
