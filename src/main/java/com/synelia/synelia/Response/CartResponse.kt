/*
 * Holds a cart reply with count and total as ints, the other amounts as strings, and a list of
 * Products.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CartResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("message")
    var message: String? = null

    /**
     * A missing count or total stays 0, and a fractional number fails Gson's int parse.
     */
    @SerializedName("count")
    var count: Int = 0

    @SerializedName("total")
    var total: Int = 0

    @SerializedName("totweight")
    var totweight: String? = null

    @SerializedName("shippingcost")
    var shippingcost: String? = null

    @SerializedName("subtotal")
    var subtotal: String? = null

    /**
     * gst is read from the payment_fees key.
     */
    @SerializedName("payment_fees")
    var gst: String? = null

    @SerializedName("products")
    var products: ArrayList<Products>? = null
}
