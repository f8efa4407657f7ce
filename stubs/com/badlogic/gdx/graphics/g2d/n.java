// Stand-in for libgdx's TextureRegion.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class n {
    public n(Texture texture, int x, int y, int width, int height) {
    }
}
