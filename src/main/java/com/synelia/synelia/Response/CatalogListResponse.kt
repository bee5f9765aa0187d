/*
 * Holds a list reply whose categories key yields CatalogPara entries alongside status, count and
 * version.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CatalogListResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("count")
    var count: Int = 0

    /**
     * version defaults to an empty string rather than null.
     */
    @SerializedName("version")
    var version: String = ""

    @SerializedName("categories")
    var categories: ArrayList<CatalogPara>? = null
}
