/*
 * One line item of an order. Quantity, per-unit price, total and GST per product all arrive as
 * nullable strings, so any arithmetic on them needs parsing first.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class Order_details {

    @SerializedName("product_name")
    var product_name: String?=null

    @SerializedName("product_qty")
    var product_qty: String?=null

    @SerializedName("product_perprice")
    var product_perprice: String?=null

    @SerializedName("product_total")
    var product_total: String?=null

    @SerializedName("gstperproduct")
    var gstperproduct: String?=null

}
