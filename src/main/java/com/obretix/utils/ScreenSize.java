package com.obretix.utils;

import android.graphics.Point;

/**
 * The screen size in scene units: setSize takes the long and the short side, and the orientation
 * decides which one is the width (800x480 is 800 wide in landscape, 800 high in portrait).
 */
public class ScreenSize {

    /**
     * Must not be null: getWidth and getHeight unbox it.
     */
    public static Boolean landscape = false;
    static int sideA;
    static int sideB;

    public static void setLandscape(Boolean isLandscape) {
        landscape = isLandscape;
    }

    public static void setSize(int a, int b) {
        sideA = a;
        sideB = b;
    }

    public static int getWidth() {
        return landscape ? sideA : sideB;
    }

    public static int getHeight() {
        return landscape ? sideB : sideA;
    }

    /** The larger side: a square of it covers the screen. */
    public static int getSquareSize() {
        return Math.max(sideA, sideB);
    }

    /** gridWidth x gridHeight scaled up, in proportion, just enough to cover the view; never down. */
    public static Point getGridSize(int gridWidth, int gridHeight, int viewWidth, int viewHeight) {
        // The scale is never below 1. For example, a 10x10 grid in an 800x480 view gives max(80,
        // 48) = 80, so 800x800. A 100x50 grid in an 80x40 view stays 100x50. ceil rounds up so the
        // result is never short of the view.
        float scale = Math.max(1f, Math.max(viewWidth / (float) gridWidth, viewHeight / (float) gridHeight));
        return new Point((int) Math.ceil(gridWidth * scale), (int) Math.ceil(gridHeight * scale));
    }
}
