// Stand-in for libgdx's SpriteBatch: there is no GL here, every call does nothing.
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch {
    public void setProjectionMatrix(float[] matrix) {
    }

    public void enableBlending() {
    }

    public void begin() {
    }

    public void setBlendFunction(int src, int dst) {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    public void end() {
    }

    public void dispose() {
    }
}
