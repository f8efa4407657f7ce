package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

/**
 * Turns gestures into ripples, light-effect movement and step-wise scrolling for the wallpaper.
 */
class RippleInputHandler implements GestureListener {
	// Input
	final RippleWallpaper owner;
	boolean touchHeld;
	int slop;
	float touchX;
	// - absolute scrolling
	float scrollBase;
	float scrollDelta;
	float scrollAccum;
	float scrollThreshold;
	float scrollStep;

	RippleInputHandler(RippleWallpaper owner) {
		this.owner = owner;
		touchHeld = false;
		slop = 5;
		touchX = 0f;
		scrollBase = 0f;
		scrollDelta = 0f;
		scrollAccum = 0f;
		scrollThreshold = 0f;
		scrollStep = 6f;
	}

	public void configureScroll(int posCount) {
		this.scrollStep = 0.3f;
		this.scrollBase = owner.centerX;
		// Steps allowed in one direction during a single drag before scrolling stops; scrollAccum
		// is reset on each touch down.
		this.scrollThreshold = owner.scrollRange / (posCount - 1);
	}

	@Override
	public boolean touchDown(float screenX, float screenY, int pointer,
			int button) {
		// this ignores gestures in the 'setup' phase
		if (owner.state != RippleState.Running)
			return false;

		// A new touch restarts the per-gesture scroll accumulation.
		touchHeld = false;
		scrollAccum = 0f;

		if (owner.showDrops) {
			// work out which point the drops should avoid
			owner.sceneCamera.unproject(owner.touchPoint.set(screenX, screenY, 0));
			// tell each drop to avoid this point
			for (int i = 0; i < owner.drops.length; i++) {
				owner.drops[i].avoid(owner.touchPoint.x, owner.touchPoint.y);
			}
		}
		if (owner.mode == 1) {
			// work out the 2D cell that the touch will cross on this event
			owner.gridCamera.unproject(owner.touchPoint.set(screenX, screenY, 0));
			// apply a ripple at the mouse position
			owner.applyRipple(owner.touchPoint);

		} else if (owner.mode == 2) {
			// work out the 2D cell that the touch will cross on this event
			owner.sceneCamera.unproject(owner.touchPoint.set(screenX, screenY, 0));

			// start light effect
			if (owner.lightEffect != null) {
				owner.lightEffect.start();
				owner.lightEffect.setEffectPosition(owner.touchPoint.x, owner.touchPoint.y);
			}
		}
		return false;
	}

	@Override
	public boolean tap(float screenX, float screenY, int count,
			int button) {
		// this ignores gestures in the 'setup' phase
		if (owner.state != RippleState.Running)
			return false;

		if (owner.mode == 2 && owner.lightEffect != null) {
			owner.lightEffect.stop();
			owner.lightEffect.setEffectPosition(-200f, -200f);
		}

		return false;
	}

	@Override
	public boolean longPress(float screenX, float screenY) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// this ignores gestures in the 'setup' phase
		if (owner.state != RippleState.Running)
			return false;

		touchHeld = true;

		if (owner.mode == 2 && owner.lightEffect != null) {
			owner.lightEffect.stop();
			owner.lightEffect.setEffectPosition(-200f, -200f);
		}

		return false;
	}

	@Override
	public boolean pan(float screenX, float screenY, float deltaX,
			float deltaY) {

		// this ignores gestures in the 'setup' phase
		if (owner.state != RippleState.Running)
			return false;

		if (owner.mode == 1) {

			if (owner.dragRipple) {
				// continuously change this cells value
				owner.gridCamera.unproject(owner.touchPoint.set(screenX, screenY, 0));
				// A new ripple is added only once the drag leaves the neighbouring cells of the
				// last one, so ripples do not pile up in one cell.
				if ((int)owner.touchPoint.x < owner.lastCell.x - 1
						|| (int)owner.touchPoint.x > owner.lastCell.x + 1
						|| (int)owner.touchPoint.y < owner.lastCell.y - 1
						|| (int)owner.touchPoint.y > owner.lastCell.y + 1) {
					owner.applyRipple(owner.touchPoint);
					owner.lastCell.x = (int)owner.touchPoint.x;
					owner.lastCell.y = (int)owner.touchPoint.y;
				}
			}

		} else if (owner.mode == 2) {

			if (owner.dragRipple) {

				// move light effect
				owner.sceneCamera.unproject(owner.touchPoint.set(screenX, screenY, 0));

				if (owner.lightEffect != null)
					owner.lightEffect.setEffectPosition(owner.touchPoint.x, owner.touchPoint.y);
			}

		}

		// update scroll
		if (owner.dragAllowed) {
			if (!owner.scrollLocked && owner.scrollingEnabled) {
				if (deltaX != 0) {

					scrollDelta = deltaX > 0 ? +scrollStep : -scrollStep;
					scrollAccum = scrollAccum + scrollDelta;

					if (scrollDelta < 0) {
						// Reversing direction resets the accumulator, so each direction gets its
						// own threshold budget.
						if (scrollAccum > 0)
							scrollAccum = 0;
						else if (scrollAccum >= -scrollThreshold) {
							scrollBase = scrollBase - scrollDelta;
						}
					} else if (scrollDelta > 0)
						if (scrollAccum < 0)
							scrollAccum = 0;
						else if (scrollAccum <= scrollThreshold) {
							scrollBase = scrollBase - scrollDelta;
						}

					// Keeps scrollBase within half of scrollRange on either side of the centre.
					if (scrollBase >= owner.centerX + owner.scrollRange / 2) {
						scrollBase = owner.centerX + owner.scrollRange / 2;
					} else if (scrollBase <= owner.centerX - owner.scrollRange / 2) {
						scrollBase =  owner.centerX - owner.scrollRange / 2;
					}

					owner.scrollX = scrollBase;
				}
			} else {
				// reverse any changes caused by normal centered dragging
				scrollBase = owner.centerX;
				owner.scrollX = scrollBase;
			}
		}

		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}
}
