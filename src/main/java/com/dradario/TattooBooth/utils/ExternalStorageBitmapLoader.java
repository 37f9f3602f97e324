/*
 * Decodes image files on external storage into Bitmaps. An IOException is thrown both when storage
 * cannot be read and when BitmapFactory returns null. The sized load makes two passes: a
 * bounds-only decode to learn the dimensions, then a real decode with a power-of-two sample size.
 */
package com.dradario.TattooBooth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ExternalStorageBitmapLoader implements ExternalStorageFileLoader<Bitmap> {

    /**
     * Reads the whole picture.
     */
    @Override
    public Bitmap load(final String externalStorageFilePath) throws IOException {
        checkStorageIsReadable();
        return decode(externalStorageFilePath, new BitmapFactory.Options());
    }

    /**
     * Reads the picture halved as often as it stays at least reqWidth x reqHeight, so a large
     * photo takes no more memory than the screen needs.
     */
    public Bitmap load(final String externalStorageFilePath, final int reqWidth, final int reqHeight)
            throws IOException {
        checkStorageIsReadable();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so its null
        // return is ignored here.
        BitmapFactory.decodeFile(externalStorageFilePath, options);

        options.inSampleSize = 1;
        // Doubles while the next halving still meets both limits. For a 1280 x 1920 photo with
        // limits 320 x 470, it goes 1 → 2 (640 x 960) → 4 (320 x 480). At 8 the width would be
        // 160, which is below 320, so 4 is kept.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(externalStorageFilePath, options);
    }

    private static void checkStorageIsReadable() throws IOException {
        // Storage counts as readable when either state check passes, so read-only media is
        // accepted.
        if (!ExternalStorageStateChecker.isAvailableForReadAndWrite()
                && !ExternalStorageStateChecker.isAvailableForRead()) {
            throw new IOException("External storage is not available for read");
        }
    }

    private static Bitmap decode(final String externalStorageFilePath, final BitmapFactory.Options options)
            throws IOException {
        final Bitmap bitmap = BitmapFactory.decodeFile(externalStorageFilePath, options);
        if (bitmap == null) {
            throw new IOException("Can't decode " + externalStorageFilePath);
        }
        return bitmap;
    }
}
