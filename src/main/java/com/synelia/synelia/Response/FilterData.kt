/*
 * One fabric filter option: numeric id from "fid" and label from "fname".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class FilterData {
    @SerializedName("fid")
    var fid:Int=0
    @SerializedName("fname")
    var fname:String?=null
}
