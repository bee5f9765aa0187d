/*
 * Holds one cart line: the constructor stores ten values and the getters return them unchanged,
 * with no setters. Several getters differ from their fields: getCid returns cartid, getProtid
 * returns pid, getName returns title, getPrice returns saleprice and getsize returns prosize. Only
 * cartid is an int; quantity, price, weight and the GST values are kept as the strings given.
 */
package com.synelia.synelia.CardView;

/**
 * One cart line as the cart list shows it.
 */
public class Cart {
    private int cartid;
    private String pid;
    private String title;
    private String image;
    private String saleprice;
    private String qty;
    private String weight;
    private String gstperproduct;
    private String gstpersentage;
    private String prosize;

    /**
     * There are ten positional arguments, nine of them String, so swapping two still compiles;
     * callers must keep this order.
     */
    public Cart(int cartid, String pid, String title, String image, String saleprice, String qty,
                String weight, String gstperproduct, String gstpersentage, String prosize) {
        this.cartid = cartid;
        this.pid = pid;
        this.title = title;
        this.image = image;
        this.saleprice = saleprice;
        this.qty = qty;
        this.weight = weight;
        this.gstperproduct = gstperproduct;
        this.gstpersentage = gstpersentage;
        this.prosize = prosize;
    }

    public int getCid() {
        return cartid;
    }

    public String getProtid() {
        return pid;
    }

    public String getName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return saleprice;
    }

    public String getQty() {
        return qty;
    }

    public String getWeight() {
        return weight;
    }

    public String getgstperproduct() {
        return gstperproduct;
    }

    public String getgstpersentage() {
        return gstpersentage;
    }

    public String getsize() {
        return prosize;
    }
}
