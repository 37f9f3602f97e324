/*
 * Shows a grid of staff images, lets the user tap one, and returns the chosen image's id to the
 * launching activity as a result before closing. onCreate removes the title bar, builds the screen
 * through a Substrate with the moustache_chooser layout, wires the grid, and then starts a Pumper
 * banner in the ad container the Substrate provides. Each lifecycle callback forwards to Pumper.
 * Pumper is called after super when starting or resuming, and before super when pausing, stopping,
 * destroying or going back. One service connection object is shared between onStart and onStop.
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
import com.dradario.TattooBooth.adapters.StaffImagesAdapter;

public class StaffChooserActivity extends Activity {
    private GridView staffGridView;
    /**
     * Extra key under which the chosen image id is returned; the caller must read it with this
     * same constant.
     */
    public static final String STAFF_IMAGE_ID = "staff_image_id";
    
    /**
     * Both callbacks are empty; the object is only handed to Pumper, and the same instance goes to
     * onStart and onStop.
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
		// Android requires window features before any content is set, so this has to precede the
		// Substrate construction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Substrate amSubstrate = new Substrate(this, R.layout.moustache_chooser);
        amAdViewGroup = amSubstrate.getAdViewGroup();

        // Runs after the Substrate is built because the grid is found by id in the layout given to
        // it.
        initImagesGridView();
		
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
    }

    private void initImagesGridView() {
        staffGridView = (GridView) findViewById(R.id.staff_images_gridview);

		final StaffImagesAdapter staffImagesAdapter = new StaffImagesAdapter(this);
        staffGridView.setAdapter(staffImagesAdapter);
        staffGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItem yields an int image id, so tapping position 0 returns whatever id the
                // adapter holds first.
                int selectedStaffImageID = staffImagesAdapter.getItem(position);

                // Reuses the launching intent, so any extras it arrived with go back alongside the
                // image id.
                Intent resultingIntent = getIntent();
                resultingIntent.putExtra(STAFF_IMAGE_ID, selectedStaffImageID);

                // If the user leaves with back instead, no result is set and the caller receives
                // RESULT_CANCELED.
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
