/*
 * Gson maps a reply with a status, a message, a list of shipping_method entries and a shipping
 * cost string.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class shippingmethodResponse {

    @SerializedName("status")
    var status: String? = null
    /**
     * The JSON key "message" fills message_pin.
     */
    @SerializedName("message")
    var message_pin: String? = null
    @SerializedName("shipping_method")
    var shipping_method: ArrayList<shipping_method>?=null
    @SerializedName("shipping_cost")
    var shipping_cost: String? = null
}
