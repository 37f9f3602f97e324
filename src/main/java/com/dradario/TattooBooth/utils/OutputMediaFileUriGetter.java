package com.dradario.TattooBooth.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OutputMediaFileUriGetter {

    /**
     * The one media type asked for: a still image.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    private final String appFolderName;

    public OutputMediaFileUriGetter(final String appFolderName) {
        this.appFolderName = appFolderName;
    }

    /**
     * A file:// Uri of a new, time-stamped .jpg in the app's folder on external storage, which is
     * made when missing; null for any other type.
     */
    public Uri get(final int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        final File appFolder = new File(Environment.getExternalStorageDirectory(), appFolderName);
        appFolder.mkdirs();

        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(appFolder, "IMG_" + timeStamp + ".jpg"));
    }
}
