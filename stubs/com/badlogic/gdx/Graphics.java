// Stand-in for libgdx's Graphics: surface size and this frame's delta, set by AndroidWallpaperService.
package com.badlogic.gdx;

public class Graphics {
    public int width;
    public int height;
    public float delta;

    /** This frame's delta in seconds. */
    public float getDeltaTime() {
        return delta;
    }
}
