/*
 * Pairs a title with a total string for one extra line of an order; OrderdetailAdapterextra reads
 * both through the getters to fill a row.
 */
package com.synelia.synelia.CardView;

public class Orderdetailextra {

    private String extratitle,total;

    public Orderdetailextra(String extratitle ,String total) {
        this.extratitle=extratitle;
        this.total=total;
    }

    public String getextratitle() {
        return extratitle;
    }

    public void setextratitle(String name) {
        extratitle = name;
    }

    public String gettotal() {
        return total;
    }

    public void settotal(String status) {
        total = status;
    }

}
