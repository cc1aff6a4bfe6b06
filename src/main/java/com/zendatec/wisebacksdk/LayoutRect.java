package com.zendatec.wisebacksdk;

import java.io.Serializable;

/**
 * Where the survey window stands on the screen, in pixels, when it opens as a dialog.
 */
public class LayoutRect implements Serializable {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public LayoutRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
