/*
 * One brand filter option: id from "bid", 0 if missing, and label from "bname".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FilterDataBrand {
    @SerializedName("bid")
    var bid:Int=0
    @SerializedName("bname")
    var bname:String?=null
}
