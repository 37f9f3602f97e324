/*
 * Static checks of the external storage mount state, with a private constructor so the class is
 * never instantiated.
 */
package com.dradario.TattooBooth.utils;

import android.os.Environment;

public final class ExternalStorageStateChecker {

    private ExternalStorageStateChecker() {
    }

    public static boolean isAvailableForReadAndWrite() {
        final String externalStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(externalStorageState);
    }

    public static boolean isAvailableForRead() {
        final String externalStorageState = Environment.getExternalStorageState();
        // True only for a read-only mount, so a writable mount returns false here and callers
        // wanting any read access must check both methods.
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
    }
}
