/*
 * Gson maps one entry with an id, a title and a price, each a nullable string.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class shipping_method {
    @SerializedName("id")
    var id: String?=null
    @SerializedName("title")
    var title: String?=null
    @SerializedName("price")
    var price: String?=null

}
