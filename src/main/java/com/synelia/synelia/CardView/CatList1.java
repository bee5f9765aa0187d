package com.synelia.synelia.CardView;

/**
 * Home-screen category tile: name, category id, product count and image URL.
 */
public class CatList1 {
    private String name;
    private int cid;
    private int count;
    private String image;

    public CatList1(String name, int cid, int count, String image) {
        this.name = name;
        this.cid = cid;
        this.count = count;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return cid;
    }

    public String getImage() {
        return image;
    }
}
