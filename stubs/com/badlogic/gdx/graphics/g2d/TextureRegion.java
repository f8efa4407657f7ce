// Stand-in for libgdx's TextureRegion.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    /**
     * All arguments are dropped here; libgdx's TextureRegion keeps the texture and its region.
     */
    public TextureRegion(Texture texture, int x, int y, int width, int height) {
    }
}
