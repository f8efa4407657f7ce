/*
 * Checks ScreenSize's static state: width and height swap with the landscape flag, the square size
 * is 800 here, and getGridSize scales a grid by one factor to cover the view.
 */
package com.obretix.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest {

    @Test
    public void sidesFollowTheOrientation() {
        ScreenSize.setSize(800, 480);
        ScreenSize.setLandscape(true);
        assertEquals(800, ScreenSize.getWidth());
        assertEquals(480, ScreenSize.getHeight());
        ScreenSize.setLandscape(false);
        assertEquals(480, ScreenSize.getWidth());
        assertEquals(800, ScreenSize.getHeight());
        assertEquals(800, ScreenSize.getSquareSize());
    }

    @Test
    public void gridIsScaledUpInProportionToCoverTheViewNeverDown() {
        assertEquals(new Point(64, 64), ScreenSize.getGridSize(64, 64, 60, 36));
        assertEquals(new Point(64, 64), ScreenSize.getGridSize(64, 64, 36, 60));
        // The factor is the larger of the two view-to-grid ratios, but never below 1: 64 / 32 = 2
        // beats 100 / 64, and 96 / 64 = 1.5 beats 20 / 32; 60 and 36 are both below 64, so the
        // grid stays 64 by 64.
        assertEquals(new Point(128, 64), ScreenSize.getGridSize(64, 32, 100, 64));
        assertEquals(new Point(96, 48), ScreenSize.getGridSize(64, 32, 96, 20));
    }
}
