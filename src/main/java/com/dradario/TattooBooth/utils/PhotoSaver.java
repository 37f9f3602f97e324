/*
 * Saves the final picture to one fixed path, so each call overwrites the previous file, and
 * returns its absolute path.
 */
package com.dradario.TattooBooth.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public final class PhotoSaver {

    /**
     * Relative to the external storage root, not the working directory.
     */
    private static final String PATH_TO_SAVE_RESULTING_PICTURE = "TattoBooth/picture.jpeg";

    public static String save(final Context context, final Bitmap picture) throws IOException {

        final File pathToSavePicture = new File(PATH_TO_SAVE_RESULTING_PICTURE);

        final ImageSaver imageSaver = new ImageSaver(context);
        return imageSaver.saveBitmapToExternalStorage(picture, pathToSavePicture);
    }

}
