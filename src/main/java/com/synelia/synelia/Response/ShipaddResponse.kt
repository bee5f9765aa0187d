/*
 * Gson maps a server reply with a status, a message and an address list onto this class.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ShipaddResponse {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("address")
    var shipadd: ArrayList<ShipAddress>? = null
}
