/*
 * Runs the S4Nexus wallpaper service under Robolectric on the libgdx stubs and checks the
 * RippleWallpaper it drives. The checks cover the grid and drops it builds, how touches raise
 * ripples, push drops, move the light and scroll, how each stored setting changes the running
 * scene, and the effects of rotation, visibility and package name. Each test starts through
 * start(), which reaches the wallpaper through the input processor in Gdx.input. Frames run only
 * while idle() advances the paused main looper.
 */
package com.obretix.livewallpaper.s4nexus;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    WallpaperService.Engine e;

    /** S4Nexus under another package name. */
    public static class Other extends S4Nexus {
        /**
         * Static, because Robolectric creates the service itself, so the name must be set before
         * start().
         */
        static String name;

        @Override
        public String getPackageName() {
            return name;
        }
    }

    /**
     * Calls create, a 480 by 800 portrait surface change and visibility in that order, then gives
     * the looper 50 ms so posted frames run.
     */
    RippleWallpaper start(Class<? extends S4Nexus> c) {
        e = Robolectric.setupService(c).onCreateEngine();
        e.onCreate(null);
        e.onSurfaceChanged(null, 0, 480, 800);
        e.onVisibilityChanged(true);
        idle(50);
        // The wallpaper is the owner of the RippleInputHandler inside the GestureDetector that
        // serves as input processor; the result is null when Gdx.input is unset.
        return Gdx.input == null ? null : ((RippleInputHandler) ((GestureDetector) Gdx.input.processor).listener).owner;
    }

    static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit();
    }

    static void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void touch(int action, float x, float y) {
        e.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Gives false both when no frame ran in the 20 ms and when drop 0's x stayed the same.
     */
    static boolean moves(RippleWallpaper w) {
        float x = w.drops[0].location.x;
        idle(20);
        return x != w.drops[0].location.x;
    }

    static float energy(RippleWallpaper w) {
        float s = 0;
        for (float[] row : w.heightsCurrent)
            for (float h : row)
                s += Math.abs(h);
        return s;
    }

    @Test
    public void startSetsTheSceneUpAndRunsFrames() {
        RippleWallpaper w = start(S4Nexus.class);
        assertEquals(RippleState.Running, w.state);
        assertNotNull(w.assets.itemRegion);
        assertEquals(64, RippleWallpaper.gridWidth);
        assertEquals(64, RippleWallpaper.gridHeight);
        // Six indices per grid cell: 64 * 64 * 6 = 24576.
        assertEquals(64 * 64 * 6, w.gridMesh.indices.length);
        assertEquals(20, w.drops.length);
        assertTrue(moves(w));
    }

    @Test
    public void touchRipplesSpreadAndDieDownAndAutoRipplesFollowTheSetting() {
        prefs().putBoolean("auto", false).putString("fps", "1000").commit();
        RippleWallpaper w = start(S4Nexus.class);
        assertEquals(0, energy(w), 0);
        // The middle of the 480 by 800 surface must hit cell [32][32], pressed to -50, with -25
        // two cells away and 0 four cells away.
        touch(ACTION_DOWN, 240, 400);
        assertEquals(-50, w.heightsPrevious[32][32], 0);
        assertEquals(-25, w.heightsPrevious[34][32], 0.1);
        assertEquals(0, w.heightsPrevious[36][32], 0);
        idle(100);
        assertNotEquals(0, w.heightsCurrent[36][32], 0);
        float spread = energy(w);
        // 64 cells give 65 vertices per row, five floats each, so this is float 3 of vertex (32,
        // 33). Its expected value is 33 / 64, shifted by the blended height difference between
        // [32][32] and [34][32].
        float u = w.gridMesh.vertices[(32 * 65 + 33) * 5 + 3];
        assertEquals((33 + (w.heightsBlended[32][32] - w.heightsBlended[34][32])) / 64, u, 1e-5);
        assertNotEquals(33 / 64f, u, 1e-4);
        // Three seconds later the energy must be below a tenth of its spread-out value.
        idle(3000);
        float quiet = energy(w);
        assertTrue(quiet < spread / 10);
        prefs().putBoolean("auto", true).commit();
        idle(50);
        assertTrue(energy(w) > quiet + 10);
    }

    @Test
    public void dropsFadeRespawnOnScreenAvoidTouchesAndMoveHidden() {
        RippleWallpaper w = start(S4Nexus.class);
        DriftingSprite near = w.drops[1], out = w.drops[2];
        // Drop 1 rests 10 px right of the coming touch, so the push must give it a positive x
        // velocity; drop 2 is placed past the 480 px width.
        near.location.set(250, 400);
        near.velocity.set(0, 0);
        out.location.set(600, 300);
        float alpha = w.drops[3].alpha;
        touch(ACTION_DOWN, 240, 400);
        assertTrue(near.velocity.x > 0);
        idle(20);
        assertNotEquals(alpha, w.drops[3].alpha, 0);
        // After one frame, drop 2 must be back on screen, within y 200 to 600.
        assertTrue(out.location.x <= 480 && out.location.y >= 200 && out.location.y <= 600);
        prefs().putBoolean("show", false).commit();
        near.velocity.set(0, 0);
        // With show off, a touch no longer pushes drops, yet they keep moving.
        touch(ACTION_DOWN, 240, 400);
        assertEquals(0, near.velocity.x, 0);
        assertTrue(moves(w));
    }

    @Test
    public void lightStartsAtTheTouchFollowsTheDragAndParksWhenLifted() {
        prefs().putString("mode", "2").commit();
        RippleWallpaper w = start(S4Nexus.class);
        ParticleEffect fx = w.lightEffect.effect;
        assertEquals("textures/light.png", fx.getEmitters().get(0).image.path);
        assertEquals(-200, fx.x, 0);
        touch(ACTION_DOWN, 240, 400);
        assertTrue(fx.started && fx.getEmitters().get(0).continuous);
        assertEquals(240, fx.x, 0);
        assertEquals(400, fx.y, 0);
        touch(ACTION_MOVE, 300, 100);
        assertEquals(300, fx.x, 0);
        // The effect's y is flipped against the 800 px height: 800 - 100 = 700, and at touch down
        // 800 - 400 = 400.
        assertEquals(700, fx.y, 0);
        touch(ACTION_UP, 300, 100);
        assertFalse(fx.getEmitters().get(0).continuous);
        assertEquals(-200, fx.x, 0);
        assertEquals(-200, fx.y, 0);
    }

    @Test
    public void dragScrollsByStepsUntilLauncherOffsetsTakeOver() {
        RippleWallpaper w = start(S4Nexus.class);
        touch(ACTION_DOWN, 240, 400);
        // 60 px is past the stub detector's 20 px pan threshold, so this is one pan, moving
        // scrollX from 32 to 31.7.
        touch(ACTION_MOVE, 300, 400);
        assertEquals(31.7f, w.scrollX, 1e-4);
        idle(20);
        assertTrue(w.gridCamera.position.x < 32);
        // The first four offset events change nothing. The fifth hands scrolling to the launcher:
        // offset 0 gives 18 and offset 1 gives 46, and later drags no longer scroll.
        for (int n = 0; n < 4; n++)
            e.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        assertEquals(31.7f, w.scrollX, 1e-4);
        e.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        assertEquals(18, w.scrollX, 1e-4);
        e.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
        assertEquals(46, w.scrollX, 1e-4);
        touch(ACTION_MOVE, 400, 400);
        assertEquals(46, w.scrollX, 1e-4);
        // With scrolling off, an offset event sets scrollX back to 32.
        prefs().putBoolean("scrolling", false).commit();
        e.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        assertEquals(32, w.scrollX, 1e-4);
    }

    @Test
    public void eachSettingTakesEffectOnTheRunningWallpaper() {
        RippleWallpaper w = start(S4Nexus.class);
        Mesh mesh = w.gridMesh;
        // Turning smoothing off sets Setup at once; the next frame builds a new mesh and disposes
        // of the old one.
        prefs().putBoolean("smooth", false).commit();
        assertEquals(RippleState.Setup, w.state);
        idle(20);
        assertEquals(RippleState.Running, w.state);
        assertTrue(mesh.disposed && !w.gridMesh.disposed);
        prefs().putString("fps", "50").putString("mode", "2").putBoolean("show", false).putBoolean("auto", false)
                .putString("quantity", "5").putString("size", "2").putString("speed", "3")
                .putBoolean("scrolling", false).putBoolean("dragged", false).putBoolean("sound", true).commit();
        // fps 50 gives a frame delay of 20, i.e. 1000 / 50.
        assertEquals(20, w.frameDelay);
        assertEquals(3, w.speedScale, 0);
        assertFalse(w.showDrops || w.autoRippleEnabled || w.scrollingEnabled || w.dragRipple);
        assertTrue(w.soundEnabled);
        idle(20);
        assertEquals(RippleState.Running, w.state);
        assertEquals(5, w.drops.length);
        assertTrue(w.drops[0].bounds.width >= 12);
        assertNotNull(w.lightEffect);
    }

    @Test
    public void rotationRebuildsTheSceneAndHidingOrDestroyingStopsFrames() {
        RippleWallpaper w = start(S4Nexus.class);
        // The same size again keeps the scene running; only the switch to 800 by 480 landscape
        // sends it back to Setup.
        e.onSurfaceChanged(null, 0, 480, 800);
        assertEquals(RippleState.Running, w.state);
        RuntimeEnvironment.setQualifiers("+land");
        e.onSurfaceChanged(null, 0, 800, 480);
        assertEquals(RippleState.Setup, w.state);
        idle(20);
        assertEquals(60, w.gridCamera.viewportWidth, 0);
        // 4 equals 64 - 60, just as the portrait span of 18 to 46 is 28 = 64 - 36 wide.
        assertEquals(4, w.scrollRange, 0);
        assertEquals(800, w.sceneCamera.viewportWidth, 0);
        e.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        // Hiding must reset the offset event count and stop frames; showing again restarts them,
        // and destroying stops them.
        e.onVisibilityChanged(false);
        assertEquals(0, w.offsetEventCount);
        assertFalse(moves(w));
        e.onVisibilityChanged(true);
        assertTrue(moves(w));
        e.onDestroy();
        assertFalse(moves(w));
    }

    @Test
    public void waveStepSpreadsDampsCapsPeaksAndKeepsBordersFlat() {
        prefs().putBoolean("auto", false).commit();
        RippleWallpaper w = start(S4Nexus.class);
        float[][] c = w.heightsCurrent = new float[65][65], p = w.heightsPrevious = new float[65][65];
        c[10][10] = 8;
        c[19][20] = 30;
        c[40][40] = -30;
        c[1][5] = 8;
        p[0][9] = 10;
        // From an empty accumulator, a 0.04 s delta must swap the buffers, so the new heights land
        // in p.
        w.timeAccumulator = 0;
        Gdx.graphics.delta = 0.04f;
        w.render();
        assertSame(p, w.heightsCurrent);
        // The values fit half the neighbour sum damped by 0.9: 8 / 2 * 0.9 = 3.6 and -30 / 2 * 0.9
        // = -13.5, while the positive 30 / 2 = 15 is capped at 9.
        assertEquals(3.6f, p[11][10], 1e-5);
        assertEquals(9, p[20][20], 1e-5);
        assertEquals(-13.5f, p[41][40], 1e-5);
        // Row 0 is a border: [0][5] stays 0 though [1][5] held 8, and [0][9] only falls from 10 to
        // 9.
        assertEquals(0, p[0][5], 0);
        assertEquals(9, p[0][9], 1e-5);
    }

    @Test
    public void rippleIsClampedToFiftyAtTheGridEdge() {
        RippleWallpaper w = start(S4Nexus.class);
        float[][] p = w.heightsPrevious;
        // -30 must end at -50 and the 100 two cells away at 50, both at the limit of 50; a ripple
        // at (63, 63) leaves row 64 at 0.
        p[0][0] = -30;
        p[2][0] = 100;
        w.applyRipple(new Vector3(0, 0, 0));
        assertEquals(-50, p[0][0], 0);
        assertEquals(50, p[2][0], 0);
        w.applyRipple(new Vector3(63, 63, 0));
        assertEquals(-50, p[63][63], 0);
        assertEquals(0, p[64][63], 0);
    }

    @Test
    public void anotherPackageGetsNoSceneAndAShortNameNoWallpaper() {
        // One letter off the app's package: the engine runs, but the scene stays in Setup and
        // settings are ignored.
        Other.name = "com.obretix.livewallpaper.s4nexuz";
        RippleWallpaper w = start(Other.class);
        assertEquals(RippleState.Setup, w.state);
        prefs().putBoolean("show", false).commit();
        assertTrue(w.showDrops);
        Other.name = "short";
        // Cleared so that start() gives null unless this service sets an input processor again;
        // the calls below must then not throw.
        Gdx.input = null;
        assertNull(start(Other.class));
        touch(ACTION_DOWN, 1, 1);
        e.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        e.onDestroy();
    }
}
