/*
 * Holds one billing and shipping record that Gson fills by matching each SerializedName key. The
 * Kotlin property names can change without affecting parsing as long as the annotation strings
 * stay the same.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class Address {

    /**
     * Every property defaults to an empty string, so a key missing from the JSON leaves an empty
     * string rather than null.
     */
    @SerializedName("billing_id")
    var billing_id: String = ""

    @SerializedName("billing_first_name")
    var B_Fname: String = ""

    @SerializedName("billing_last_name")
    var B_Lname: String = ""

    @SerializedName("billing_phone")
    var B_Phone: String = ""

    /**
     * B_whats is read from whatsapp_number, a key without the billing prefix that the neighbouring
     * keys use.
     */
    @SerializedName("whatsapp_number")
    var B_whats: String = ""

    @SerializedName("billing_gst_number")
    var B_GstN: String = ""

    @SerializedName("billing_address_1")
    var B_Addr1: String = ""

    @SerializedName("billing_address_2")
    var B_Addr2: String = ""

    @SerializedName("billing_city")
    var B_City: String = ""

    @SerializedName("billing_state")
    var B_State: String = ""

    @SerializedName("billing_postcode")
    var B_Pcode: String = ""

    @SerializedName("billing_country")
    var B_Country: String = ""

    @SerializedName("billing_email")
    var B_Email: String = ""

    @SerializedName("shipping_first_name")
    var S_Fname: String = ""

    @SerializedName("shipping_last_name")
    var S_Lname: String = ""

    @SerializedName("shipping_address_1")
    var S_Addr1: String = ""

    @SerializedName("shipping_address_2")
    var S_Addr2: String = ""

    @SerializedName("shipping_city")
    var S_City: String = ""

    @SerializedName("shipping_state")
    var S_State: String = ""

    @SerializedName("shipping_postcode")
    var S_Pcode: String = ""

    @SerializedName("shipping_country")
    var S_Country: String = ""

    /**
     * Like whatsapp_number, fromship and toship carry no billing or shipping prefix in their keys.
     */
    @SerializedName("fromship")
    var fromship: String = ""

    @SerializedName("toship")
    var toship: String = ""
}
