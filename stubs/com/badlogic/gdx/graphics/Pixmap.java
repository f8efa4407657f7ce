// Stand-in for libgdx's Pixmap: only its Format.
package com.badlogic.gdx.graphics;

public class Pixmap {
    public enum Format {
        RGB565
    }
}
