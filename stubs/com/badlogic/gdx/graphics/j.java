// Stand-in for libgdx's OrthographicCamera: viewport j x k around position a; unproject and translate are real.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.i;

public class j {
    public float j;
    public float k;
    public final i a = new i();
    public final float[] f = new float[16];

    public j(float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
    }

    /** Update. */
    public void a() {
    }

    /** Apply. */
    public void a(GL10 gl) {
    }

    /** Unproject in place: a screen point (Gdx.b's size, y down) to the viewport around the position. */
    public void a(i v) {
        v.a(a.a + (v.a / Gdx.b.width - 0.5f) * j, a.b + (0.5f - v.b / Gdx.b.height) * k, a.c);
    }

    /** Translate. */
    public void a(float x, float y, float z) {
        a.a(a.a + x, a.b + y, a.c + z);
    }
}
