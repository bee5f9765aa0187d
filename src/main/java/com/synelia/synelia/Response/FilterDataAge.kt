/*
 * One age filter option: id from "aid", 0 if missing, and label from "aname".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FilterDataAge {
    @SerializedName("aid")
    var aid:Int=0
    @SerializedName("aname")
    var aname:String?=null
}
