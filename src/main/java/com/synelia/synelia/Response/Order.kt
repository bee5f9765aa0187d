/*
 * One order summary from an order-list reply. All fields are nullable strings, totals and dates
 * included.
 */
package com.synelia.synelia.Response

import com.google.gson.annotations.SerializedName

class Order {

    /**
     * "order_number" fills Order_Id, while "order_number_custom" is kept separately in its own
     * field.
     */
    @SerializedName("order_number")
    var Order_Id: String? = null

    @SerializedName("order_status")
    var Order_Status: String? = null

    @SerializedName("order_date")
    var Order_Date: String? = null

    @SerializedName("order_total")
    var Order_Total: String? = null

    @SerializedName("order_number_custom")
    var order_number_custom: String? = null

    @SerializedName("order_payment_method")
    var order_payment_method: String? = null


}
