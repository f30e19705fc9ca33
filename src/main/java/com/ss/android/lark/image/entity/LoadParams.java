package com.ss.android.lark.image.entity;

/** The size an image is loaded at, in pixels; 0 leaves it to the view. */
public class LoadParams {
    private int width;
    private int height;

    public LoadParams width(int width) {
        this.width = width;
        return this;
    }

    public LoadParams height(int height) {
        this.height = height;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
