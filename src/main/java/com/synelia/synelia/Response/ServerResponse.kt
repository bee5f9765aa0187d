/*
 * Holds success, status and message from a JSON reply; status defaults to empty text.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class ServerResponse {

    @SerializedName("success")
    var success: String? = null

    @SerializedName("status")
    var status: String = ""

    @SerializedName("message")
    var message: String? = null

}
