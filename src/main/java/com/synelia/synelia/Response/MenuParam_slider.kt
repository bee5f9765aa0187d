/*
 * One slider entry: "id" fills name and "slider_url" fills image.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

 class MenuParam_slider {

    @SerializedName("id")
    var name:String=""
    @SerializedName("slider_url")
    var image:String=""

}
