/*
 * Gson maps a reply with a status plus the country, country code, state and city names, all as
 * nullable strings.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class countryResponse {

    @SerializedName("status")
    var status: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("countrycode")
    var countrycode: String? = null
    @SerializedName("state_name")
    var state_name: String? = null
    @SerializedName("city_name")
    var city_name: String? = null
}
