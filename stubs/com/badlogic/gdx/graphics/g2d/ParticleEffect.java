// Stand-in for libgdx's ParticleEffect: one emitter per blank-line-separated block of the file, its image path
// on the line after "- Image Path -"; keeps position and started state, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.nio.charset.StandardCharsets;

public class ParticleEffect {
    final Array<ParticleEmitter> emitters = new Array<>();
    public float x;
    public float y;
    public boolean started;

    public void loadEmitters(FileHandle file) {
        String text = new String(file.readBytes(), StandardCharsets.UTF_8);
        for (String block : text.trim().split("\\R\\s*\\R")) {
            ParticleEmitter emitter = new ParticleEmitter();
            String[] lines = block.trim().split("\\R");
            for (int i = 0; i + 1 < lines.length; i++) {
                if (lines[i].trim().equals("- Image Path -"))
                    emitter.setImagePath(lines[i + 1].trim());
            }
            emitters.add(emitter);
        }
    }

    public Array<ParticleEmitter> getEmitters() {
        return emitters;
    }

    /** Each emitter's image from the folder. */
    public void loadEmitterImages(FileHandle folder) {
        for (int i = 0; i < emitters.size; i++)
            emitters.get(i).image = folder.child(emitters.get(i).imagePath);
    }

    public void update(float delta) {
    }

    public void draw(SpriteBatch batch) {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void start() {
        started = true;
    }

    public void dispose() {
    }
}
