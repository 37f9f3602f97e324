/*
 * Shows a grid of nature images and returns the one the user taps to the activity that started it.
 * onCreate builds the layout through Substrate, fills the grid from NatureImagesAdapter and starts
 * the Pumper banner in the ad container. A grid tap puts the chosen image id into the result under
 * NATURE_IMAGE_ID, sets RESULT_OK and finishes. The lifecycle callbacks forward to Pumper.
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
import com.dradario.TattooBooth.adapters.NatureImagesAdapter;

public class NatureChooserActivity extends Activity {

	/**
	 * Extra key for the chosen drawable id; PhotoEditActivity reads the result back through this
	 * same constant.
	 */
	public static final String NATURE_IMAGE_ID = "nature_image_id";
	private ViewGroup amAdViewGroup;
	private GridView natureGridView;

	private ServiceConnection amUsageServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before the content view is set, so it comes before
		// Substrate is built with the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Substrate amSubstrate = new Substrate(this, R.layout.nature_chooser);
		amAdViewGroup = amSubstrate.getAdViewGroup();
		initImagesGridView();
		/* When you create activity */
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
	}

	private void initImagesGridView() {
		natureGridView = (GridView) findViewById(R.id.nature_images_gridview);
		final NatureImagesAdapter natureImagesAdapter = new NatureImagesAdapter(
				this);
		natureGridView.setAdapter(natureImagesAdapter);
		natureGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item at a position is an int resource id. It goes into this
				// activity's own launching intent, which is returned as the result.
				int selectedNatureImageID = natureImagesAdapter.getItem(position);
				Intent resultingIntent = getIntent();
				resultingIntent.putExtra(NATURE_IMAGE_ID, selectedNatureImageID);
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
		// Pumper runs after super on the way up (onStart, onResume) and before super on the way
		// down, so its calls sit inside the platform's.
		Pumper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Pumper.onStop(this, amUsageServiceConnection);
		super.onStop();
	}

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
