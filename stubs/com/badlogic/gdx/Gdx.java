// Stand-in for libgdx's Gdx (engine globals); set by AndroidWallpaperService.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
    /** surface size and frame delta */
    public static Graphics graphics;
    /** holds the input processor */
    public static Input input;
    /** files over the app's assets */
    public static Files files;
    /** GL (no-ops) */
    public static GL10 gl;
    /** GL10 handed to cameras (no-ops) */
    public static GL10 gl10;
}
