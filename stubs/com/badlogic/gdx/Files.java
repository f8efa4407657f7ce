// Stand-in for libgdx's Files: file handles of the app's assets.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

public class Files {
    final AssetManager assets;

    public Files(AssetManager assets) {
        this.assets = assets;
    }

    /** The handle of an asset path. */
    public FileHandle internal(String path) {
        return new FileHandle(assets, path);
    }
}
