/*
 * Menu reply holding category entries under "data" and slider entries under "slider_details".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

 class MenuData {


    @SerializedName("status")
    var status:String?=null

    @SerializedName("count")
    var count:Int=0

    @SerializedName("data")
    var data:ArrayList<MenuParam>?=null

    /**
     * slider_count is read from the JSON and is not computed from the size of slider.
     */
    @SerializedName("slider_count")
    var slider_count:Int=0

    @SerializedName("slider_details")
    var slider:ArrayList<MenuParam_slider>?=null

}
