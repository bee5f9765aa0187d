/*
 * Order-list reply in which "order_detail" fills orders, a list of Order, beside a status.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class OrderResponse {
    @SerializedName("order_detail")
    var orders:ArrayList<Order>?=null

    @SerializedName("status")
    var status:String?=null

}
