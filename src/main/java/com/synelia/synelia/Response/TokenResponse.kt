/*
 * Gson maps a reply that holds only a status and a version string.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class TokenResponse {



    @SerializedName("status")
    var status: String? = null
    @SerializedName("version")
    var version: String? = null

}
