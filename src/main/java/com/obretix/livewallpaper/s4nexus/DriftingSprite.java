/*
 * Sprite that drifts with its velocity, fades its alpha in a loop and can be pushed away from a
 * nearby point. Callers advance motion with update and fading with fadeAlpha separately, then draw
 * it. Crossing the screen margins triggers respawn, which picks a new place, speed and fade-in.
 */
package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obretix.engine.Entity;
import com.obretix.utils.ScreenSize;

import java.util.Random;

public class DriftingSprite extends Entity {

	float dx; // offset from this sprite to the avoided point
	float dy;
	float distance_squared;
	double direction;
	boolean loops = false;
	float alpha= 1;
	float alphaStart = 1;
	float alphaEnd = 1;
	float alphaDelta = 0;
	float duration = 0;
	float elapsed = 0;
	float progress = 0;
	public final Vector2 position;

	public DriftingSprite(float x, float y, float width, float height) {
		super(x, y, width, height);
		position = new Vector2(x, y);
	}

	public void update(float delta) {
		location.add(velocity.x * delta, velocity.y * delta);
		wrapAtEdges();

	}

	public void fadeAlpha(float delta) {
		elapsed += delta;
		// With a duration of 0 this division is not finite, but elapsed >= 0 then takes the first
		// branch and sets alphaEnd directly.
		progress = elapsed/duration;
		if(elapsed >= duration){
			alpha = alphaEnd;
			// Looping swaps start and end: 0 to 0.8 over 1 s gives 0.4 at 0.5 s and 0.8 at 1 s,
			// then fades back to 0. Time past the end is dropped because elapsed resets.
			if(loops){
				setAlphaTween(alphaEnd,alphaStart,duration);
			}
		}
		else{
			alpha = alphaStart+(alphaDelta*progress);
		}
	}

	public void tweenAlpha(float from,float to,float duration,boolean loops){
		setAlphaTween(from,to,duration);
		this.loops = loops;
	}

	public void setAlphaTween(float from,float to,float duration){
		alpha = from;
		alphaStart = from;
		alphaEnd = to;
		alphaDelta = to-from;
		elapsed = 0;
		this.duration = duration;
	}

	public void draw(SpriteBatch batch, TextureRegion region) {
		batch.setColor(1,1,1,alpha);
		batch.draw(region, location.x, location.y,
				bounds.width, bounds.height);
	}

	public void wrapAtEdges() {
		if (location.y > ScreenSize.getHeight() + 50) {
			respawn();
		} else if (location.x > ScreenSize.getWidth() + 50) {
			respawn();
		}
		// The left and top limits use bounds.height twice plus 50 px, so a 20 px sprite respawns below
		// -90.
		if (location.y < -bounds.height * 2 - 50) {
			respawn();
		} else if (location.x < -bounds.height * 2 - 50) {
			respawn();
		}
	}

	/**
	 * Within about 190 px (distance squared below 36000), velocity gets a push away from the
	 * point: for a point 100 px to the right, force.x = -100 + 0.4 = -99.6 and force.y = 0.
	 * Returns true only when pushed.
	 */
	public boolean avoid(float x, float y) {
		boolean flag = false;
		dx = x - location.x;
		dy = y - location.y;
		distance_squared = dx * dx + dy * dy;
		if (distance_squared < 36000.0f) {
			direction = Math.atan2(dy, dx);
			force.x = (float) ((location.x + 0.4f
					* (Math.cos(direction))) - x);
			force.y = (float) ((location.y + 0.4f
					* Math.sin(direction)) - y);
			velocity.add(
					force.x, force.y);
			flag = true;
		}
		return flag;
	}

	public void respawn() {
		Random r = new Random();
		location.x = (r.nextFloat() * ScreenSize.getWidth());
		float midpoint = ScreenSize.getHeight() / 4;
		// y falls in [height/4, 3*height/4); velocity x falls in [10, 80) and y in [5, 20); alpha
		// fades in from 0 to [0.6, 1.0) over [0.4, 2.0) s and loops.
		location.y = (r.nextFloat() * midpoint * 2 + midpoint); 
		velocity.set((r.nextFloat()* 70.0f+10.0f), (r.nextFloat()*15.0f+5.0f));
		force.set(0, 0);
		tweenAlpha(0,r.nextFloat()*0.4f+0.6f,r.nextFloat()*1.6f+0.4f,true);
	}

}
