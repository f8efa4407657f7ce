// Stand-in for libgdx's GestureDetector: down -> touch down; a drag past 20 px -> pan with deltas from the
// last point; up -> fling (last velocity, px/s) after a pan, else tap.
package com.badlogic.gdx.input;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class GestureDetector implements InputProcessor {
    public final GestureListener listener;
    float downX, downY, lastX, lastY, velocityX, velocityY;
    long lastTime;
    boolean panning;

    public GestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button) {
        downX = lastX = x;
        downY = lastY = y;
        lastTime = System.nanoTime();
        panning = false;
        listener.touchDown(x, y, pointer, button);
    }

    @Override
    public void touchDragged(float x, float y, int pointer) {
        if (!panning && Math.abs(x - downX) <= 20 && Math.abs(y - downY) <= 20)
            return;
        panning = true;
        float dx = x - lastX, dy = y - lastY;
        long now = System.nanoTime();
        float seconds = Math.max(now - lastTime, 1) / 1e9f;
        velocityX = dx / seconds;
        velocityY = dy / seconds;
        lastX = x;
        lastY = y;
        lastTime = now;
        listener.pan(x, y, dx, dy);
    }

    @Override
    public void touchUp(float x, float y, int pointer, int button) {
        // libgdx also calls panStop, limits flings by time and counts repeated taps. This stub
        // always flings after a pan, otherwise taps with count 1, and never calls longPress, zoom
        // or pinch.
        if (panning)
            listener.fling(velocityX, velocityY, button);
        else
            listener.tap(x, y, 1, button);
    }

    public interface GestureListener {
        boolean touchDown(float x, float y, int pointer, int button);

        boolean tap(float x, float y, int count, int button);

        boolean longPress(float x, float y);

        boolean fling(float velocityX, float velocityY, int button);

        boolean pan(float x, float y, float deltaX, float deltaY);

        boolean zoom(float initialDistance, float distance);

        boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
    }
}
