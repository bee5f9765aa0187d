/*
 * One menu category; its count comes from the JSON key "count1", not from "count".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

 class MenuParam {
    @SerializedName("cid")
    var cid:Int=0
    @SerializedName("count1")
    var count:Int=0
    @SerializedName("name")
    var name:String=""
}
