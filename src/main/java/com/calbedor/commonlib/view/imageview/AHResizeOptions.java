package com.calbedor.commonlib.view.imageview;

/**
 * The size (px) to decode a picture at, instead of its full size.
 */
public class AHResizeOptions {
    public final int width;
    public final int height;

    public AHResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AHResizeOptions forDimensions(int width, int height) {
        return new AHResizeOptions(width, height);
    }
}
