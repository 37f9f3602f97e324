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
public class FunnyImagesAdapter
        extends BaseAdapter {
    private final Context context;

    public FunnyImagesAdapter(final Context context) {
        this.context = context;
    }

    private Integer imagesIds[] = new Integer[]{R.drawable.funny1, R.drawable.funny2, R.drawable.funny3, R.drawable.funny4, R.drawable.funny5,
            R.drawable.funny6, R.drawable.funny7, R.drawable.funny8, R.drawable.funny9, R.drawable.funny10,
            R.drawable.funny11, R.drawable.funny12, R.drawable.funny13, R.drawable.funny14, R.drawable.funny15,
            R.drawable.funny16, R.drawable.funny17, R.drawable.funny18, R.drawable.funny19, R.drawable.funny20,
            R.drawable.funny21, R.drawable.funny22, R.drawable.funny23, R.drawable.funny24, R.drawable.funny25,
            R.drawable.funny26, R.drawable.funny27, R.drawable.funny28, R.drawable.funny29, R.drawable.funny30};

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
