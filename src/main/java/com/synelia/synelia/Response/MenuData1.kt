/*
 * Has the same status, count and data shape as MenuData, without the slider, and holds MenuParam1
 * entries in data.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MenuData1 {
    @SerializedName("status")
    var status:String?=null

    @SerializedName("count")
    var count:Int=0

    @SerializedName("data")
    var data:ArrayList<MenuParam1>?=null
}
