/*
 * Base class for the app's Robolectric tests. Before each test it marks external storage as
 * mounted and registers MediaStoreProvider under the media store authority. Its static helpers
 * build on one another: openEditScreen goes through Main's gallery pick to PhotoEditActivity,
 * readyEditScreen then cancels the opening move mode, and choose runs a chooser round trip back
 * into the editor. The touch helpers synthesise multi-finger gestures. The pixel helper reads what
 * a view draws, so tests can check overlays by colour.
 */
package com.dradario.TattooBooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dradario.TattooBooth.utils.BitmapFromViewLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Runs the app from Main under Robolectric; the tests play the camera, the gallery and the media
 * store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * This runs before every test in every subclass. Registering the provider runs its onCreate,
     * which empties the shared list, so media ids start again at 1 in each test.
     */
    @Before
    public void setUpHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    static void idle(final long millis) {
        // Runs main-looper tasks that fall due within the given time and moves the clock forward;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes a single-colour JPEG at quality 100 and closes the stream itself, so callers can pass
     * a freshly opened stream inline.
     */
    static void writePhoto(final OutputStream out, final int color, final int width, final int height)
            throws IOException {
        final Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    static int pixel(final View view, final int x, final int y) {
        // Draws the view into a new bitmap at its current size, so the view must be laid out and
        // x, y must lie inside it.
        return BitmapFromViewLoader.loadBitmapFromView(view).getPixel(x, y);
    }

    /**
     * Starts the activity that the given one asked for, checking its class.
     */
    static <T extends Activity> T startNext(final Activity from, final Class<T> activityClass) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one,
        // or null.
        final Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
        // setup() runs the create-to-resume lifecycle and makes the activity visible, so its views
        // are laid out before a test reads pixels.
        return Robolectric.buildActivity(activityClass, started).setup().get();
    }

    /**
     * Main, then Select a photo, answered by the gallery with a blue photo.
     */
    static PhotoEditActivity openEditScreen(final int width, final int height) throws IOException {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.select_a_photo_button).performClick();
        final Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The photo is registered with MediaStoreProvider, so the app can turn the returned
        // content Uri into this path through the _data query.
        final File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        file.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(file), Color.BLUE, width, height);
        final Uri picked = MediaStoreProvider.add(file);
        // Answers the gallery request with the content Uri, as a picker would. Main is then
        // expected to start the edit screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return startNext(main, PhotoEditActivity.class);
    }

    /**
     * The edit screen once its opening move mode is cancelled: the tools footer shows.
     */
    static PhotoEditActivity readyEditScreen() throws IOException {
        final PhotoEditActivity edit = openEditScreen(320, 480);
        // After 500 ms the delayed move mode has begun, which is when cancel_button becomes
        // usable.
        idle(500);
        edit.findViewById(R.id.cancel_button).performClick();
        return edit;
    }

    /**
     * Opens a chooser from the floating bar, taps the last picture of its grid and hands the
     * result back; returns the chooser.
     */
    static Activity choose(final PhotoEditActivity edit, final int buttonId, final Class<? extends Activity> chooser,
            final int gridId) {
        // The options button opens the floating bar that holds the chooser buttons pressed next.
        edit.findViewById(R.id.show_options_bar).performClick();
        edit.findViewById(buttonId).performClick();
        final Intent request = shadowOf(edit).getNextStartedActivity();
        final Activity chooserActivity = Robolectric.buildActivity(chooser, request).setup().get();
        final GridView grid = chooserActivity.findViewById(gridId);
        // The last cell is picked so that each category's test can compare against its
        // highest-numbered drawable.
        final int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, 0);
        // The two activities are not linked here, so the chooser's recorded result code and intent
        // are delivered to the editor by hand.
        shadowOf(edit).receiveResult(request, shadowOf(chooserActivity).getResultCode(),
                shadowOf(chooserActivity).getResultIntent());
        // Runs any work the editor posted while handling the result.
        idle(0);
        return chooserActivity;
    }

    static int visibility(final Activity activity, final int id) {
        return activity.findViewById(id).getVisibility();
    }

    static View overlay(final PhotoEditActivity edit) {
        final FrameLayout frame = edit.findViewById(R.id.photo_frame_layout);
        // The last child of the frame is the topmost view. With no overlay, that is the photo
        // itself.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Fingers down at the first positions, moved to the second, then lifted; each position is
     * x and y of every finger.
     */
    static void touch(final View view, final float[] from, final float[] to) {
        // from and to hold x, y pairs, one pair per finger, and must be the same length; two
        // fingers means four numbers.
        final int fingers = from.length / 2;
        dispatch(view, MotionEvent.ACTION_DOWN, 1, from);
        for (int finger = 1; finger < fingers; finger++) {
            // Each extra finger goes down with its index packed into the action, and the event
            // carries every finger down so far.
            dispatch(view, MotionEvent.ACTION_POINTER_DOWN | (finger << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    finger + 1, from);
        }
        // Moves in two equal steps, first halfway and then to the end; a finger going from -43 to
        // 32 passes through -5.5.
        for (int step = 1; step <= 2; step++) {
            final float[] at = new float[from.length];
            for (int i = 0; i < at.length; i++) {
                at[i] = from[i] + (to[i] - from[i]) * step / 2;
            }
            dispatch(view, MotionEvent.ACTION_MOVE, fingers, at);
        }
        // Lifts the extra fingers in reverse order at their final positions, so only finger 0
        // remains for ACTION_UP.
        for (int finger = fingers - 1; finger > 0; finger--) {
            dispatch(view, MotionEvent.ACTION_POINTER_UP | (finger << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    finger + 1, to);
        }
        dispatch(view, MotionEvent.ACTION_UP, 1, to);
        // Past the double-tap time, so that the next gesture is not taken for a quick scale.
        idle(400);
    }

    private static void dispatch(final View view, final int action, final int fingers, final float[] xy) {
        // Pointer ids equal finger indices, and coordinates are read from xy in pairs. The event
        // uses x and y precision 1 and no meta state, buttons, source or flags.
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int finger = 0; finger < fingers; finger++) {
            properties[finger] = new MotionEvent.PointerProperties();
            properties[finger].id = finger;
            coords[finger] = new MotionEvent.PointerCoords();
            coords[finger].x = xy[2 * finger];
            coords[finger].y = xy[2 * finger + 1];
        }
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0,
                0));
    }
}
