package com.obretix.gdxlw;

import android.content.SharedPreferences;

/**
 * What AndroidWallpaperService runs: the wallpaper's lifecycle and its preference changes.
 */
public abstract class WallpaperListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Called once, on the first surface change. */
    public abstract void create();

    /** Called for each frame while visible. */
    public abstract void render();

    /** Called on each surface change. */
    public abstract void resize(int width, int height);

    /** Called when the wallpaper is hidden. */
    public abstract void pause();

    /** Called when the wallpaper is shown. */
    public abstract void resume();

    /** Called when the engine is destroyed. */
    public abstract void dispose();

    /** The launcher's scroll offsets, as WallpaperService.Engine.onOffsetsChanged gives them. */
    public abstract void offsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels);
}
