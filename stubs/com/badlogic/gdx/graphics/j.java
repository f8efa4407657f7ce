// Stand-in for libgdx's OrthographicCamera: viewport j x k around position a; unproject and translate are real.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class j {
    public float j;
    public float k;
    public final Vector3 a = new Vector3();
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
    public void a(Vector3 v) {
        v.set(a.x + (v.x / Gdx.b.width - 0.5f) * j, a.y + (0.5f - v.y / Gdx.b.height) * k, a.z);
    }

    /** Translate. */
    public void a(float x, float y, float z) {
        a.set(a.x + x, a.y + y, a.z + z);
    }
}
