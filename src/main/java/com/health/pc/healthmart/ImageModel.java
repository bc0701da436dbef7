/*
 * Holds the drawable resource id for one slider page; it is 0 until setImage_drawable is called.
 */
package com.health.pc.healthmart;

/**
 * One home slider page: the drawable resource it shows.
 */
public class ImageModel {
    private int image_drawable;

    public int getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }
}
