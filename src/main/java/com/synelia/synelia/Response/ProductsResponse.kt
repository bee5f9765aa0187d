/*
 * Wraps a product listing parsed by Gson: status and version text, featured term fields, a count,
 * and lists of Products and CategoryPara items.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class ProductsResponse {

    @SerializedName("status")
    var status: String? = null

    @SerializedName("version")
    var version: String? = null

    @SerializedName("fetured_data_term_id")
    var fetured_data_term_id: Int = 0

    @SerializedName("fetured_data_name")
    var fetured_data_name: String? = null

    @SerializedName("fetured_data_image")
    var fetured_data_image: String? = null

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("products")
    var products: ArrayList<Products>? = null

    /**
     * Mapped from the key "categories".
     */
    @SerializedName("categories")
    var category: ArrayList<CategoryPara>? = null

}
