// Stand-in for libgdx's Plane: made from three points; nothing reads it.
package com.badlogic.gdx.math;

public class Plane {
    public Plane(Vector3 point1, Vector3 point2, Vector3 point3) {
    }
}
