// Stand-in for libgdx's ParticleEmitter: keeps its image path, image and continuous flag.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class ParticleEmitter {
    public String imagePath;
    public FileHandle image;
    public boolean continuous;

    /** Image path. */
    public void a(String path) {
        imagePath = path;
    }

    /** Continuous. */
    public void a(boolean continuous) {
        this.continuous = continuous;
    }
}
