/*
 * Lets the user type a piece of text and returns it to the activity that started this one.
 * onCreate builds the layout through Substrate, finds the edit field and wires the show-result
 * button. The click handler either shows a toast for empty input or puts the text on the starting
 * intent and finishes with RESULT_OK. Every lifecycle callback forwards to Pumper, and onStart and
 * onStop both pass the one amUsageServiceConnection object held in this activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;

public class CreateTextActivity extends Activity {

	/**
	 * Extra key under which the entered text is returned; the caller must read the result with
	 * this same key.
	 */
	public static final String TEXT = "text";
	private EditText editText;
	private Button showResultButton;
	private ViewGroup amAdViewGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout id goes to Substrate instead of setContentView, so the findViewById calls
		// below only succeed if that layout became the content view.
		Substrate amSubstrate = new Substrate(this, R.layout.create_text);
		amAdViewGroup = amSubstrate.getAdViewGroup();

		this.editText = (EditText) findViewById(R.id.edit_text);

		initShowResultButton();
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
	}

	private void initShowResultButton() {

		this.showResultButton = (Button) findViewById(R.id.show_result_button);
		this.showResultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The launching intent is reused as the result, so any extras the caller put on it
				// come back together with TEXT.
				Intent intentStartedThisActivity = getIntent();

				String text = editText.getText().toString();
				// Only a zero-length string is refused; input such as "   " has length 3 and is
				// accepted.
				if (text.isEmpty()) {

					Toast.makeText(CreateTextActivity.this, getString(R.string.cant_be_empty), Toast.LENGTH_SHORT)
							.show();
				} else {

					intentStartedThisActivity.putExtra(TEXT, editText.getText().toString());
					// setResult must come before finish so the caller's onActivityResult sees
					// RESULT_OK and the text.
					setResult(RESULT_OK, intentStartedThisActivity);
					finish();
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		Pumper.onResume(this);
	}

	protected void onPause() {
		// In the teardown callbacks Pumper runs before the superclass, the reverse of onStart and
		// onResume where it runs after.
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
	 * Both callbacks are empty; the object exists to be handed to Pumper.onStart and
	 * Pumper.onStop.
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
