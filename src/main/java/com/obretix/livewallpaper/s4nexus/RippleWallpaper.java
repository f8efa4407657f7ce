/*
 * Runs a live wallpaper whose textured grid mesh is bent by a simulated water height field, with
 * drifting sprites drawn on top and, in mode 2, a particle light effect. Preference changes land
 * in fields through onSharedPreferenceChanged, which sets state to Setup whenever the scene must
 * be rebuilt. The next render then calls setupScene, which builds the cameras, grid, drops and
 * effect and switches to Running. While Running, render eases the grid camera toward scrollX,
 * steps the wave simulation at a fixed rate by swapping two height arrays, blends them into vertex
 * texture coordinates and draws. RippleInputHandler reads and writes touchPoint, lastCell and
 * scrollX, and calls applyRipple; offsetsChanged takes over scrolling once launcher offset events
 * keep arriving.
 */
package com.obretix.livewallpaper.s4nexus;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.obretix.gdxlw.WallpaperListener;
import com.obretix.utils.ScreenSize;

import java.util.Random;

public class RippleWallpaper extends WallpaperListener {

    // state
    RippleState state;
    /**
     * The "settings" preferences: read in full when the key is empty, and one key at a time
     * afterwards.
     */
    SharedPreferences prefs;

    // system things
    Boolean initialized;
    /**
     * Supplies backgroundTexture and itemRegion; its textures are loaded in create.
     */
    TextureHolder assets;
    /**
     * 1 runs the ripple simulation and touch ripples; 2 skips the simulation and moves lightEffect
     * with the touch.
     */
    int mode;

    // rendering
    int fps;
    /**
     * Milliseconds per frame, 1000 / fps with integer division: fps 30 gives 33.
     */
    int frameDelay;
    /**
     * Reset whenever fps is read, so the first sleep is not measured from an old timestamp.
     */
    long lastFrameTime;
    long elapsedMillis;
    SpriteBatch spriteBatch;
    /**
     * Works in the fixed 800x480 scene units used for sprites, drop avoidance and the light
     * effect.
     */
    OrthographicCamera sceneCamera;
    /**
     * Works in grid cell units, so an unprojected touch lands directly on a height field cell.
     */
    OrthographicCamera gridCamera;

    // scrolling
    float offsetX;
    /**
     * Half the grid width: the scroll position when the view is centred.
     */
    float centerX;
    /**
     * Target x for gridCamera; render moves the camera 10% of the remaining distance each frame.
     */
    float scrollX;
    /**
     * Grid width minus the 60-cell view width; scrolling spans centerX ± scrollRange / 2.
     */
    float scrollRange;
    /**
     * When true, both offsetsChanged and the input handler pin scrollX to centerX.
     */
    boolean scrollLocked;

    // drops
    boolean showDrops;
    int dropCount;
    float dropSize;
    float speedScale;
    /**
     * Frame delta scaled by speedScale; it drives drops and the light effect, while the wave
     * simulation uses the raw delta.
     */
    float deltaTime;
    DriftingSprite[] drops;

    // grid stuff
    static short gridWidth = 60;
    static short gridHeight = 60;
    /**
     * Maps a vertex coordinate from 0..gridWidth to a texture coordinate from 0..1.
     */
    static float invCellWidth = 1.0f / gridWidth;
    static float invCellHeight = 1.0f / gridHeight;
    // current, previous and blended versions of the height field
    float[][] heightsCurrent;
    float[][] heightsPrevious;
    float[][] heightsBlended;
    // these are passed to OpenGL for rendering each frame
    Mesh gridMesh;
    /**
     * Five floats per vertex: x, y, z, u, v.
     */
    float[] vertexData;

    // ripple stuff
    static float damping = 0.9f; // how quickly waves die down
    static float amplitudeLimit = -50f; // maximum depth of a depression
    /**
     * About 30 simulation steps per second, whatever the frame rate.
     */
    static float timeStep = 0.033f; // length of time between each sample (update)
    static int brushRadius = 3;     // how big the initial circular ripple is
    float timeAccumulator; // how much time has collected since the last update
    /**
     * Seconds since the last automatic ripple; nextAutoRipple holds the random wait of 1 to 4
     * seconds.
     */
    float autoRipple;
    float nextAutoRipple;
    Random random;

    // input stuff
    RippleInputHandler inputHandler;
    GestureDetector inputProcessor;
    /**
     * The z = 0 plane, built through the origin, (1,0,0) and (0,1,0).
     */
    Plane groundPlane;
    /**
     * Shared scratch vector for unprojected touches and automatic ripple cells; it is replaced in
     * each buildGrid.
     */
    Vector3 touchPoint;
    Vector3 scratchVector;
    /**
     * Cell of the last drag ripple; the handler adds a new ripple only once the touch is more than
     * one cell away.
     */
    Vector3 lastCell;
    /**
     * Starts true and is cleared by offsetsChanged on the fifth offset event, after which the
     * launcher offset drives scrollX.
     */
    boolean dragAllowed;

    // user options
    int offsetEventCount;
    boolean scrollingEnabled;
    /**
     * Square background placed in buildGrid: centred horizontally, centred vertically in landscape
     * and at the bottom in portrait.
     */
    PositionedSprite backgroundRect;
    boolean dragRipple;
    boolean soundEnabled;
    boolean autoRippleEnabled;

    // effects
    LightEffectSprite lightEffect;

    /**
     * Source of the package name, configuration and preferences.
     */
    WallpaperService wallpaperService;

    /**
     * Only sets defaults and opens the preferences; their values are first read in create.
     */
    public RippleWallpaper(WallpaperService wallpaperService) {

        state = RippleState.Setup;
        initialized = false;
        deltaTime = 0;
        assets = new TextureHolder();
        mode = 1;
        fps = 25;
        frameDelay = 0;
        lastFrameTime = 0;
        elapsedMillis = 0;
        offsetX = 0;
        centerX = 0f;
        scrollX = 0f;
        scrollRange = 10f;
        drops = null;
        showDrops = true;
        dropCount = 20;
        dropSize = 1f;
        speedScale = 1f;
        autoRippleEnabled = true;
        dragRipple = true;
        soundEnabled = false;
        // The three points define the z = 0 plane.
        groundPlane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
        scratchVector = new Vector3();
        lastCell = new Vector3();
        autoRipple = 0;
        nextAutoRipple = 0;
        random = new java.util.Random();
        dragAllowed = true;
        offsetEventCount = 0;

        this.wallpaperService = wallpaperService;

        prefs = wallpaperService.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE);
    }

    /**
     * Loads textures, installs gesture input, records orientation, then applies every preference
     * at once, which leaves the state at Setup.
     */
    @Override
    public void create() {

        // create the assets
        assets.loadTextures();

        // create the input processor and assign it to the global input container
        inputHandler = new RippleInputHandler(this);
        // GestureDetector turns raw touch events into the handler's touchDown, pan, fling and tap
        // callbacks.
        inputProcessor = new GestureDetector(inputHandler);
        Gdx.input.setInputProcessor(inputProcessor);

        // decide whether we're in landscape or portrait mode
        ScreenSize.setLandscape(Boolean.valueOf(wallpaperService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));

        // The change listener is registered only for this package name; otherwise preferences are
        // read once here and later edits are not seen.
        if (wallpaperService.getPackageName().equals("com.obretix.livewallpaper.s4nexus")) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        // The empty key selects the branch that reads every preference.
        onSharedPreferenceChanged(prefs, "");
    }

    /**
     * Keys that change the geometry, drops or texture filter (the empty key, mode, quantity, size,
     * smooth) force Setup so the next render rebuilds; the others only update fields read every
     * frame.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("")) {
            // Numeric preferences are stored as strings and parsed, so a non-numeric value throws
            // NumberFormatException out of this callback.
            mode = Integer.valueOf(prefs.getString("mode", "1"));
            showDrops = prefs.getBoolean("show", true);
            dropCount = Integer.valueOf(prefs.getString("quantity", "20"));
            dropSize = Float.valueOf(prefs.getString("size", "1"));
            speedScale = Float.valueOf(prefs.getString("speed", "1"));
            scrollingEnabled = prefs.getBoolean("scrolling", true);
            dragRipple = prefs.getBoolean("dragged", true);
            soundEnabled = prefs.getBoolean("sound", false);
            autoRippleEnabled = prefs.getBoolean("auto", true);
            fps = Integer.valueOf(prefs.getString("fps", "30"));
            lastFrameTime = System.currentTimeMillis();
            // For example, fps 25 gives a 40 ms frame budget.
            frameDelay = 1000 / fps;
            state = RippleState.Setup;

        } else if (key.equals("smooth")) {
            // The filter is applied only in setupScene, so a rebuild is required.
            state = RippleState.Setup;
        } else if (key.equals("fps")) {
            // Frame pacing is read each frame, so no rebuild is needed.
            fps = Integer.valueOf(prefs.getString("fps", "30"));
            lastFrameTime = System.currentTimeMillis();
            frameDelay = 1000 / fps;
        } else if (key.equals("mode")) {
            mode = Integer.valueOf(prefs.getString(key, "1"));
            state = RippleState.Setup;
        } else if (key.equals("show")) {
            showDrops = prefs.getBoolean("show", true);
        } else if (key.equals("auto")) {
            autoRippleEnabled = prefs.getBoolean("auto", true);
        } else if (key.equals("quantity")) {
            dropCount = Integer.valueOf(prefs.getString("quantity", "20"));
            state = RippleState.Setup;
        } else if (key.equals("size")) {
            dropSize = Float.valueOf(prefs.getString("size", "1"));
            state = RippleState.Setup;
        } else if (key.equals("speed")) {
            speedScale = Float.valueOf(prefs.getString("speed", "1"));
        } else if (key.equals("scrolling")) {
            scrollingEnabled = prefs.getBoolean("scrolling", true);
        } else if (key.equals("dragged")) {
            dragRipple = prefs.getBoolean("dragged", true);
        } else if (key.equals("sound")) {
            soundEnabled = prefs.getBoolean("sound", false);
        }
    }

    /**
     * Rebuilds everything that depends on screen or preference state. Work happens only when the
     * package name's hash equals the fixed value; otherwise state stays Setup and render retries
     * every frame.
     */
    public void setupScene() {

        // Applied before the hash check, so the filter follows the preference even if setup does
        // not proceed.
        assets.setTextureFilter(prefs.getBoolean("smooth", true));

        // the scene is only set up when the package name hash matches
        if (wallpaperService.getPackageName().hashCode() == -1087850520) {

            // The scene always uses 800x480 units, whatever the device resolution.
            ScreenSize.setSize(800, 480);

            // create the scene camera
            if (sceneCamera == null)
                sceneCamera = new OrthographicCamera(ScreenSize.getWidth(), ScreenSize.getHeight());
            // Cameras are reused across rebuilds; the viewport and position are reset so (0,0) is
            // the bottom-left corner.
            sceneCamera.viewportWidth = ScreenSize.getWidth();
            sceneCamera.viewportHeight = ScreenSize.getHeight();
            sceneCamera.position.set(ScreenSize.getWidth() / 2, ScreenSize.getHeight() / 2, 0);
            sceneCamera.update();
            if (spriteBatch == null)
                spriteBatch = new SpriteBatch();
            // The batch must take the camera's updated matrix, or sprites draw with the old
            // projection.
            spriteBatch.setProjectionMatrix(sceneCamera.combined);

            // Switching to Running only after buildGrid means render never draws an unbuilt grid.
            buildGrid();

            // mark the scene as set up
            initialized = true;

            // and enter the running state
            state = RippleState.Running;
        }
    }

    /**
     * A change of orientation forces a full rebuild on the next frame.
     */
    private void checkOrientation() {
        // compare the screen orientation to settings
        Boolean old = ScreenSize.landscape;
        ScreenSize.setLandscape(Boolean.valueOf(wallpaperService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
        // Comparing references works here because Boolean.valueOf returns the shared TRUE or FALSE
        // instances.
        if (ScreenSize.landscape != old)
            state = RippleState.Setup;
    }

    /**
     * Sizes the height field, grid camera, mesh and arrays, and recreates drops and the light
     * effect, so anything sized from the grid must be set up here.
     */
    private void buildGrid() {
        // size the height grid to fit the screen
        ScreenSize.setSize(60, 36);
        Point newRatio = ScreenSize.getGridSize(64, 64, ScreenSize.getWidth(), ScreenSize.getHeight());
        // Static fields, so every instance sees the new size.
        gridWidth = (short) newRatio.x;
        gridHeight = (short) newRatio.y;
        invCellWidth = 1f / gridWidth;
        invCellHeight = 1f / gridHeight;
        // create the grid camera and centre it on the grid
        if (gridCamera == null)
            gridCamera = new OrthographicCamera(ScreenSize.getWidth(), ScreenSize.getHeight());
        gridCamera.viewportWidth = ScreenSize.getWidth();
        gridCamera.viewportHeight = ScreenSize.getHeight();
        // This simplifies to (gridWidth / 2, gridHeight / 2): with width 60 and gridWidth 64 it
        // gives 30 + 2 = 32.
        gridCamera.position.set(ScreenSize.getWidth() / 2f - (ScreenSize.getWidth() - gridWidth) / 2f, ScreenSize.getHeight() / 2f - (ScreenSize.getHeight() - gridHeight) / 2f, 0);
        gridCamera.update();
        // Applied immediately so the fixed-function projection matches the new grid before the
        // first frame.
        gridCamera.apply(Gdx.gl10);
        // adjust the centre x of the actual XY pivot
        centerX = gridWidth / 2f;
        scrollX = centerX;
        // For example, gridWidth 64 gives 4, letting scrollX range from 30 to 34 around centerX
        // 32.
        scrollRange = (float) gridWidth - ScreenSize.getWidth();
        // and go back to the scene camera's size
        ScreenSize.setSize(800, 480);
        // create the fields for the height grid editing
        heightsCurrent = new float[gridWidth + 1][gridHeight + 1];
        heightsPrevious = new float[gridWidth + 1][gridHeight + 1];
        heightsBlended = new float[gridWidth + 1][gridHeight + 1];
        vertexData = new float[(gridWidth + 1) * (gridHeight + 1) * 5];
        // The old mesh is disposed first so its GL buffers are freed before being replaced.
        if (gridMesh != null)
            gridMesh.dispose();
        gridMesh = new Mesh(true, (gridWidth + 1) * (gridHeight + 1), gridWidth * gridHeight * 6 // vertices and indices 
                , new VertexAttribute(0, 3, "a_Position"), new VertexAttribute(3, 2, "a_texCoords"));
        // build the grid indices
        buildIndices();
        // build the vertex information
        buildVertices(heightsPrevious);
        // create the vector for the current touch point
        touchPoint = new Vector3();
        // build the background rectangle
        backgroundRect = new PositionedSprite((ScreenSize.getWidth() / 2f - ScreenSize.getSquareSize() / 2f),
                (ScreenSize.landscape.booleanValue() ? ((ScreenSize.getHeight() - ScreenSize.getSquareSize()) / 2f) : 0f),
                ScreenSize.getSquareSize(), ScreenSize.getSquareSize());
        // build the drops, each one with a random size and position
        Random rand = new Random();
        // The drop array is rebuilt from dropCount, which is why quantity and size changes force
        // Setup.
        drops = new DriftingSprite[dropCount];
        for (int i = 0; i < drops.length; i++) {
            // Base size of 6 to 24 scene units, multiplied by dropSize.
            float dropFactor = 6 + rand.nextFloat() * 18f;
            float dropX = rand.nextFloat() * ScreenSize.getWidth();
            // Drops start in the middle half of the height: with a height of 480, y falls between
            // 120 and 360.
            float dropY = ScreenSize.getHeight() / 4f + (rand.nextFloat() * ((ScreenSize.getHeight() / 4f) * 2f));
            drops[i] = new DriftingSprite(dropX, dropY, dropFactor * dropSize, dropFactor * dropSize);
            drops[i].tweenAlpha(0, rand.nextFloat() * 0.8f, rand.nextFloat() * 1.2f + 0.8f, true);
            // Horizontal speed 10 to 70, vertical speed 5 to 15.
            drops[i].velocity.set(rand.nextFloat() * 60f + 10f, rand.nextFloat() * 10f + 5f);
            drops[i].wobble.set(rand.nextFloat() * 1f, rand.nextFloat() * 1f);
            // Starting alpha between 0.4 and 0.8.
            drops[i].alpha = 0.4f + rand.nextFloat() * 0.4f;
        }

        // time to create the effects
        if (mode == 2) {
            // Any previous effect is disposed, and failures are ignored because it is replaced
            // anyway.
            try {
                if (lightEffect != null)
                    lightEffect.dispose();
            } catch (Exception e) {
                // do not even bother to handle this exception
            }
            // Parked off screen at (-200, -200) until touchDown moves it.
            lightEffect = new LightEffectSprite(-200f, -200f);
            lightEffect.loadEffect("effects/light.p", "textures");
        }

        // Runs last because it reads centerX and scrollRange: each pan step is 0.3 cells, limited
        // by scrollRange / 4.
        inputHandler.configureScroll(5);
    }

    /**
     * Two triangles per cell. The vertex row stride is gridWidth + 1, so squareStart skips one
     * extra index at the end of each row: with gridWidth 2, row 1 starts at vertex 3, and cell 0
     * uses 0,1,3 and 1,4,3.
     */
    private void buildIndices() {

        short[] indices = new short[gridWidth * gridHeight * 6];

        int ind = 0;
        short squareStart = 0;

        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++, squareStart++) {
                indices[ind++] = squareStart;
                indices[ind++] = (short) (squareStart + 1);
                indices[ind++] = (short) (gridWidth + squareStart + 1);
                indices[ind++] = (short) (squareStart + 1);
                indices[ind++] = (short) (gridWidth + squareStart + 2);
                indices[ind++] = (short) (gridWidth + squareStart + 1);
            }
            squareStart++;
        }

        gridMesh.setIndices(indices);
    }

    /**
     * Positions stay fixed on integer grid points at z = 0; only the texture coordinates shift, by
     * the height differences between neighbouring cells, so the background looks refracted. Edge
     * vertices get no shift.
     */
    private void buildVertices(float[][] heights) {

        float px = 0;
        float py = 0;

        int ind = 0;
        for (int y = 0; y <= gridHeight; y++) {
            for (int x = 0; x <= gridWidth; x++) {

                px = 0f;
                py = 0f;

                if (x > 0 && x < gridWidth && y > 0 && y < gridHeight) {
                    // Central difference: heights of 5 at x-1 and -5 at x+1 give px = 10, shifting
                    // u by 10 cells' worth.
                    px = heights[x - 1][y] - heights[x + 1][y];
                    py = heights[x][y - 1] - heights[x][y + 1];
                }

                vertexData[ind++] = x;
                vertexData[ind++] = y;
                vertexData[ind++] = 0f;

                vertexData[ind++] = (x + px) * invCellWidth;
                // v is flipped so that grid row 0 samples the bottom of the texture.
                vertexData[ind++] = 1f - (y + py) * invCellHeight;

            }
        }

        gridMesh.setVertices(vertexData);
    }

    /**
     * Two-buffer wave step. Each new interior height is half the sum of its four neighbours in
     * heightsCurrent minus the older value, written over heightsPrevious. Render then swaps the
     * arrays, so the result becomes current. Edge cells are only damped, so they decay toward
     * zero.
     */
    private void propagateWaves() {
        for (int y = 0; y < gridHeight + 1; y++) {
            for (int x = 0; x < gridWidth + 1; x++) {
                if (x > 0 && x < gridWidth && y > 0 && y < gridHeight) {
                    // Neighbours of 4 each and an old value of 2 give 16 / 2 - 2 = 6, which
                    // damping then reduces to 5.4.
                    heightsPrevious[x][y] = (heightsCurrent[x - 1][y] + heightsCurrent[x + 1][y] + heightsCurrent[x][y + 1] + heightsCurrent[x][y - 1]) / 2f
                            - heightsPrevious[x][y];

                    // Caps upward peaks at 10; troughs are not limited here.
                    if (heightsPrevious[x][y] > 10) {
                        heightsPrevious[x][y] = 10f;
                    }
                }

                // Damping applies to every cell, edges included.
                heightsPrevious[x][y] = heightsPrevious[x][y] * damping;
            }
        }
    }

    /**
     * Interpolates between the two generations by the fraction of a step already accumulated. The
     * loops stop before the last row and column.
     */
    private void blendHeights(float alpha) {
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                heightsBlended[x][y] = heightsCurrent[x][y] * alpha + (heightsPrevious[x][y]) * (1 - alpha);
            }
        }
    }

    /**
     * cell holds grid coordinates in x and y. The brush covers a square of 2 * brushRadius
     * cells per side, clipped to the grid.
     */
    void applyRipple(Vector3 cell) {
        // Loop bounds are clipped to the grid; with brushRadius 3 this covers at most 6 by 6
        // cells, and the upper bound is exclusive.
        for (int y = Math.max(0, (int) cell.y - brushRadius); y < Math.min(gridHeight, (int) cell.y + brushRadius); y++) {
            for (int x = Math.max(0, (int) cell.x - brushRadius); x < Math.min(gridWidth, (int) cell.x + brushRadius); x++) {

                // cosine falloff with the distance from the touched cell (Z is not taken into account)
                float amount = Math.max(0, (float) Math.cos(1.57f * Math.sqrt(cell.dst2(x, y, 0)) / brushRadius));
                // Distance 0 gives -50; distance 1 gives about -43 (cos 0.52 ≈ 0.87); distance 3
                // reaches about 0; corner cells farther away give negative cosines that the max
                // turns to 0.
                float displace = amplitudeLimit * amount;
                // Added to the older generation, so the next propagation step turns the dent into
                // spreading waves.
                float current = heightsPrevious[x][y] + displace;

                // Result is clamped to ±50, the magnitude of amplitudeLimit.
                if (current < amplitudeLimit) {
                    current = amplitudeLimit;
                } else if (current > -amplitudeLimit) {
                    current = -amplitudeLimit;
                }

                heightsPrevious[x][y] = current;
            }
        }
    }

    /**
     * Rebuilds first when needed, then draws only in Running, so a failed setup produces no
     * drawing.
     */
    @Override
    public void render() {

        if (state == RippleState.Setup) {
            setupScene();
        }

        // render the scene depending on app state
        if (state == RippleState.Running) { // the scene is setup, just draw all

            // clear the color buffer
            deltaTime = Gdx.graphics.getDeltaTime() * speedScale;
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            // ease the grid camera towards the scroll position
            gridCamera.translate((scrollX - gridCamera.position.x) * 0.10f, 0, 0);
            gridCamera.update();
            // The grid is drawn with the grid camera's projection; the scene camera is applied
            // afterwards for sprites.
            gridCamera.apply(Gdx.gl10);

            // update and render the grid
            if (mode == 1) {
                // check for an auto ripple as necessary
                if (autoRippleEnabled) {
                    autoRipple += Gdx.graphics.getDeltaTime();
                    if (autoRipple >= nextAutoRipple) {
                        autoRipple = 0;
                        // The next automatic ripple comes 1 to 4 seconds later, at a random cell.
                        nextAutoRipple = 1f + 3f * random.nextFloat();
                        touchPoint.x = random.nextInt(gridWidth);
                        touchPoint.y = random.nextInt(gridHeight);
                        applyRipple(touchPoint);
                    }
                }
                // update the grid motions
                timeAccumulator += Gdx.graphics.getDeltaTime();
                // Fixed-step loop: a slow frame runs several steps and a fast frame may run none,
                // keeping the wave speed independent of the frame rate.
                while (timeAccumulator > timeStep) {
                    propagateWaves();
                    float[][] swap = heightsPrevious;
                    heightsPrevious = heightsCurrent;
                    heightsCurrent = swap;
                    timeAccumulator -= timeStep;
                }
                // The leftover fraction of a step, from 0 to 1, blends the two generations so
                // motion stays smooth between steps.
                blendHeights(timeAccumulator / timeStep);
                buildVertices(heightsBlended);
            }
            // render the background grid
            Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
            assets.backgroundTexture.bind();
            // The background is drawn only through the grid mesh, textured with backgroundTexture.
            gridMesh.render(GL10.GL_TRIANGLES); // draw the grid as triangles

            // render the background items
            sceneCamera.update();
            sceneCamera.apply(Gdx.gl10);
            spriteBatch.enableBlending();
            spriteBatch.begin();
            // Additive blending makes overlapping drops brighten each other.
            spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE); // additive blending
            for (int i = 0; i < drops.length; i++) {
                // Drops keep moving and fading even when hidden, so turning them back on shows
                // them mid-flight.
                drops[i].update(deltaTime);
                drops[i].fadeAlpha(deltaTime);
                if (showDrops) {
                    drops[i].draw(spriteBatch, assets.itemRegion);
                }
            }
            // Restored to normal alpha blending before the light effect is drawn.
            spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); // regular alpha blending
            // draw the effects
            if (mode == 2 && lightEffect != null) {
                lightEffect.scaleEffect(deltaTime);
                lightEffect.drawEffect(spriteBatch);
            }
            spriteBatch.end();

            // Sleep the rendering thread to slow down frame rates
            try {
                // Sleeps for what remains of the frame budget: with a 33 ms delay and 20 ms
                // elapsed it sleeps 13 ms.
                elapsedMillis = System.currentTimeMillis() - lastFrameTime;
                if (elapsedMillis < frameDelay) {
                    Thread.sleep(frameDelay - (elapsedMillis));
                    lastFrameTime = System.currentTimeMillis();
                } else {
                    lastFrameTime = System.currentTimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Wallpaper Events
    @Override
    public void offsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        // Offsets are ignored until the scene exists, so they are not applied to an unbuilt grid.
        if (state != RippleState.Running) {
            return;
        }

        // The count goes 0 to 4 over the first four events; the fifth sees a count above 3 and
        // hands scrolling to the launcher offset.
        if (offsetEventCount > 3) {
            dragAllowed = false;
        } else {
            offsetEventCount++;
        }

        if (!dragAllowed) {
            if (scrollLocked) {
                scrollX = centerX;
            } else {
                if (scrollingEnabled) {
                    // xOffset 0 gives centerX - scrollRange / 2 and xOffset 1 gives centerX +
                    // scrollRange / 2; 0.5 stays centred.
                    float normalisedOffset = (0.5f - xOffset);
                    scrollX = centerX - (normalisedOffset * scrollRange);
                } else {
                    scrollX = centerX;
                }
            }
        }
    }

    /**
     * Only orientation is checked; a new size is picked up through the rebuild that
     * checkOrientation may trigger.
     */
    @Override
    public void resize(int width, int height) {
        // called on orientation changes
        checkOrientation();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
        // Offset events are counted afresh after a pause.
        offsetEventCount = 0;
    }

    /**
     * Releases the GL resources held by the batch, mesh and effect, ignoring any failure during
     * teardown.
     */
    @Override
    public void dispose() {
        // called on destruction
        try {
            if (spriteBatch != null) {
                spriteBatch.dispose();
            }
            if (gridMesh != null) {
                gridMesh.dispose();
            }
            if (lightEffect != null) {
                lightEffect.dispose();
            }
        } catch (Exception e) {
            // we don't care about handling this since we're destroying the app
        }
    }


}
