/*
 * Stores one product line of an order as display strings: name, quantity, line total, per-product
 * GST and unit price, read by OrderdetailAdapter. No value is parsed or checked here.
 */
package com.synelia.synelia.CardView;

public class Orderdetail {

    private String product_name,gstperproduct,product_qty,product_total,product_perprice;



    /**
     * Arguments run name, quantity, total, GST, then unit price; the fourth goes to gstperproduct,
     * so swapping it with the fifth would show the tax in the price column.
     */
    public Orderdetail(String name ,String qty ,String total,String gstperprice,String price) {
        product_name=name;
        product_qty=qty;
        product_total=total;
        gstperproduct=gstperprice;
        product_perprice=price;
    }

    public String getproduct_name() {
        return product_name;
    }

    public void setproduct_name(String status) {
        product_name = status;
    }

    public String getproduct_qty() {
        return product_qty;
    }

    public void setproduct_qty(String total) {
        product_qty = total;
    }

    public String getproduct_total() {
        return product_total;
    }

    public void setproduct_total(String payment) {
        product_total = payment;
    }

    public String getgstperproduct() {
        return gstperproduct;
    }

    public void setgstperproduct(String ordercustom) {
        gstperproduct = ordercustom;
    }

    public String getproduct_perprice() {
        return product_perprice;
    }

    public void setproduct_perprice(String payment) {
        product_perprice = payment;
    }

}
