/*
 * Holds one account reply decoded by Gson, with each property filled from the JSON key named in
 * its SerializedName annotation.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class AccountResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("code")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("fname")
    var fname: String? = null

    @SerializedName("lname")
    var lname: String? = null

    @SerializedName("userid")
    var userid: Int? = null

    @SerializedName("whatsno")
    var whatsno: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    /**
     * Unlike the other properties, flag is non-null and starts as an empty string, which it keeps
     * when the key is absent.
     */
    @SerializedName("flag")
    var flag: String = ""
}
