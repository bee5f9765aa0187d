/*
 * Holds one image entry: an integer id, the image string and a selection flag.
 */
package com.synelia.synelia.CardView;

public class MultiImage {
    private int id;
    private String image;
    private boolean isSelected;
    /**
     * Unlike the filter options, the initial selection is given by the caller.
     */
    public MultiImage( int id,String image,boolean isSelected) {
        this.id = id;
        this.image=image;
        this.isSelected=isSelected;
    }
    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected=isSelected;
    }
    /**
     * Returns the id given to the constructor.
     */
    public int getPid() {
        return id;
    }
    public void setPid(String image) {
        this.image=image;
    }
    public String getMImage() {
        return image;
    }
    public void setMImage(String image) {
        this.image=image;
    }
}
