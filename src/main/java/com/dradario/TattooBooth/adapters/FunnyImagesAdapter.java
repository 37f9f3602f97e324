/*
 * Hands the superclass a fixed array of drawable resource ids, funny1 to funny30 in numbered
 * order, and adds no methods of its own.
 */
package com.dradario.TattooBooth.adapters;

import android.content.Context;

import com.dradario.TattooBooth.R;

/**
 * Grid adapter over the thirty funny pictures, working as TribalImagesAdapter does.
 */
public class FunnyImagesAdapter
        extends TribalImagesAdapter {

    public FunnyImagesAdapter(final Context context) {
        // OverlayTest taps the last of the 30 grid cells and expects funny30 to appear over the
        // photo, so funny30 has to stay last here.
        super(context, new Integer[]{
                R.drawable.funny1, R.drawable.funny2, R.drawable.funny3, R.drawable.funny4, R.drawable.funny5,
                R.drawable.funny6, R.drawable.funny7, R.drawable.funny8, R.drawable.funny9, R.drawable.funny10,
                R.drawable.funny11, R.drawable.funny12, R.drawable.funny13, R.drawable.funny14, R.drawable.funny15,
                R.drawable.funny16, R.drawable.funny17, R.drawable.funny18, R.drawable.funny19, R.drawable.funny20,
                R.drawable.funny21, R.drawable.funny22, R.drawable.funny23, R.drawable.funny24, R.drawable.funny25,
                R.drawable.funny26, R.drawable.funny27, R.drawable.funny28, R.drawable.funny29, R.drawable.funny30});
    }
}
