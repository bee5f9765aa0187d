/*
 * One category filter option: id from "cid", 0 if missing, and label from "cname".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FilterDataCategory {
   @SerializedName("cid")
    var cid:Int=0
    @SerializedName("cname")
    var cname:String?=null

}
