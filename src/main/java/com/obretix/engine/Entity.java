package com.obretix.engine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A thing in the scene: where it is, how it moves, and its size (bounds).
 */
public class Entity {

    public final Vector2 location;
    public final Vector2 velocity = new Vector2();
    public final Vector2 force = new Vector2();
    public final Vector2 wobble = new Vector2();
    /**
     * Only the size is set here. bounds x and y stay 0, and location holds the position.
     */
    public final Rectangle bounds = new Rectangle();

    public Entity(float x, float y, float width, float height) {
        location = new Vector2(x, y);
        bounds.width = width;
        bounds.height = height;
    }
}
