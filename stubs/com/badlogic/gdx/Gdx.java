// Stand-in for libgdx's Gdx (engine globals), under the short names the project calls; set by AndroidWallpaperService.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
    /** graphics: surface size and frame delta */
    public static Graphics b;
    /** input: holds the input processor */
    public static Input d;
    /** files over the app's assets */
    public static Files e;
    /** GL (no-ops) */
    public static GL10 g;
    /** GL10 handed to cameras (no-ops) */
    public static GL10 h;
}
