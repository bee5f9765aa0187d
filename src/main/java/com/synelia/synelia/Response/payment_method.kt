/*
 * Gson maps one list entry that holds only its "gateway_title" string.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class payment_method {
    @SerializedName("gateway_title")
    var gateway_title: String?=null
}
