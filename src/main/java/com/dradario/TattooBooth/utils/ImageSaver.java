/*
 * Writes a bitmap as a JPEG under the external storage root and returns the absolute path written.
 * The given path is split into parent directories, which are created, and a file name, whose file
 * is written at top quality.
 */
package com.dradario.TattooBooth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    private static final String TAG = ImageSaver.class.getName();

    private final Context context;

    public ImageSaver(final Context context) {
        this.context = context;
    }

    public void saveDrawableToExternalStorage(final Drawable image, final File path) throws IOException {


    }

    public String saveBitmapToExternalStorage(final Bitmap image, final File path) throws IOException {

        Log.i(TAG, "Parameter file path:" + path.getAbsolutePath());

        // A read-only mount also fails this check, since writing is needed.
        if (!ExternalStorageStateChecker.isAvailableForReadAndWrite()) {
            throw new IOException("External storage is not available for write");
        }

        final File externalStorageRootPath = Environment.getExternalStorageDirectory();

        // The parent is resolved under the storage root, so "TattoBooth/picture.jpeg" becomes the
        // root plus "TattoBooth", holding "picture.jpeg". A path without a parent makes getParent
        // return null, and this constructor then throws NullPointerException.
        final File pathToSaveFile = new File(externalStorageRootPath, path.getParent());
        final File imageFile = new File(pathToSaveFile, path.getName());

        pathToSaveFile.mkdirs();
        // An existing file is kept here, and the output stream below truncates and overwrites it.
        imageFile.createNewFile();

        Log.i(TAG, "Path to save file:" + imageFile.getAbsolutePath());

        final BufferedOutputStream fileOutputStream =
                new BufferedOutputStream(new FileOutputStream(imageFile));

        final boolean compressed = image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        // The stream is closed before the result is checked, so a failed compression does not
        // leave it open.
        Closer.close(fileOutputStream);
        if (!compressed) {
            throw new IOException("Can't compress image to " + imageFile.getAbsolutePath());
        }

        return imageFile.getAbsolutePath();
    }
}
