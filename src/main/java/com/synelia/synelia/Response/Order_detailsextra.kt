/*
 * Holds a title and total pair that Gson parses from JSON, with the key "title" filling
 * extratitle.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class Order_detailsextra {

    @SerializedName("title")
    var extratitle: String? = null

    @SerializedName("total")
    var total: String? = null

}
