/*
 * Start screen that gets a photo either from the camera or from an image picker and opens
 * PhotoEditActivity with the photo's file path. For the camera, a target Uri from
 * OutputMediaFileUriGetter is saved in imagePathUri. On success that file is inserted into the
 * media store, the original is deleted and the new content Uri is handed on. For the picker, the
 * returned content Uri is handed on directly. Both routes meet in
 * startPhotoEditActivityWithAppendedPhotoPathUri, which resolves the Uri to a path and sends it
 * under PHOTO_PATH. Lifecycle callbacks forward to Pumper as in the other activities.
 */
package com.dradario.TattooBooth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;
import com.dradario.TattooBooth.utils.OutputMediaFileUriGetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Main extends Activity {

	/**
	 * Extra key under which the resolved file path is passed to PhotoEditActivity.
	 */
	public static final String PHOTO_PATH = "photoPath";
	private static final String TAG = Main.class.getName();
	/**
	 * Folder name handed to OutputMediaFileUriGetter when the camera target file is chosen.
	 */
	private static final String APP_FOLDER_NAME = "ChristmasFaceChanger";
	/**
	 * The two request codes only need to differ; onActivityResult uses them to tell camera results
	 * from picker results.
	 */
	private static final int CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE = 100;
	private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 200;
	private Button takePhotoButton;
	/**
	 * Written just before the camera is launched and read when its result arrives; the capture
	 * branch uses this field, not the returned intent, to find the photo.
	 */
	private Uri imagePathUri;
	private Button selectPhotoButton;
	private String mLogTemp;
	private ViewGroup amAdViewGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Substrate amSubstrate = new Substrate(this, R.layout.main);
		amAdViewGroup = amSubstrate.getAdViewGroup();

		initTakeAPhotoButton();
		initSelectAPhotoButton();
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
	}

	private void initSelectAPhotoButton() {

		selectPhotoButton = (Button) findViewById(R.id.select_a_photo_button);
		selectPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startPhotoSelectionActivity();
			}
		});
	}

	private void startPhotoSelectionActivity() {

		Intent selectPictureIntent = new Intent(Intent.ACTION_PICK);
		// The MIME filter limits the picker to images.
		selectPictureIntent.setType("image/*");
		startActivityForResult(selectPictureIntent, SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
	}

	private void initTakeAPhotoButton() {

		takePhotoButton = (Button) findViewById(R.id.take_a_photo_button);
		takePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startPhotoCapturingActivity();
			}
		});
	}

	private void startPhotoCapturingActivity() {

		mLogTemp += "Open activity for camera \n";
		Intent capturingIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		OutputMediaFileUriGetter outputMediaFileUriGetter = new OutputMediaFileUriGetter(APP_FOLDER_NAME);
		imagePathUri = outputMediaFileUriGetter.get(OutputMediaFileUriGetter.MEDIA_TYPE_IMAGE);

		// EXTRA_OUTPUT asks the camera app to write the full image to imagePathUri.
		capturingIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUri);
		startActivityForResult(capturingIntent, CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE) {
			// Stays null if the media store insert throws, in which case nothing further is
			// opened.
			Uri photoPathUri = null;
			if (resultCode == RESULT_OK) {
				try {
					File file = new File(imagePathUri.getPath());
					// insertImage copies the file into the media store and returns the new entry's
					// content Uri as a string, which is parsed back into a Uri.
					photoPathUri = Uri
							.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(),
									null, null));
					Log.i(TAG, "ImagePath2 " + photoPathUri);
					// remove the captured file once it is in the media store
					boolean deleted = file.delete();
					// A failed delete is only logged; the copy in the media store is still used.
					if (!deleted) {
						Log.i(TAG, "Failed to delete " + file);
					}

				} catch (FileNotFoundException e) {
					// A FileNotFoundException from insertImage is printed; any other exception is
					// logged with its message as well.
					e.printStackTrace();
				} catch (Exception e) {
					Log.i(TAG, "ImagePath3 " + e.getMessage());
					e.printStackTrace();
				}

				// Runs even after an exception; the callee ignores a null Uri.
				startPhotoEditActivityWithAppendedPhotoPathUri(photoPathUri);

			} else if (resultCode == RESULT_CANCELED) {
				Log.i(TAG, "Capture image activity canceled");
			}
		}
		// A separate if rather than else-if; since the codes differ, at most one branch runs per
		// result.
		if (requestCode == SELECT_PHOTO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Log.i(TAG, "Select image activity return successfully");
				// For the picker, getData() holds the content Uri of the chosen image.
				startPhotoEditActivityWithAppendedPhotoPathUri(data.getData());
			} else if (resultCode == RESULT_CANCELED) {
				Log.i(TAG, "Select image activity canceled");
			}
		}
	}

	/**
	 * Builds a key as BRAND/PRODUCT/DEVICE and checks it for an exact, case-sensitive match in the
	 * list; for example brand "google", product "soju" and device "crespo" give
	 * "google/soju/crespo", which matches.
	 */
	public boolean hasImageCaptureBug() {
		// list of known devices that have the bug
		ArrayList<String> devices = new ArrayList<String>();
		devices.add("android-devphone1/dream_devphone/dream");
		devices.add("generic/sdk/generic");
		devices.add("vodafone/vfpioneer/sapphire");
		devices.add("tmobile/kila/dream");
		devices.add("verizon/voles/sholes");
		devices.add("google_ion/google_ion/sapphire");
		devices.add("google/soju/crespo");

		return devices.contains(Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE);
	}

	private String getRealPathFromURI(Uri contentURI) {

		// A null projection returns all columns; the path is read from the DATA column of the
		// first row.
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	private void startPhotoEditActivityWithAppendedPhotoPathUri(Uri photoPathUri) {

		// Guards against the null Uri left by a failed camera insert.
		if (photoPathUri != null) {
			String photoPath = getRealPathFromURI(photoPathUri);
			Intent photoEditActivityIntent = new Intent(this, PhotoEditActivity.class);
			Log.i(TAG, photoPath);
			photoEditActivityIntent.putExtra(PHOTO_PATH, photoPath);
			startActivity(photoEditActivityIntent);
		}
	}

	protected void onResume() {
		super.onResume();
		Pumper.onResume(this);
	}

	protected void onPause() {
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
	 * No-op connection whose only role is to be passed to Pumper.onStart and Pumper.onStop.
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
