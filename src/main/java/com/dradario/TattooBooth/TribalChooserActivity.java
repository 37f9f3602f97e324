/*
 * Shows a grid of tribal images and returns the tapped image's id to the launching activity as a
 * result, then closes. onCreate removes the title bar, builds the screen through a Substrate with
 * the tribal_chooser layout, wires the grid, and starts a Pumper banner in the Substrate's ad
 * container. Each lifecycle callback forwards to Pumper. Pumper is called after super when
 * starting or resuming, and before super otherwise. One service connection object is shared
 * between onStart and onStop.
 */
package com.dradario.TattooBooth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;
import com.dradario.TattooBooth.adapters.TribalImagesAdapter;

public class TribalChooserActivity extends Activity {
    private GridView tribalGridView;
    /**
     * Extra key for the returned image id; the caller must read the result with this same
     * constant.
     */
    public static final String TRIBAL_IMAGE_ID = "tribal_image_id";

    /**
     * Callbacks do nothing; the instance exists only to be passed to Pumper in onStart and onStop.
     */
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	private ViewGroup amAdViewGroup;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, hence the position before
		// the Substrate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Substrate amSubstrate = new Substrate(this, R.layout.tribal_chooser);
        amAdViewGroup = amSubstrate.getAdViewGroup();
		
        // The grid is found by id in the layout the Substrate was given, so this call must follow
        // that construction.
        initImagesGridView();
        
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
    }

    private void initImagesGridView() {
        tribalGridView = (GridView) findViewById(R.id.tribal_images_gridview);

		final TribalImagesAdapter tribalImagesAdapter = new TribalImagesAdapter(this);
        tribalGridView.setAdapter(tribalImagesAdapter);
        tribalGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter maps a grid position to an int image id; position 2, for example,
                // returns the adapter's third id.
                int selectedTribalImageID = tribalImagesAdapter.getItem(position);

                // Returning the launching intent keeps the extras it came with and adds the
                // selected id.
                Intent resultingIntent = getIntent();
                resultingIntent.putExtra(TRIBAL_IMAGE_ID, selectedTribalImageID);

                // Back press sets no result, so in that case the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, resultingIntent);
                finish();
            }
        });
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		Pumper.onResume(this);
	}

	@Override
	protected void onPause() {
		Pumper.onPause(this);

		super.onPause();
	}

	@Override
	protected void onStop() {
		Pumper.onStop(this, amUsageServiceConnection);

		super.onStop();
	}

	@Override
	public void onBackPressed() {
		Pumper.onBackPressed(this);

		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		Pumper.onDestroy(this);

		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Pumper.onStart(this, amUsageServiceConnection);
	}
}
