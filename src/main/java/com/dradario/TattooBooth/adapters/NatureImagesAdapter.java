/*
 * Passes the inherited grid code a fixed array of thirty drawable ids, nature1 to nature30 in
 * numbered order; only the constructor is declared.
 */
package com.dradario.TattooBooth.adapters;

import android.content.Context;

import com.dradario.TattooBooth.R;

/**
 * Grid adapter over the thirty nature pictures, working as TribalImagesAdapter does.
 */
public class NatureImagesAdapter
        extends TribalImagesAdapter {

    public NatureImagesAdapter(final Context context) {
        // The last grid cell must stay nature30. OverlayTest checks for a count of 30, picks the
        // final position and compares the overlay's pixel at (32, 32) with nature30's pixel there.
        super(context, new Integer[]{
                R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5,
                R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10,
                R.drawable.nature11, R.drawable.nature12, R.drawable.nature13, R.drawable.nature14, R.drawable.nature15,
                R.drawable.nature16, R.drawable.nature17, R.drawable.nature18, R.drawable.nature19, R.drawable.nature20,
                R.drawable.nature21, R.drawable.nature22, R.drawable.nature23, R.drawable.nature24, R.drawable.nature25,
                R.drawable.nature26, R.drawable.nature27, R.drawable.nature28, R.drawable.nature29, R.drawable.nature30});
    }
}
