/*
 * Checks Main's two ways into the editor. Its two buttons show; a captured photo sent to the
 * media-store output Uri leads to the edit screen; a cancelled capture starts nothing; and a
 * gallery pick passes its file path on. A further test inflates every layout in R.layout.
 */
package com.dradario.TattooBooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;

public class MainTest extends AppTest {

    @Test
    public void showsTakeAndSelectButtons() {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();

        final Button take = main.findViewById(R.id.take_a_photo_button);
        final Button select = main.findViewById(R.id.select_a_photo_button);
        assertEquals(main.getString(R.string.take_a_photo), take.getText().toString());
        assertEquals(main.getString(R.string.select_a_photo), select.getText().toString());
        assertTrue(take.isShown() && select.isShown());
    }

    @Test
    public void everyLayoutInflatesThroughItsId() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Reads every constant of R.layout by reflection, so a new layout is covered without
        // changing this test.
        for (final Field layout : R.layout.class.getFields()) {
            assertNotNull(LayoutInflater.from(main).inflate(layout.getInt(null), null));
        }
    }

    @Test
    public void takenPhotoGoesToMediaStoreAndOpensEditScreen() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.take_a_photo_button).performClick();

        final Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // fileOf resolves this Uri, so the output target comes from MediaStoreProvider; the test
        // plays the camera by writing a red photo through the resolver.
        final Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        final File captured = MediaStoreProvider.fileOf(output);
        writePhoto(main.getContentResolver().openOutputStream(output), Color.RED, 40, 30);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        final PhotoEditActivity edit = startNext(main, PhotoEditActivity.class);
        final String stored = edit.getIntent().getStringExtra(Main.PHOTO_PATH);
        // The editor is expected to get the second media-store entry, not the capture target, and
        // that target must be gone afterwards.
        assertEquals(MediaStoreProvider.fileOf(Uri.parse("content://media/external/images/media/2")).getPath(), stored);
        assertTrue(new File(stored).length() > 0);
        assertFalse(captured.exists());
    }

    @Test
    public void cancelledCaptureOpensNothing() {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.take_a_photo_button).performClick();

        // A cancelled result with no data, the same as a camera closed without a shot.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                Activity.RESULT_CANCELED, null);

        // The capture request was consumed above, so null here means nothing else was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void selectedPhotoOpensEditScreenWithItsPath() throws Exception {
        final PhotoEditActivity edit = openEditScreen(40, 30);

        // This path comes back from the provider's _data query for the picked Uri.
        assertTrue(edit.getIntent().getStringExtra(Main.PHOTO_PATH).endsWith("DCIM/picked.jpg"));
        assertEquals(View.VISIBLE, visibility(edit, R.id.photo));
    }
}
