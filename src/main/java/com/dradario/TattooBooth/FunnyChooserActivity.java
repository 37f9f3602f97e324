/*
 * Shows a grid of images and returns the id of the tapped one to the activity that started this
 * one. onCreate hides the title bar, builds the layout through Substrate and fills the grid from a
 * FunnyImagesAdapter. A tap reads the int item at that position, puts it under FUNNY_IMAGE_ID on
 * the starting intent and finishes with RESULT_OK. Lifecycle callbacks forward to Pumper, with
 * onStart and onStop sharing amUsageServiceConnection.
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
import android.widget.GridView;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;
import com.dradario.TattooBooth.adapters.FunnyImagesAdapter;

public class FunnyChooserActivity extends Activity {

	/**
	 * Extra key for the chosen image id; the value stored under it is an int.
	 */
	public static final String FUNNY_IMAGE_ID = "funny_image_id";

	private GridView mFunnyGridView;
	private ViewGroup amAdViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set, so it precedes the Substrate
		// construction.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Substrate amSubstrate = new Substrate(this, R.layout.funny_chooser);
		amAdViewGroup = amSubstrate.getAdViewGroup();

		initImagesGridView();

		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
	}

	private void initImagesGridView() {

		mFunnyGridView = (GridView) findViewById(R.id.funny_images_gridview);
		// Declared final so the click listener below can use the same adapter that feeds the grid.
		final FunnyImagesAdapter funnyImagesAdapter = new FunnyImagesAdapter(this);
		mFunnyGridView.setAdapter(funnyImagesAdapter);

		mFunnyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

				// The grid position indexes the adapter directly, so the returned value is
				// whatever int the adapter holds at that position.
				int selectedFunnyImageID = funnyImagesAdapter.getItem(position);

				// The starting intent doubles as the result, so the caller's own extras are
				// returned with FUNNY_IMAGE_ID.
				Intent resultingIntent = getIntent();

				resultingIntent.putExtra(FUNNY_IMAGE_ID, selectedFunnyImageID);
				setResult(RESULT_OK, resultingIntent);
				finish();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		Pumper.onResume(this);
	}

	protected void onPause() {
		// Teardown callbacks call Pumper before the superclass; startup callbacks call it after.
		Pumper.onPause(this);
		super.onPause();
	}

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

	/**
	 * Empty callbacks; the object is only passed to Pumper.onStart and Pumper.onStop.
	 */
	private ServiceConnection amUsageServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};
}
