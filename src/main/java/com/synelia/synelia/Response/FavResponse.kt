/*
 * Parsed reply carrying a message and a user id, each null if absent.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FavResponse {

    @SerializedName("msg")
    var msg:String?=null
    @SerializedName("user_id")
    var user_id:String?=null
}
