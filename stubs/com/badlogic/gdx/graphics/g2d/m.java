// Stand-in for libgdx's SpriteBatch: there is no GL here, every call does nothing.
package com.badlogic.gdx.graphics.g2d;

public class m {
    /** Projection matrix. */
    public void a(float[] matrix) {
    }

    /** Blending on. */
    public void f() {
    }

    /** Begin. */
    public void b() {
    }

    /** Blend function. */
    public void a(int src, int dst) {
    }

    /** Colour. */
    public void a(float r, float g, float b, float a) {
    }

    /** Draw. */
    public void a(n region, float x, float y, float width, float height) {
    }

    /** End. */
    public void d() {
    }

    /** Dispose. */
    public void c() {
    }
}
