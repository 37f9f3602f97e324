package com.dradario.TattooBooth.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapFromViewLoader {

    private BitmapFromViewLoader() {
    }

    /**
     * What the view shows, at the view's size. The view must be laid out: a zero width or height
     * makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
