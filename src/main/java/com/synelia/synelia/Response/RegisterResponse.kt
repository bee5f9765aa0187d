/*
 * Holds status, uid, name, email, mobile, message and flag text that Gson reads from JSON, each
 * left null when its key is absent.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class RegisterResponse {

    @SerializedName("status")
    var status: String? = null

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("flag")
    var flag: String? = null

}
