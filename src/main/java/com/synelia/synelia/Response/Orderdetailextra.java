/*
 * Holds one extra line of an order's details as a title and a total, both kept as strings set in
 * the constructor and replaceable through the setters.
 */
package com.synelia.synelia.Response;

public class Orderdetailextra {
    private String extratitle;
    private String total;
    public Orderdetailextra(String extratitle,String total) {
        this.extratitle=extratitle;
        this.total=total;
    }
    public String getextratitle() {
        return extratitle;
    }

    public void setextratitle(String extratitle) {
        this.extratitle = extratitle;
    }
 public String gettotal() {
        return total;
    }

    public void settotal(String total) {
        this.total = total;
    }

}
