// Stand-in for libgdx's Rectangle: width in e, height in f.
package com.badlogic.gdx.math;

public class Rectangle {
    public float e;
    public float f;
}
