// Stand-in for libgdx's GestureDetector: down -> touch down; a drag past 20 px -> pan with deltas from the
// last point; up -> fling (last velocity, px/s) after a pan, else tap.
package com.badlogic.gdx.d;

import com.badlogic.gdx.InputProcessor;

public class a implements InputProcessor {
    public final c listener;
    float downX, downY, lastX, lastY, velocityX, velocityY;
    long lastTime;
    boolean panning;

    public a(c listener) {
        this.listener = listener;
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button) {
        downX = lastX = x;
        downY = lastY = y;
        lastTime = System.nanoTime();
        panning = false;
        listener.a(x, y, pointer, button);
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
        listener.a(x, y, dx, dy);
    }

    @Override
    public void touchUp(float x, float y, int pointer, int button) {
        if (panning)
            listener.a(velocityX, velocityY, button);
        else
            listener.b(x, y, 1, button);
    }
}
