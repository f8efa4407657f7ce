package com.obretix.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Texture data read from its file as the image file it is (PNG, JPEG). The last constructor
 * argument is kept but not used to decode anything.
 */
public class CustomTextureData implements TextureData {

    final FileHandle file;
    final int code;
    Bitmap bitmap;

    /**
     * Only file and code are kept. pixmap, format and useMipMaps are dropped.
     */
    public CustomTextureData(FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, int code) {
        this.file = file;
        this.code = code;
    }

    @Override
    public void prepare() {
        // The stream is always closed. prepare cannot throw IOException, so I/O errors are
        // rethrown unchecked. bitmap is null if the file is not an image.
        try (InputStream in = file.read()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
