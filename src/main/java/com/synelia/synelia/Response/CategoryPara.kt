/*
 * Holds one category with a non-null cid that defaults to empty, plus a nullable image and title.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class CategoryPara {
    @SerializedName("cid")
    var cid: String = ""

    @SerializedName("image")
    var image: String? = null

    @SerializedName("title")
    var title: String? = null
}
