/*
 * Gson maps one JSON object and puts its "cname" value in country.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class country {

    @SerializedName("cname")
    var country: String? = null

}
