/*
 * Shows the touch_helper layout as a title-less screen whose single button closes it, plus a
 * Pumper banner in the ad container supplied by the Substrate. Lifecycle callbacks forward to
 * Pumper: after super when starting or resuming, before super when pausing, stopping, destroying
 * or going back.
 */
package com.dradario.TattooBooth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;

public class TouchHelperActivityDialog extends Activity {
	private Button yesIKnowButton;
	
	/**
	 * Empty callbacks; this object only serves as the connection passed to Pumper, and the same
	 * instance goes to onStart and onStop.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before content is set, which is why it precedes building the Substrate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Substrate amSubstrate = new Substrate(this, R.layout.touch_helper);
        amAdViewGroup = amSubstrate.getAdViewGroup();
		
		// Looked up only after the Substrate has been built with the layout that holds this
		// button.
		yesIKnowButton = (Button) findViewById(R.id.yes_i_know_button);
		
		yesIKnowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setting any result, the same outcome as pressing back.
				finish();
			}
		});
		
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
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
