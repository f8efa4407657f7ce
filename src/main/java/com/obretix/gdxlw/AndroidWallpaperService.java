/*
 * Runs a WallpaperListener inside Android's live wallpaper engine. Each engine gets its own
 * listener from createListener, installs new Gdx graphics, input, files and gl objects, then
 * passes surface changes, visibility, touches, launcher offsets and destruction on to it. Frames
 * run on the main looper: showing the wallpaper posts a runnable that renders and reposts itself
 * every 16 ms until it is hidden, destroyed or disabled. create runs once, on the first surface
 * change, before the first resize.
 */
package com.obretix.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.GL10;

/**
 * WallpaperService whose engine runs the WallpaperListener from createListener(): lifecycle,
 * frames on the main looper while visible and enabled, touches and launcher offsets.
 */
public abstract class AndroidWallpaperService extends WallpaperService {

    /** The wallpaper to run; null makes the engine do nothing. */
    public abstract WallpaperListener createListener();

    public abstract AndroidApplicationConfiguration createConfig();

    /** Frames are rendered only while this is true. */
    public abstract boolean isEnabled();

    @Override
    public Engine onCreateEngine() {
        return new ListenerEngine();
    }

    class ListenerEngine extends Engine {
        final Handler handler = new Handler(Looper.getMainLooper());
        WallpaperListener listener;
        boolean created;
        long lastFrame;

        final Runnable frame = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the loop; only the next visibility change
                // starts it again.
                if (!isEnabled())
                    return;
                long now = SystemClock.uptimeMillis();
                // Seconds since the previous frame: a run 20 ms after the last one gives a delta
                // of 0.02.
                Gdx.graphics.delta = (now - lastFrame) / 1000f;
                lastFrame = now;
                listener.render();
                // Reposting is what keeps frames coming, at about 60 a second at best.
                handler.postDelayed(this, 16);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            listener = createListener();
            if (listener == null)
                return;
            // The Gdx fields are static, so each engine's onCreate replaces them for the whole
            // process.
            Gdx.graphics = new Graphics();
            Gdx.input = new Input();
            Gdx.files = new Files(getAssets());
            Gdx.gl = new GL10();
            Gdx.gl10 = Gdx.gl;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (listener == null)
                return;
            Gdx.graphics.width = width;
            Gdx.graphics.height = height;
            // Surface changes repeat, for example on rotation, so this flag keeps create to a
            // single call.
            if (!created) {
                created = true;
                listener.create();
            }
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (listener == null)
                return;
            // Removing first keeps at most one frame pending, even if visible is reported twice in
            // a row.
            handler.removeCallbacks(frame);
            if (visible) {
                listener.resume();
                // Without this reset, the first delta after being hidden would span the whole
                // hidden time.
                lastFrame = SystemClock.uptimeMillis();
                handler.post(frame);
            } else {
                listener.pause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touches are dropped until the wallpaper installs an input processor.
            if (listener == null || Gdx.input.processor == null)
                return;
            InputProcessor processor = Gdx.input.processor;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first pointer's coordinates are passed, as pointer 0 with button 0.
                    // Other actions, such as extra pointers or cancel, are ignored.
                    processor.touchDown(event.getX(), event.getY(), 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    processor.touchDragged(event.getX(), event.getY(), 0);
                    break;
                case MotionEvent.ACTION_UP:
                    processor.touchUp(event.getX(), event.getY(), 0, 0);
                    break;
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            if (listener != null)
                listener.offsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        }

        @Override
        public void onDestroy() {
            // Frames stop before dispose, so render never runs on a disposed listener.
            handler.removeCallbacks(frame);
            if (listener != null)
                listener.dispose();
            super.onDestroy();
        }
    }
}
