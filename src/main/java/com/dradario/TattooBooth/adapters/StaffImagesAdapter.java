/*
 * Gives the inherited grid code a fixed array of twenty-seven drawable ids, staff1 to staff27 in
 * numbered order; only the constructor is declared.
 */
package com.dradario.TattooBooth.adapters;

import android.content.Context;

import com.dradario.TattooBooth.R;

/**
 * Grid adapter over the twenty-seven staff pictures, working as TribalImagesAdapter does.
 */
public class StaffImagesAdapter
        extends TribalImagesAdapter {

    public StaffImagesAdapter(final Context context) {
        // Both the size and the order matter. OverlayTest expects exactly 27 cells and expects
        // staff27 in the last one.
        super(context, new Integer[]{
                R.drawable.staff1, R.drawable.staff2, R.drawable.staff3, R.drawable.staff4, R.drawable.staff5,
                R.drawable.staff6, R.drawable.staff7, R.drawable.staff8, R.drawable.staff9, R.drawable.staff10,
                R.drawable.staff11, R.drawable.staff12, R.drawable.staff13, R.drawable.staff14, R.drawable.staff15,
                R.drawable.staff16, R.drawable.staff17, R.drawable.staff18, R.drawable.staff19, R.drawable.staff20,
                R.drawable.staff21, R.drawable.staff22, R.drawable.staff23, R.drawable.staff24, R.drawable.staff25,
                R.drawable.staff26, R.drawable.staff27});
    }
}
