/*
 * Gson maps a reply with a status, a message and three cost figures; each amount arrives as a
 * nullable string, not a number.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class couponResponse {

    @SerializedName("status")
    var status: String? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("discounted_amount_cost")
    var discounted_amount_cost: String? = null
    @SerializedName("total_cost")
    var total_cost: String? = null
    @SerializedName("cart_price")
    var cart_price: String? = null
}
