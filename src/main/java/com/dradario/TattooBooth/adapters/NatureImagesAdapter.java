package com.dradario.TattooBooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradario.TattooBooth.R;

/**
 * Grid adapter over a fixed list of thirty drawable resource ids; a position indexes straight into
 * that list.
 */
public class NatureImagesAdapter
        extends BaseAdapter {
    private final Context context;

    public NatureImagesAdapter(final Context context) {
        this.context = context;
    }

    private Integer imagesIds[] = new Integer[]{R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5,
            R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10,
            R.drawable.nature11, R.drawable.nature12, R.drawable.nature13, R.drawable.nature14, R.drawable.nature15,
            R.drawable.nature16, R.drawable.nature17, R.drawable.nature18, R.drawable.nature19, R.drawable.nature20,
            R.drawable.nature21, R.drawable.nature22, R.drawable.nature23, R.drawable.nature24, R.drawable.nature25,
            R.drawable.nature26, R.drawable.nature27, R.drawable.nature28, R.drawable.nature29, R.drawable.nature30};

    @Override
    public int getCount() {
        return imagesIds.length;
    }

    @Override
    public Integer getItem(final int position) {
        // Position must be 0..29; anything else throws ArrayIndexOutOfBoundsException.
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
