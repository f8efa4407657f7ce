// Stand-in for libgdx's Texture: prepares its data; filters and binds do nothing (no GL).
package com.badlogic.gdx.graphics;

public class Texture {
    public enum TextureFilter {
        Linear, Nearest
    }

    public Texture(TextureData data) {
        data.prepare();
    }

    public Texture(int width, int height, Pixmap.Format format) {
    }

    public void setFilter(TextureFilter min, TextureFilter mag) {
    }

    public void bind() {
    }
}
