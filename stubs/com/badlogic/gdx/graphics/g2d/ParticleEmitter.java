// Stand-in for libgdx's ParticleEmitter: keeps its image path, image and continuous flag.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class ParticleEmitter {
    public String imagePath;
    public FileHandle image;
    public boolean continuous;

    public void setImagePath(String path) {
        imagePath = path;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }
}
