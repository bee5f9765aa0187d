/*
 * Gson fills this from a login reply with a status, a message and the user's details.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("message")
    var message:String?=null
    @SerializedName("status")
    var status:String?=null

    /**
     * The key "uid" fills userid, kept as a string here, unlike the Int ids in the filter types.
     */
    @SerializedName("uid")
    var userid:String?=null
    @SerializedName("flag")
    var flag:String?=null
    @SerializedName("name")
    var name:String?=null
    @SerializedName("email")
    var email:String?=null
    @SerializedName("mobile")
    var mobile:String?=null


}
