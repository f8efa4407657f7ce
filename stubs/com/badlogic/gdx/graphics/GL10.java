// Stand-in for libgdx's GL20/GL10: there is no GL here, every call does nothing.
package com.badlogic.gdx.graphics;

public class GL10 {
    public void glClearColor(float r, float g, float b, float a) {
    }

    public void glClear(int mask) {
    }

    public void glEnable(int cap) {
    }
}
