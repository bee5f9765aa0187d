/*
 * Carries one order's details as Gson fills them from JSON: the user id, billing and shipping
 * addresses, tracking and custom order number, a list of product entries, a list of
 * title-and-total extra lines, and totals, status and payment fields. Every field is nullable and
 * starts null, so any key absent from the JSON leaves its field null, and readers must check
 * before use. Amounts such as grand_total and order_sub_total are kept as text and must be parsed
 * before any arithmetic.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class OrderdetailResponse {

    /**
     * Filled from the JSON key "uid", not "user_id"; the annotation, not the Kotlin name, decides
     * the mapping.
     */
    @SerializedName("uid")
    var user_id: String? = null

    @SerializedName("billing_address")
    var billing_address: String? = null

    @SerializedName("billing_address_1")
    var billing_address_1: String? = null

    @SerializedName("billing_address_2")
    var billing_address_2: String? = null

    @SerializedName("billing_email")
    var billing_email: String? = null

    @SerializedName("billing_city")
    var billing_city: String? = null

    @SerializedName("billing_state")
    var billing_state: String? = null

    @SerializedName("billing_country")
    var billing_country: String? = null

    @SerializedName("billing_postcode")
    var billing_postcode: String? = null

    @SerializedName("billing_gst_number")
    var billing_gst_number: String? = null

    @SerializedName("billing_first_name")
    var billing_first_name: String? = null

    @SerializedName("billing_last_name")
    var billing_last_name: String? = null

    @SerializedName("billing_phone")
    var billing_phone: String? = null

    @SerializedName("shipping_address")
    var shipping_address: String? = null

    @SerializedName("shipping_address_1")
    var shipping_address_1: String? = null

    @SerializedName("shipping_address_2")
    var shipping_address_2: String? = null

    /**
     * The three fields ending in 1 read the keys shipping_city, shipping_state and
     * shipping_country, which have no suffix.
     */
    @SerializedName("shipping_city")
    var shipping_city1: String? = null

    @SerializedName("shipping_state")
    var shipping_state1: String? = null

    @SerializedName("shipping_country")
    var shipping_country1: String? = null

    @SerializedName("shipping_postcode")
    var shipping_postcode: String? = null

    @SerializedName("shipping_first_name")
    var shipping_first_name: String? = null

    @SerializedName("shipping_last_name")
    var shipping_last_name: String? = null

    @SerializedName("address_type")
    var address_type: String? = null

    @SerializedName("tracking")
    var tracking: String? = null

    @SerializedName("order_number_custom")
    var order_number_custom: String? = null

    /**
     * Nullable Int, so a missing key leaves null rather than zero, and a value that is not an
     * integer makes Gson fail the whole parse.
     */
    @SerializedName("count")
    var count: Int? = null

    @SerializedName("order_product")
    var order_product: ArrayList<Order_details>? = null

    /**
     * Gson matches the key string exactly, so its spelling here must stay as it is for this list
     * to be filled.
     */
    @SerializedName("order_tax_extra_chanrge")
    var order_tax_extra_chanrge: ArrayList<Order_detailsextra>? = null

    @SerializedName("grand_total")
    var grand_total: String? = null

    @SerializedName("order_status")
    var order_status: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("order_online")
    var order_online: String? = null

    @SerializedName("paymentmethod")
    var paymentmethod: String? = null

    @SerializedName("order_gst")
    var order_gst: String? = null

    @SerializedName("images")
    var images: String? = null

    @SerializedName("order_shipping")
    var order_shipping: String? = null

    @SerializedName("order_sub_total")
    var order_sub_total: String? = null

    @SerializedName("final_product_weight")
    var final_product_weight: String? = null

}
