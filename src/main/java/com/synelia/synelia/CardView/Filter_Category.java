/*
 * Holds one category filter option: its name, numeric id and selection flag, which starts false.
 */
package com.synelia.synelia.CardView;

public class Filter_Category {
    private String cname;
    private int cid;
    private boolean isSelected;
    public Filter_Category(String cname,int cid) {

        this.cname = cname;
        this.cid =cid;
        // A self-assignment, so the flag keeps Java's default of false for every new category.
        this.isSelected=isSelected;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCategoryname() {
        return cname;
    }

    public void setCategory(String cname) {
        this.cname = cname;
    }
    /**
     * Gives the same value as isSelected; the adapter reads it when toggling.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected=isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
