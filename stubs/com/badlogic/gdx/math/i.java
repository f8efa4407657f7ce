// Stand-in for libgdx's Vector3: x, y, z in a, b, c.
package com.badlogic.gdx.math;

public class i {
    public float a;
    public float b;
    public float c;

    public i() {
    }

    public i(float x, float y, float z) {
        a(x, y, z);
    }

    /** Sets and returns this vector. */
    public i a(float x, float y, float z) {
        a = x;
        b = y;
        c = z;
        return this;
    }

    /** Squared distance to x, y, z. */
    public float d(float x, float y, float z) {
        return (x - a) * (x - a) + (y - b) * (y - b) + (z - c) * (z - c);
    }
}
