/*
 * Holds one order's summary as plain strings, filled once through the constructor and read by
 * OrderAdapter to fill a row; the setters let a caller change single fields afterwards.
 */
package com.synelia.synelia.CardView;

public class Order {


    private String o_id,o_date,o_status,o_total,order_number_custom,o_payment;

    /**
     * Argument order is id, date, status, total, payment, then the custom order number, so payment
     * comes before the custom number even though the fields are declared the other way round.
     */
    public Order(String id,String date,String status,String total,String payment,String ordercustom) {
        o_id=id;
        o_date=date;
        o_status=status;
        o_total=total;
        o_payment=payment;
        order_number_custom=ordercustom;
    }

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String id) {
        o_id = id;
    }

    public String getorder_number_custom() {
        return order_number_custom;
    }

    public void setorder_number_custom(String id) {
        order_number_custom = id;
    }

    public String getO_date() {
        return o_date;
    }

    public void setO_date(String date) {
        o_date = date;
    }

    public String getO_status() {
        return o_status;
    }

    public void setO_status(String status) {
        o_status = status;
    }

    public String getO_total() {
        return o_total;
    }

    public void setO_total(String total) {
        o_total = total;
    }

    public String geto_payment() {
        return o_payment;
    }

    public void seto_payment(String payment) {
        o_payment = payment;
    }

}
