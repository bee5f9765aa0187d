/*
 * Holds one shipping option: its title, id and price, all as strings with plain getters and
 * setters. The adapters show the title and price, and the selecting adapter reports the id.
 */
package com.synelia.synelia.CardView;

public class shippingmethod {

    private String title;
    private String id;
    private String price;

    public shippingmethod(String title, String id, String price) {
        this.title = title;
        this.id = id;
        this.price = price;
    }

    public String getshippingtitle() {
        return title;
    }

    public void setshippingtitle(String title) {
        this.title = title;
    }

    public String getshippingprice() {
        return price;
    }

    public void setshippingprice(String price) {
        this.price = price;
    }

    public String getshippingid() {
        return id;
    }

    public void setshippingid(String id) {
        this.id = id;
    }
}
