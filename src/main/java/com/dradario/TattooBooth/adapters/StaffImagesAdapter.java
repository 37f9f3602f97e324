package com.dradario.TattooBooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradario.TattooBooth.R;

/**
 * Grid adapter over a fixed list of twenty-seven drawable resource ids; a position indexes straight
 * into that list.
 */
public class StaffImagesAdapter
        extends BaseAdapter {
    private final Context context;

    public StaffImagesAdapter(final Context context) {
        this.context = context;
    }

    private Integer imagesIds[] = new Integer[]{R.drawable.staff1, R.drawable.staff2, R.drawable.staff3, R.drawable.staff4, R.drawable.staff5,
            R.drawable.staff6, R.drawable.staff7, R.drawable.staff8, R.drawable.staff9, R.drawable.staff10,
            R.drawable.staff11, R.drawable.staff12, R.drawable.staff13, R.drawable.staff14, R.drawable.staff15,
            R.drawable.staff16, R.drawable.staff17, R.drawable.staff18, R.drawable.staff19, R.drawable.staff20,
            R.drawable.staff21, R.drawable.staff22, R.drawable.staff23, R.drawable.staff24, R.drawable.staff25,
            R.drawable.staff26, R.drawable.staff27};

    @Override
    public int getCount() {
        return imagesIds.length;
    }

    @Override
    public Integer getItem(final int position) {
        // Position must be 0..26; anything else throws ArrayIndexOutOfBoundsException.
        return imagesIds[position];
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView imageView;

        // Only new views get the 150x150 pixel size and padding; a recycled view already carries
        // them.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        // Always reset, since a recycled view still shows the image of its previous position.
        imageView.setImageResource(imagesIds[position]);

        return imageView;
    }

}
