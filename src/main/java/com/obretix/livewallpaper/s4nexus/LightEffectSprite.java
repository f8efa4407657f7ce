/*
 * Wraps a libGDX particle effect placed at the entity's location. loadEffect must run first;
 * start, scaleEffect and drawEffect then run and draw it, and stop or dispose end it.
 */
package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.obretix.engine.Entity;

import java.util.Random;

public class LightEffectSprite extends Entity {

	public float scaleX = 1;
	public float scaleY = 1;
	public float opacity = 1;
	public float angle = -45;
	float elapsed = 0;
	public float speed = 3000;
	Random random = new Random();
	ParticleEffect effect;

	public LightEffectSprite(float x, float y) {
		super(x, y, 10, 10);
	}
	
	/**
	 * Passes the value to effect.update, which advances the particles by that much time.
	 */
	public void scaleEffect(float scale){
		effect.update(scale);
	}
	
	public void setEffectPosition(float x,float y){
		effect.setPosition(x,y);
	}
	
	public void drawEffect(SpriteBatch batch){
		effect.draw(batch);
	}

	public void loadEffect(String path, String imagePath) {
		effect = new ParticleEffect();
		effect.loadEmitters(Gdx.files.internal(path));
		Array<ParticleEmitter> ps = effect.getEmitters();
		final int n = ps.size;
		for (int i = 0; i < n; i++) {
			ParticleEmitter e = ps.get(i);
			// Every emitter is pointed at light.png whatever the effect file names, and
			// loadEmitterImages then looks that name up under imagePath, so this loop must run
			// first.
			e.setImagePath("light.png");
		}
		effect.loadEmitterImages(Gdx.files.internal(imagePath));
		effect.setPosition(location.x,
				location.y);
	}

	public void start() {
		// Exceptions, such as a null effect before loadEffect or after dispose, are swallowed.
		try {
			Array<ParticleEmitter> effectsArray = effect.getEmitters();
			final int effectsArrayValues = effectsArray.size;
			for (int i = 0; i < effectsArrayValues; i++) {
				effectsArray.get(i).setContinuous(true);
			}
			effect.start();
		} catch (Exception e) {

		}
	}

	public void stop() {
		try {
			Array<ParticleEmitter> effectsArray = effect.getEmitters();
			final int effectsArrayValues = effectsArray.size;
			for (int i = 0; i < effectsArrayValues; i++) {
				ParticleEmitter e = effectsArray.get(i);
				// Non-continuous emitters stop after their current duration, so particles die out
				// instead of vanishing; the effect is not reset.
				e.setContinuous(false);
			}
		} catch (Exception e) {

		}
	}
	public void dispose(){
		effect.dispose();
		effect = null;
	}
}
