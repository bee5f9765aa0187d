package com.synelia.synelia.CardView;

/**
 * Age filter option holding a display name, a numeric id and a selection flag. The flag starts
 * as false.
 */
public class Filter_Age {
    private String aname;
    private int aid;
    private boolean isSelected;

    public Filter_Age(String aname, int aid) {
        this.aname = aname;
        this.aid = aid;
    }

    public String getAname() {
        return aname;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
