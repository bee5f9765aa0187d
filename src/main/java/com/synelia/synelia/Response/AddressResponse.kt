/*
 * Wraps the Address list found under the JSON address key, together with the reply's status,
 * version and message.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AddressResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("version")
    var version: String? = null

    @SerializedName("message")
    var message: String? = null

    /**
     * address1 stays null, not empty, when the key is absent.
     */
    @SerializedName("address")
    var address1: ArrayList<Address>? = null
}
