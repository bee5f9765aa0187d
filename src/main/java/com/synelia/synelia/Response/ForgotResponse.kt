/*
 * Parsed reply holding a status and a message, each null when absent.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class ForgotResponse {

    @SerializedName("status")
    var status:String?=null
    @SerializedName("message")
    var message:String?=null


}
