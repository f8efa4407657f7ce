// Stand-in for libgdx's OrthographicCamera: viewport around position; unproject and translate are real.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public float viewportWidth;
    public float viewportHeight;
    public final Vector3 position = new Vector3();
    public final float[] combined = new float[16];

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    /**
     * Empty here, while libgdx rebuilds combined in update, so combined stays all zeros.
     */
    public void update() {
    }

    public void apply(GL10 gl) {
    }

    /** In place: a screen point (Gdx.graphics' size, y down) to the viewport around the position. */
    public void unproject(Vector3 v) {
        v.set(position.x + (v.x / Gdx.graphics.width - 0.5f) * viewportWidth,
                position.y + (0.5f - v.y / Gdx.graphics.height) * viewportHeight, position.z);
    }

    public void translate(float x, float y, float z) {
        position.set(position.x + x, position.y + y, position.z + z);
    }
}
