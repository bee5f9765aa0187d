/*
 * Gson maps a reply with a status, a count and three non-null strings.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class subimageResponse {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("count")
    var count: Int = 0
    /**
     * The JSON key "subimage" fills img; each string stays empty when its key is missing.
     */
    @SerializedName("subimage")
    var img: String =""
    @SerializedName("other_detail")
    var other_detail: String =""

    @SerializedName("cat_id")
    var cat_id: String =""

}
