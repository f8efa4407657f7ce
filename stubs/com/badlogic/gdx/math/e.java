// Stand-in for libgdx's Plane: made from three points; nothing reads it.
package com.badlogic.gdx.math;

public class e {
    public e(i point1, i point2, i point3) {
    }
}
