/*
 * Fills a grid or list with one square image view per drawable id, recycling views the widget
 * hands back. The public constructor keeps the thirty tribal drawables, while the protected one
 * lets subclasses supply their own id array. getCount bounds the positions passed to getItem and
 * getView, and getView builds and sizes a view only when none is offered for reuse.
 */
package com.dradario.TattooBooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradario.TattooBooth.R;

public class TribalImagesAdapter
        extends BaseAdapter {
    private final Context context;

    public TribalImagesAdapter(final Context context) {
        this.context = context;
    }

    /**
     * For the other picture grids, which work the same over their own ids.
     */
    protected TribalImagesAdapter(final Context context, final Integer[] imagesIds) {
        this.context = context;
        // Field initializers run before this body, so this assignment replaces the default tribal
        // array instead of being overwritten by it.
        this.imagesIds = imagesIds;
    }

    private Integer imagesIds[] = new Integer[]{R.drawable.tribal1, R.drawable.tribal2, R.drawable.tribal3,
            R.drawable.tribal4,
            R.drawable.tribal5, R.drawable.tribal6, R.drawable.tribal7, R.drawable.tribal8, R.drawable.tribal9,
            R.drawable.tribal10, R.drawable.tribal11, R.drawable.tribal12,
            R.drawable.tribal13, R.drawable.tribal14, R.drawable.tribal15, R.drawable.tribal16, R.drawable.tribal17,
            R.drawable.tribal18, R.drawable.tribal19, R.drawable.tribal20,
            R.drawable.tribal21, R.drawable.tribal22, R.drawable.tribal23, R.drawable.tribal24, R.drawable.tribal25,
            R.drawable.tribal26, R.drawable.tribal27, R.drawable.tribal28,
            R.drawable.tribal29, R.drawable.tribal30};

    @Override
    public int getCount() {
        // Positions range from zero to length minus one, so an empty array shows nothing and
        // getItem is never asked for an index.
        return imagesIds.length;
    }

    @Override
    public Integer getItem(final int position) {
        return imagesIds[position];
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);
            // These sizes are in pixels, so with 8 on each side the drawable gets a 134 by 134
            // area.
            imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
            imageView.setPadding(8, 8, 8, 8);
        } else {
            // The cast relies on recycled views having come from this method, so they already
            // carry size and padding and only need a new image.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(imagesIds[position]);

        return imageView;
    }

}
