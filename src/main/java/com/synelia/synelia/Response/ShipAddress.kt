/*
 * Holds one shipping address record parsed by Gson, with name, address lines, city, state,
 * country, postcode and phone, all null when their keys are missing.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class ShipAddress {

    /**
     * Filled from the JSON key "shipping_id", which differs from the property name.
     */
    @SerializedName("shipping_id")
    var setshipping_id: String? = null

    @SerializedName("shipping_first_name")
    var shipping_first_name: String? = null

    @SerializedName("shipping_last_name")
    var shipping_last_name: String? = null

    @SerializedName("shipping_address_1")
    var shipping_address_1: String? = null

    @SerializedName("shipping_address_2")
    var shipping_address_2: String? = null

    @SerializedName("shipping_city")
    var shipping_city: String? = null

    @SerializedName("shipping_state")
    var shipping_state: String? = null

    @SerializedName("shipping_country")
    var shipping_country: String? = null

    @SerializedName("shipping_postcode")
    var shipping_postcode: String? = null

    @SerializedName("shipping_phone_no")
    var shipping_phone_no: String? = null

}
