/*
 * Gson maps a reply with a status, a count and a list of SubCategory entries under the key
 * "categories".
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SubCategoryResponse {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("count")
    var count = 0
    @SerializedName("categories")
    var categories: ArrayList<SubCategory>? = null
}
