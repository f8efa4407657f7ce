/*
 * Entity that also keeps its constructor coordinates in a final vector that this class never
 * updates.
 */
package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.math.Vector2;
import com.obretix.engine.Entity;

public class PositionedSprite extends Entity {

	public final Vector2 position;

	public PositionedSprite(float x, float y, float width, float height) {
		super(x, y, width, height);
		position = new Vector2(x, y);
	}

}
