/*
 * Holds one fabric filter option: a name, a numeric id and a selection flag that starts false.
 */
package com.synelia.synelia.CardView;

public class Filter_Fabric {
    private String fname;
    private int fid;
    /**
     * Not set in the constructor, so it holds Java's default of false until setSelected is called.
     */
    private boolean isSelected;

    public Filter_Fabric(String fname,int fid) {

        this.fname = fname;
        this.fid =fid;
    }

    public String getFabric() {
        return fname;
    }

    public void setFabric(String fname) {
        this.fname = fname;
    }
    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid= fid;
    }
    /**
     * Returns the same flag as isSelected, which the adapter also uses.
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
