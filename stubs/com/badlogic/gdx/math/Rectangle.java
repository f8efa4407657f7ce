// Stand-in for libgdx's Rectangle: its width and height.
package com.badlogic.gdx.math;

public class Rectangle {
    public float width;
    public float height;
}
