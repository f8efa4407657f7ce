// Stand-in for libgdx's Vector2: x, y in g, h_2.
package com.badlogic.gdx.math;

public class Vector2 {
    public float g;
    public float h_2;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        a(x, y);
    }

    /** Set. */
    public void a(float x, float y) {
        g = x;
        h_2 = y;
    }

    /** Add. */
    public void b(float x, float y) {
        g += x;
        h_2 += y;
    }
}
