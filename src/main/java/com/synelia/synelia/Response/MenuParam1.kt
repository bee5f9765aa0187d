package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

/**
 * One home-screen category tile of catalog_categories1.php: MenuParam with the tile image.
 */
class MenuParam1 {
    @SerializedName("cid")
    var cid:Int=0
    @SerializedName("count")
    var count:Int=0
    @SerializedName("name")
    var name:String=""
    @SerializedName("image")
    var image:String=""
}
