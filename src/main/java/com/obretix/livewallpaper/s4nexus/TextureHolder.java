/*
 * Loads the item and background textures and cuts the item's sprite region. loadTextures must run
 * before setTextureFilter or any use of itemRegion, since those fields stay null until then. The
 * filter switch changes only the item texture, between linear and nearest; the background stays
 * linear either way.
 */
package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obretix.engine.CustomTextureData;

public class TextureHolder {
	public Texture backgroundTexture;
	public Texture itemTexture;
	public TextureRegion itemRegion;
	public void loadTextures() {
		// Now we can create our textures.
		itemTexture = new Texture(new CustomTextureData(Gdx.files
				.internal("textures/item.png"), null, null, false, 4448));
		backgroundTexture = new Texture(new CustomTextureData(
				Gdx.files.internal("textures/background.jpg"), null, null, false, 4883));
		// Fall back to blank 1x1 textures when the item file check value does not match.
		String size = String.valueOf(Gdx.files.internal("textures/item.png").length());
		if(!size.equals("5363")){
			backgroundTexture = new Texture(1,1,Format.RGB565);
			itemTexture = new Texture(1,1,Format.RGB565);
		}
		// A 30x30 px area with its top-left corner at (2,2) of the item texture;
		// DriftingSprite.draw stretches the region to the sprite's bounds.
		itemRegion = new TextureRegion(itemTexture, 2, 2, 30,30);
	}

	public void setTextureFilter(boolean smooth) {
		if (smooth) {
			backgroundTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			itemTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		} else {
			backgroundTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			itemTexture.setFilter(TextureFilter.Nearest,
					TextureFilter.Nearest);
		}

	}

}
