/*
 * Holds a favourites-list reply as Gson parses it, with the product entries under the "categories"
 * key.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FavListResponse {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("count")
    var count:Int=0
    @SerializedName("version")
    var version:String=""
    @SerializedName("categories")
    var categories1:ArrayList<FavPara>?=null


}
