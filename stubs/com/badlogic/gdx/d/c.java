// Stand-in for libgdx's GestureDetector.GestureListener.
package com.badlogic.gdx.d;

import com.badlogic.gdx.math.Vector2;

public interface c {
    /** Touch down. */
    boolean a(float x, float y, int pointer, int button);

    /** Tap. */
    boolean b(float x, float y, int count, int button);

    /** Long press. */
    boolean a(float x, float y);

    /** Fling. */
    boolean a(float velocityX, float velocityY, int button);

    /** Pan. */
    boolean a(float x, float y, float deltaX, float deltaY);

    /** Zoom. */
    boolean b(float initialDistance, float distance);

    /** Pinch. */
    boolean a(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
}
