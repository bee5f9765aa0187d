/*
 * Gson reads the filter-options reply into four lists, one per JSON key. Each list holds its own
 * option type with its own id and name keys, and any list stays null if its key is absent.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FilterDataResponse {


    @SerializedName("fabric")
    var fabric:ArrayList<FilterData>?=null

    @SerializedName("age")
    var age:ArrayList<FilterDataAge>?=null

    @SerializedName("category")
    var category:ArrayList<FilterDataCategory>?=null

    @SerializedName("brand")
    var brand:ArrayList<FilterDataBrand>?=null

}
