/*
 * Holds one brand filter option: a display name, a numeric id and whether the user has ticked it.
 */
package com.synelia.synelia.CardView;

public class Filter_Brand {
    private String bname;
    private int bid;
    private boolean isSelected;
    public Filter_Brand( String bname,int bid) {

        this.bname = bname;

        this.bid =bid;

        // Assigns the field to itself, so a new option starts unticked with the default false.
        this.isSelected=isSelected;

    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBrand() {
        return bname;
    }

    public void setBrand(String bname) {
        this.bname = bname;
    }
    /**
     * Returns the same flag as isSelected below; the adapters use both.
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
