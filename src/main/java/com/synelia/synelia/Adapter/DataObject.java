package com.synelia.synelia.Adapter;

/**
 * One page of the image pager: the image URL.
 */
public class DataObject {
    private String imageName;

    public DataObject(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }
}
