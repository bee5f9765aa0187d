package com.synelia.synelia.CardView;

/**
 * Category or sub-category row: name, id and count of sub-categories below it.
 */
public class CatList {
    private String name;
    private int id;
    private int count;

    public CatList(String name, int id, int count) {
        this.name = name;
        this.id = id;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
