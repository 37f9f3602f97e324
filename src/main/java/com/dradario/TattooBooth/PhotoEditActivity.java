/*
 * Lets the user lay images and text over a photo, then save or email the result. onCreate loads
 * the photo named by the launching intent, wires the buttons and, after a short delay, enters move
 * mode. Chooser activities are started for a result, and onActivityResult adds the returned image
 * or text as a movable view on top of the frame. The confirm/cancel footer then either flattens
 * the frame into the photo bitmap or drops the overlay. The flags isMovingPhoto and
 * isSetMovingZoomingRotatingTextView record what sits on the frame and decide which branch confirm
 * and cancel take.
 */
package com.dradario.TattooBooth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.am.pumper.Pumper;
import com.am.substrate.Substrate;
import com.dradario.TattooBooth.utils.BitmapFromViewLoader;
import com.dradario.TattooBooth.utils.EmailSender;
import com.dradario.TattooBooth.utils.ExternalStorageBitmapLoader;
import com.dradario.TattooBooth.utils.PhotoSaver;

import java.io.File;
import java.io.IOException;

public class PhotoEditActivity extends Activity {

	private static final String TAG = PhotoEditActivity.class.getName();

	/**
	 * These request codes are only compared with each other in onActivityResult, so they must stay
	 * distinct; their values mean nothing else here.
	 */
	private static final int ORN_CHOOSER_ACTIVITY_REQUEST_CODE = 600;
	private static final int STAFF_CHOOSER_ACTIVITY_REQUEST_CODE = 500;
	private static final int FUNNY_CHOOSER_ACTIVITY_REQUEST_CODE = 400;
	private static final int NATURE_CHOOSER_ACTIVITY_REQUEST_CODE = 200;
	private static final int CREATE_TEXT_ACTIVITY_REQUEST_CODE = 300;
	private static final int TRIBAL_CHOOSER_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * Key in this activity's private preferences marking that the touch helper has already been
	 * shown.
	 */
	private static final String IS_TOUCH_HELPER_DIALOG_SHOWN = "isTouchHelperDialogShown";

	/**
	 * Working bitmap. It is loaded in initPhotoImageView, replaced by confirm with a snapshot of
	 * the frame, and put back into the image view by cancel in move mode.
	 */
	private Bitmap photo;
	private ImageView photoToEditImageView;
	private Button showFloatingEditToolBar;
	private Button chooseStaffButton;
	private Button chooseNatureButton;
	private Button chooseTribalButton;
	private Button createTextButton;
	private Button movePhotoButton;
	private Button confirmButton;
	private Button cancelButton;
	private Button chooseSaveButton;
	private Button chooseFunnyButton;
	private FrameLayout photoEditFrameLayout;
	private MovingZoomingRotatingTextView movingZoomingRotatingTextView;
	private MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView;
	private boolean isShowFloatingToolBar;
	private boolean isMovingPhoto;
	/**
	 * Mirrors the floating bar's visibility. Every place that shows or hides the bar also writes
	 * this flag, so the toggle button stays in step.
	 */
	private boolean isVisibleImageEditingToolsFloatingBarLinearLayout;
	private Button sendToEmailButton;
	private LinearLayout imageEditingToolsFloatingBarLinearLayout;
	private RelativeLayout imageEditingToolsFooterRelativeLayout;
	private LinearLayout imageConfirmOrCancelOptionsFooterLinearLayout;
	private boolean isCreateTextModeEnabled;

	private boolean isMoveModeEnabled;
	/**
	 * Kept in a field because the media scanner reads it later, in onMediaScannerConnected, after
	 * the save handler has returned.
	 */
	private String mSavedImagePath;
	/**
	 * Only one scanner connection is kept; startScan disconnects the previous one before replacing
	 * it.
	 */
	private MediaScannerConnection conn;
	private ViewGroup amAdViewGroup;
	/**
	 * Passed to both Pumper.onStart and Pumper.onStop; both of its callbacks are empty.
	 */
	private ServiceConnection amUsageServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {

		}
	};
	/**
	 * True while a text overlay waits for confirm or cancel; those handlers check it before
	 * isMovingPhoto.
	 */
	private boolean isSetMovingZoomingRotatingTextView = false;
	/**
	 * Created along with the activity, so it uses the main looper and its posted runnables run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede building Substrate with the layout, since window features can't be
		// requested once the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Substrate amSubstrate = new Substrate(this, R.layout.photo_edit);
		amAdViewGroup = amSubstrate.getAdViewGroup();
		photoEditFrameLayout = (FrameLayout) findViewById(R.id.photo_frame_layout);
		imageEditingToolsFooterRelativeLayout = (RelativeLayout) findViewById(R.id.image_editing_tools_footer);
		imageEditingToolsFloatingBarLinearLayout = (LinearLayout) findViewById(R.id.floating_menu_tools_bar);
		initImageEditingToolsConfirmOrCancelOptionsFooter();
		// Fills photoToEditImageView, which the delayed move click below snapshots.
		initPhotoImageView();
		initShowFloatingEditToolBarButton();
		initChooseFunnyActivityButton();
		initChooseStaffActivityButton();
		initMovePhotoButton();
		initSendToEmailButton();
		initCreateTextButton();
		initChooseNatureActivityButton();
		initChooseTribalActivityButton();
		initSaveButton();
		// Clicks the move button after 500 ms, so the screen opens in move mode with the
		// confirm/cancel footer showing. It goes through the field, so onDestroy removes it too.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				movePhotoButton.performClick();
			}
		}, 500);
		/* When you create activity */
		Object amMBanner = Pumper.onCreate(this);
		Pumper.amMBannerStart(amMBanner, amAdViewGroup);
	}

	private void initChooseFunnyActivityButton() {
		chooseFunnyButton = (Button) findViewById(R.id.add_funny_button);
		chooseFunnyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The floating bar is hidden first so it is closed when this screen returns from
				// the chooser.
				hideEditingToolsBar();
				startFunnyChooserActivity();
			}
		});
	}

	private void startFunnyChooserActivity() {
		Intent funnyChooserActivity = new Intent(this, FunnyChooserActivity.class);
		startActivityForResult(funnyChooserActivity, FUNNY_CHOOSER_ACTIVITY_REQUEST_CODE);
	}

	private void initChooseStaffActivityButton() {
		chooseStaffButton = (Button) findViewById(R.id.add_staff_button);
		chooseStaffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideEditingToolsBar();
				startStaffChooserActivity();
			}
		});
	}

	private void startStaffChooserActivity() {
		Intent staffChooserActivity = new Intent(this, StaffChooserActivity.class);
		startActivityForResult(staffChooserActivity, STAFF_CHOOSER_ACTIVITY_REQUEST_CODE);
	}

	private void initShowFloatingEditToolBarButton() {
		showFloatingEditToolBar = (Button) findViewById(R.id.show_options_bar);
		showFloatingEditToolBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggle: with the flag false, a tap shows the bar and sets it true; the next tap
				// hides it again.
				if (isVisibleImageEditingToolsFloatingBarLinearLayout) {
					imageEditingToolsFloatingBarLinearLayout.setVisibility(View.GONE);
					isVisibleImageEditingToolsFloatingBarLinearLayout = false;
				} else {
					imageEditingToolsFloatingBarLinearLayout.setVisibility(View.VISIBLE);
					isVisibleImageEditingToolsFloatingBarLinearLayout = true;
				}
			}
		});
	}

	private void hideEditingToolsBar() {
		// Writes visibility and flag together, so the next toggle tap shows the bar.
		imageEditingToolsFloatingBarLinearLayout.setVisibility(View.GONE);
		isVisibleImageEditingToolsFloatingBarLinearLayout = false;
	}

	private void initMovePhotoButton() {
		movePhotoButton = (Button) findViewById(R.id.move_option_button);
		movePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The flag is written only once the delayed helper has actually opened, 3000
					// ms later. Closing the screen before then means the helper is shown again next time.
					final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
					boolean isTouchHelperDialogShown = preferences.getBoolean(IS_TOUCH_HELPER_DIALOG_SHOWN, false);
					if (!isTouchHelperDialogShown) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								showTouchHelperDialogActivity();
								SharedPreferences.Editor editor = preferences.edit();
								editor.putBoolean(IS_TOUCH_HELPER_DIALOG_SHOWN, true);
								editor.commit();
							}
						}, 3000);
					}
					// Snapshots the current photo and replaces every frame child,
					// photoToEditImageView included, with one movable view of it. Confirm or
					// cancel later puts photoToEditImageView back.
					Bitmap photo = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
					MovingZoomingRotatingPhotoView moveImageView = new MovingZoomingRotatingPhotoView(
							PhotoEditActivity.this, photo);
					photoEditFrameLayout.removeAllViews();
					photoEditFrameLayout.addView(moveImageView);
					isMovingPhoto = true;
					imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
					imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void showTouchHelperDialogActivity() {
		Intent touchHelperActivityIntent = new Intent(this, TouchHelperActivityDialog.class);
		startActivity(touchHelperActivityIntent);
	}

	private void initCreateTextButton() {
		createTextButton = (Button) findViewById(R.id.create_text_button);
		createTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startCreateTextActivity();
			}
		});
	}

	private void startCreateTextActivity() {
		Intent startCreateTextActivityIntent = new Intent(this, CreateTextActivity.class);
		startActivityForResult(startCreateTextActivityIntent, CREATE_TEXT_ACTIVITY_REQUEST_CODE);
	}

	private void initImageEditingToolsConfirmOrCancelOptionsFooter() {
		imageConfirmOrCancelOptionsFooterLinearLayout = (LinearLayout) findViewById(R.id.image_editing_confirm_or_cancel_options_footer);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.GONE);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.VISIBLE);
				// The frame is snapshotted before any overlay is removed, so the bitmap holds the
				// placed image, text or moved photo as currently drawn.
				photo = BitmapFromViewLoader.loadBitmapFromView(photoEditFrameLayout);
				// A text overlay is handled first. Otherwise isMovingPhoto chooses between
				// restoring the image view (move mode) and removing the last image overlay added.
				if (isSetMovingZoomingRotatingTextView) {
					photoEditFrameLayout.removeView(movingZoomingRotatingTextView);
					isSetMovingZoomingRotatingTextView = false;
				} else {
					if (isMovingPhoto) {
						photoEditFrameLayout.removeAllViews();
						photoEditFrameLayout.addView(photoToEditImageView);
						photoToEditImageView.setImageBitmap(photo);

					} else {
						photoEditFrameLayout.removeView(movingZoomingRotatingPhotoView);
					}
				}

				// Every branch ends with the snapshot in the image view, so the flattened result
				// becomes the base for the next edit.
				photoToEditImageView.setImageBitmap(photo);
			}
		});
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel takes no snapshot. The overlay is dropped and, in move mode, the image
				// view gets back the unchanged photo bitmap.
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.GONE);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.VISIBLE);
				if (isSetMovingZoomingRotatingTextView) {
					photoEditFrameLayout.removeView(movingZoomingRotatingTextView);
					isSetMovingZoomingRotatingTextView = false;
				} else {
					if (isMovingPhoto) {
						photoEditFrameLayout.removeAllViews();
						photoEditFrameLayout.addView(photoToEditImageView);
						photoToEditImageView.setImageBitmap(photo);
					} else {
						photoEditFrameLayout.removeView(movingZoomingRotatingPhotoView);
					}
				}
			}
		});
	}

	private void initChooseNatureActivityButton() {
		chooseNatureButton = (Button) findViewById(R.id.add_nature_button);
		chooseNatureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideEditingToolsBar();
				startNatureChooserActivity();
			}
		});
	}

	private void startNatureChooserActivity() {
		Intent natureChooserActivity = new Intent(this, NatureChooserActivity.class);
		startActivityForResult(natureChooserActivity, NATURE_CHOOSER_ACTIVITY_REQUEST_CODE);
	}

	private void initPhotoImageView() {
		photoToEditImageView = (ImageView) findViewById(R.id.photo);
		// The photo path arrives as the Main.PHOTO_PATH extra of the launching intent.
		String savedPhotoPath = getIntent().getExtras().getString(Main.PHOTO_PATH);
		if (savedPhotoPath == null) {
			finish();
		}
		photo = loadPhoto(savedPhotoPath);
		photoToEditImageView.setImageBitmap(photo);
	}

	private Bitmap loadPhoto(String photoPath) {
		// Decodes the file against the screen's pixel width and height. An IOException is rethrown
		// as a RuntimeException, so an unreadable file throws out of onCreate.
		ExternalStorageBitmapLoader externalStorageBitmapLoader = new ExternalStorageBitmapLoader();
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Log.i("Sides", dm.widthPixels + ":" + dm.heightPixels);
			return externalStorageBitmapLoader.load(photoPath, dm.widthPixels, dm.heightPixels);
		} catch (IOException e) {
			throw new RuntimeException("Can't load photo:" + e);
		}
	}

	private void initChooseTribalActivityButton() {
		chooseTribalButton = (Button) findViewById(R.id.add_tribal_button);
		chooseTribalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideEditingToolsBar();
				startTribalChooserActivity();
			}
		});
	}

	private void initSendToEmailButton() {
		sendToEmailButton = (Button) findViewById(R.id.send_to_email_button);
		sendToEmailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bitmap comes from photoToEditImageView, which holds the photo as last set by
				// confirm or at load.
				Bitmap resultingPhoto = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
				EmailSender emailSender;
				String errorMessage;
				try {
					// The snapshot is written to storage first, and the returned path is attached
					// as a file. A write failure shows the sdcard error toast and sends nothing.
					String savedPicturePath = PhotoSaver.save(PhotoEditActivity.this, resultingPhoto);
					emailSender = new EmailSender(PhotoEditActivity.this);
					emailSender.sendEmailWithFileAttach(new File(savedPicturePath));
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.sdcard_write_error);
					Toast.makeText(PhotoEditActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	private void startTribalChooserActivity() {
		Intent tribalChooserActivity = new Intent(this, TribalChooserActivity.class);
		startActivityForResult(tribalChooserActivity, TRIBAL_CHOOSER_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Each chooser returns a drawable resource id under its own key, read here through that
		// chooser's constant. Only RESULT_OK is handled, so backing out of a chooser changes
		// nothing.
		if (requestCode == TRIBAL_CHOOSER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The id is decoded from resources into a bitmap and laid over the frame. The
				// footer swap means the next step goes through confirm or cancel.
				int tribalImageID = data.getExtras().getInt(TribalChooserActivity.TRIBAL_IMAGE_ID);
				Bitmap tribalImage = BitmapFactory.decodeResource(getResources(), tribalImageID);
				movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, tribalImage);
				photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == NATURE_CHOOSER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				int natureImageID = data.getExtras().getInt(NatureChooserActivity.NATURE_IMAGE_ID);
				Bitmap natureImage = BitmapFactory.decodeResource(getResources(), natureImageID);
				movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, natureImage);
				photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == CREATE_TEXT_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String text = data.getExtras().getString(CreateTextActivity.TEXT);
				// Text overlays are tracked by their own flag, so confirm and cancel remove this
				// view rather than the last image overlay.
				movingZoomingRotatingTextView = new MovingZoomingRotatingTextView(PhotoEditActivity.this, text);
				photoEditFrameLayout.addView(movingZoomingRotatingTextView);
				isSetMovingZoomingRotatingTextView = true;
				imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == STAFF_CHOOSER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				int staffImageID = data.getExtras().getInt(StaffChooserActivity.STAFF_IMAGE_ID);
				Bitmap staffImage = BitmapFactory.decodeResource(getResources(), staffImageID);
				movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, staffImage);
				photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == FUNNY_CHOOSER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				int funnyImageID = data.getExtras().getInt(FunnyChooserActivity.FUNNY_IMAGE_ID);
				Bitmap funnyImage = BitmapFactory.decodeResource(getResources(), funnyImageID);
				movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, funnyImage);
				photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
				imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
				imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initSaveButton() {
		chooseSaveButton = (Button) findViewById(R.id.save_button);
		chooseSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap resultingPhoto = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
				String errorMessage;
				try {
					// The path is stored before scanning because startScan's callback reads it
					// from the field.
					mSavedImagePath = PhotoSaver.save(PhotoEditActivity.this, resultingPhoto);
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.sdcard_write_error);
					Toast.makeText(PhotoEditActivity.this, errorMessage, Toast.LENGTH_LONG).show();
					// On failure it returns early, so there is no success toast and no scan.
					return;
				}
				Toast.makeText(PhotoEditActivity.this, getString(R.string.saved_image), Toast.LENGTH_LONG).show();
				// Before KitKat, a media-mounted broadcast for the whole external storage root
				// triggers a rescan. Apps can't send that broadcast from KitKat on, so only the
				// saved file is scanned there.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
				} else {
					startScan();
				}
			}
		});
	}

	private void startScan() {
		// A second save before the first scan finishes drops the earlier connection, so at most
		// one stays open.
		if (conn != null) {
			conn.disconnect();
		}
		MediaScannerConnectionClient scannerClient = new MediaScannerConnectionClient() {
			public void onScanCompleted(String path, Uri uri) {
				// Disconnects once the single file has been scanned, leaving the field non-null
				// but unconnected.
				conn.disconnect();
			}

			public void onMediaScannerConnected() {
				try {
					// Runs only after connect() succeeds, which is why scanFile is called here and
					// not right after connect().
					conn.scanFile(mSavedImagePath, "image/*");
				} catch (IllegalStateException ex) {
					// can be safely ignored
				}
			}
		};
		conn = new MediaScannerConnection(this, scannerClient);
		conn.connect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same ordering as the chooser: Pumper after super when starting or resuming, before super
		// when pausing, stopping or being destroyed.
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

	public void onBackPressed() {
		Pumper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Drops both pending runnables, the delayed move click and the delayed helper launch, so
		// neither runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		Pumper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Pumper.onStart(this, amUsageServiceConnection);
	}
}
