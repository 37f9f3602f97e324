/*
 * Tests the edit screen's own flow. The photo is decoded at reduced size. Move mode starts within
 * half a second, and the touch helper shows after a few seconds, on the first edit screen only.
 * The options button toggles the chooser bar. Confirm flattens an overlay into the photo, and
 * cancel drops it. Save and email write TattoBooth/picture.jpeg and show an error toast when
 * storage is read-only. Pixels and alpha of the shown bitmap stand in for looking at the screen.
 */
package com.dradario.TattooBooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PhotoEditTest extends AppTest {

    private static Bitmap shownPhoto(final ImageView photo) {
        // The photo view is expected to hold a BitmapDrawable; the cast throws otherwise.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void showsScaledPhotoThenMoveModeThenTouchHelperOnlyOnce() throws Exception {
        // 1280 x 1920 runs through the loader's halving: 1280 / 8 = 160 falls below 320, so sample
        // size 4 is kept, and 1920 / 4 = 480 still covers 470.
        final PhotoEditActivity edit = openEditScreen(1280, 1920);
        final ImageView photo = edit.findViewById(R.id.photo);

        // The 320 x 470 screen needs no more than a quarter of each side.
        assertEquals(320, shownPhoto(photo).getWidth());
        idle(500);
        assertTrue(overlay(edit) instanceof MovingZoomingRotatingPhotoView);
        assertEquals(View.VISIBLE, visibility(edit, R.id.image_editing_confirm_or_cancel_options_footer));
        assertEquals(View.GONE, visibility(edit, R.id.image_editing_tools_footer));
        // At 500 ms the helper dialog has not yet been started.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // 3000 more, 3500 in all, passes the helper's delay.
        idle(3000);
        startNext(edit, TouchHelperActivityDialog.class);

        // A second edit screen with the same intent. The helper is expected not to start again,
        // even after 3500 ms.
        final PhotoEditActivity again = Robolectric.buildActivity(PhotoEditActivity.class, edit.getIntent())
                .setup().get();
        idle(3500);
        assertTrue(overlay(again) instanceof MovingZoomingRotatingPhotoView);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void touchHelperClosesOnItsButton() throws Exception {
        // A small 40 x 30 photo is enough, since only the dialog is under test.
        final PhotoEditActivity edit = openEditScreen(40, 30);
        idle(3500);
        final TouchHelperActivityDialog helper = startNext(edit, TouchHelperActivityDialog.class);

        helper.findViewById(R.id.yes_i_know_button).performClick();

        assertTrue(helper.isFinishing());
    }

    @Test
    public void optionsButtonTogglesChooserBarAndChoosingHidesIt() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final View options = edit.findViewById(R.id.show_options_bar);

        // The bar starts hidden and each press of options flips it. A chooser button hides it as
        // well, even though that chooser is never answered here.
        assertEquals(View.GONE, visibility(edit, R.id.floating_menu_tools_bar));
        options.performClick();
        assertEquals(View.VISIBLE, visibility(edit, R.id.floating_menu_tools_bar));
        options.performClick();
        assertEquals(View.GONE, visibility(edit, R.id.floating_menu_tools_bar));
        options.performClick();
        edit.findViewById(R.id.add_nature_button).performClick();
        assertEquals(View.GONE, visibility(edit, R.id.floating_menu_tools_bar));
        options.performClick();
        assertEquals(View.VISIBLE, visibility(edit, R.id.floating_menu_tools_bar));
    }

    @Test
    public void confirmFlattensPictureIntoPhoto() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final ImageView photo = edit.findViewById(R.id.photo);
        choose(edit, R.id.add_tribal_button, TribalChooserActivity.class, R.id.tribal_images_gridview);
        // tribal30's colour at (32, 32) should end up in the photo's bitmap itself, not only in an
        // overlay view.
        final int tribal = BitmapFactory.decodeResource(edit.getResources(), R.drawable.tribal30).getPixel(32, 32);

        edit.findViewById(R.id.confirm_button).performClick();

        assertEquals(tribal, shownPhoto(photo).getPixel(32, 32));
        // Confirm takes the overlay view away, leaving the photo as the frame's only child.
        assertEquals(1, ((FrameLayout) edit.findViewById(R.id.photo_frame_layout)).getChildCount());
        assertEquals(View.VISIBLE, visibility(edit, R.id.image_editing_tools_footer));
        assertEquals(View.GONE, visibility(edit, R.id.image_editing_confirm_or_cancel_options_footer));
    }

    @Test
    public void confirmFlattensTextIntoPhoto() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final ImageView photo = edit.findViewById(R.id.photo);
        final Bitmap before = shownPhoto(photo);
        edit.findViewById(R.id.create_text_button).performClick();
        final Intent request = shadowOf(edit).getNextStartedActivity();
        // CreateTextActivity is never run here: the request intent itself carries TEXT back, with
        // RESULT_OK inherited from Activity.
        shadowOf(edit).receiveResult(request, PhotoEditActivity.RESULT_OK, request.putExtra(CreateTextActivity.TEXT, "Ink"));
        idle(0);

        edit.findViewById(R.id.confirm_button).performClick();

        assertFalse(before.sameAs(shownPhoto(photo)));
        // After confirm, the topmost view is the photo's ImageView again.
        assertTrue(overlay(edit) instanceof ImageView);
    }

    @Test
    public void confirmKeepsMovedPhotoAndCancelKeepsLastConfirmed() throws Exception {
        final PhotoEditActivity edit = openEditScreen(320, 480);
        final ImageView photo = edit.findViewById(R.id.photo);
        idle(500);
        final FrameLayout frame = edit.findViewById(R.id.photo_frame_layout);
        final int centreX = frame.getWidth() / 2;
        final int centreY = frame.getHeight() / 2;
        // Before any move, the blue photo is opaque at the frame's centre.
        assertEquals(255, Color.alpha(shownPhoto(photo).getPixel(centreX, centreY)));

        // In the opening move mode the photo itself is the movable overlay. Dragging it down by
        // the frame's height takes it out of view, so after confirm the centre is transparent.
        touch(overlay(edit), new float[]{10, 10}, new float[]{10, 10 + frame.getHeight()});
        edit.findViewById(R.id.confirm_button).performClick();
        assertEquals(0, Color.alpha(shownPhoto(photo).getPixel(centreX, centreY)));

        // A staff picture is added and then cancelled. (32, 32) stays transparent, so what remains
        // is the last confirmed, moved photo.
        choose(edit, R.id.add_staff_button, StaffChooserActivity.class, R.id.staff_images_gridview);
        edit.findViewById(R.id.cancel_button).performClick();
        assertEquals(0, Color.alpha(shownPhoto(photo).getPixel(32, 32)));
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void saveWritesEditedPictureAndScansIt() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final ImageView photo = edit.findViewById(R.id.photo);
        // The fixed location where the test expects save to write.
        final File saved = new File(Environment.getExternalStorageDirectory(), "TattoBooth/picture.jpeg");

        edit.findViewById(R.id.save_button).performClick();

        final Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved file is expected at the shown bitmap's width.
        assertEquals(shownPhoto(photo).getWidth(), picture.getWidth());
        assertEquals(edit.getString(R.string.saved_image), ShadowToast.getTextOfLatestToast());
        // The scanner calls the media store from a thread of its own.
        for (int wait = 0; wait < 100 && !MediaStoreProvider.files.contains(saved); wait++) {
            // Polls for up to 100 × 50 ms, five seconds, for MediaStoreProvider.call to register
            // the file.
            Thread.sleep(50);
        }
        assertTrue(MediaStoreProvider.files.contains(saved));
    }

    @Test
    public void saveAndEmailWithoutWritableStorageShowErrorOnly() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        // Switched to read-only after the screen is ready, so the photo was read before writing
        // became impossible.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);

        edit.findViewById(R.id.save_button).performClick();
        assertEquals(edit.getString(R.string.sdcard_write_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        edit.findViewById(R.id.send_to_email_button).performClick();
        assertEquals(edit.getString(R.string.sdcard_write_error), ShadowToast.getTextOfLatestToast());

        // No folder exists, so neither action created anything before finding storage unwritable.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "TattoBooth").exists());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void emailSendsSavedPictureWithSubject() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final ImageView photo = edit.findViewById(R.id.photo);

        edit.findViewById(R.id.send_to_email_button).performClick();

        // Email goes through a chooser that wraps the SEND intent EmailSender builds.
        final Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(edit.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        final Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(shownPhoto(photo).getWidth(), BitmapFactory.decodeFile(attached.getPath()).getWidth());
        assertTrue(attached.getPath().endsWith("TattoBooth/picture.jpeg"));
    }
}
