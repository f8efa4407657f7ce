// Stand-in for libgdx's FileHandle: an asset path read through the AssetManager.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class FileHandle {
    final AssetManager assets;
    public final String path;

    public FileHandle(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    public InputStream read() {
        try {
            return assets.open(path);
        } catch (IOException e) {
            // Failures throw UncheckedIOException here, while libgdx's FileHandle throws
            // GdxRuntimeException.
            throw new UncheckedIOException(e);
        }
    }

    public FileHandle child(String name) {
        return new FileHandle(assets, path + "/" + name);
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Length in bytes. */
    public long length() {
        return readBytes().length;
    }
}
