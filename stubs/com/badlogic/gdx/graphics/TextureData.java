// Stand-in for libgdx's TextureData: what a Texture prepares.
package com.badlogic.gdx.graphics;

public interface TextureData {
    void prepare();
}
