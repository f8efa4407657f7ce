// Stand-in for libgdx's InputProcessor: the touches AndroidWallpaperService hands on.
package com.badlogic.gdx;

public interface InputProcessor {
    void touchDown(float x, float y, int pointer, int button);

    void touchDragged(float x, float y, int pointer);

    void touchUp(float x, float y, int pointer, int button);
}
