// Stand-in for libgdx's GL20/GL10: there is no GL here, every call does nothing.
package com.badlogic.gdx.graphics;

public class GL10 {
    public static final int GL_ONE = 1;
    public static final int GL_TRIANGLES = 4;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_COLOR_BUFFER_BIT = 16384;

    public void glClearColor(float r, float g, float b, float a) {
    }

    public void glClear(int mask) {
    }

    public void glEnable(int cap) {
    }
}
