/*
 * Covers overlays on the edit screen. It checks each of the four picture choosers, backing out of
 * a chooser, the text creator, and drag, pinch and twist gestures on a picked picture. Most tests
 * pick the last picture of a grid and compare overlay pixels with the drawable's own pixel, so
 * they depend on where each test picture is opaque or transparent. Every gesture goes through
 * touch, which waits 400 ms afterwards.
 */
package com.dradario.TattooBooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OverlayTest extends AppTest {

    /**
     * Shared setup and check. Starting from a ready edit screen, it chooses the last picture and
     * verifies the grid count, the finished chooser, a picture overlay matching lastPicture at
     * (32, 32) and the swapped footers. It returns the editor so that gestures can follow.
     */
    private static PhotoEditActivity assertLastPictureLiesOverPhoto(final int buttonId,
            final Class<? extends Activity> chooser, final int gridId, final int count, final int lastPicture)
            throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        final Activity chooserActivity = choose(edit, buttonId, chooser, gridId);

        assertEquals(count, ((GridView) chooserActivity.findViewById(gridId)).getAdapter().getCount());
        assertTrue(chooserActivity.isFinishing());
        assertTrue(overlay(edit) instanceof MovingZoomingRotatingPhotoView);
        // Decoding the drawable gives the colour the overlay should show at the same spot before
        // any gesture moves it.
        final int colour = BitmapFactory.decodeResource(edit.getResources(), lastPicture).getPixel(32, 32);
        assertEquals(colour, pixel(overlay(edit), 32, 32));
        assertEquals(View.GONE, visibility(edit, R.id.image_editing_tools_footer));
        assertEquals(View.VISIBLE, visibility(edit, R.id.image_editing_confirm_or_cancel_options_footer));
        return edit;
    }

    @Test
    public void tribalPictureLiesOverPhoto() throws Exception {
        assertLastPictureLiesOverPhoto(R.id.add_tribal_button, TribalChooserActivity.class,
                R.id.tribal_images_gridview, 30, R.drawable.tribal30);
    }

    @Test
    public void naturePictureLiesOverPhoto() throws Exception {
        assertLastPictureLiesOverPhoto(R.id.add_nature_button, NatureChooserActivity.class,
                R.id.nature_images_gridview, 30, R.drawable.nature30);
    }

    @Test
    public void funnyPictureLiesOverPhoto() throws Exception {
        assertLastPictureLiesOverPhoto(R.id.add_funny_button, FunnyChooserActivity.class,
                R.id.funny_images_gridview, 30, R.drawable.funny30);
    }

    @Test
    public void staffPictureLiesOverPhoto() throws Exception {
        assertLastPictureLiesOverPhoto(R.id.add_staff_button, StaffChooserActivity.class,
                R.id.staff_images_gridview, 27, R.drawable.staff27);
    }

    @Test
    public void backingOutOfChooserChangesNothing() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        edit.findViewById(R.id.show_options_bar).performClick();
        edit.findViewById(R.id.add_tribal_button).performClick();
        final Intent request = shadowOf(edit).getNextStartedActivity();
        final TribalChooserActivity chooser = Robolectric.buildActivity(TribalChooserActivity.class, request)
                .setup().get();

        // Backing out leaves the chooser's default result, a cancel with no intent, which the
        // editor must ignore.
        chooser.onBackPressed();
        shadowOf(edit).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        assertTrue(chooser.isFinishing());
        // A single child means only the photo is left and no overlay was added.
        assertEquals(1, ((FrameLayout) edit.findViewById(R.id.photo_frame_layout)).getChildCount());
        assertEquals(View.VISIBLE, visibility(edit, R.id.image_editing_tools_footer));
    }

    @Test
    public void textMustNotBeEmptyAndLiesOverPhoto() throws Exception {
        final PhotoEditActivity edit = readyEditScreen();
        edit.findViewById(R.id.create_text_button).performClick();
        final Intent request = shadowOf(edit).getNextStartedActivity();
        final CreateTextActivity createText = Robolectric.buildActivity(CreateTextActivity.class, request)
                .setup().get();

        // First press with the field still empty: a toast is shown and the activity stays open.
        createText.findViewById(R.id.show_result_button).performClick();
        assertEquals(createText.getString(R.string.cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(createText.isFinishing());
        ((EditText) createText.findViewById(R.id.edit_text)).setText("Ink");
        createText.findViewById(R.id.show_result_button).performClick();
        assertTrue(createText.isFinishing());
        shadowOf(edit).receiveResult(request, shadowOf(createText).getResultCode(),
                shadowOf(createText).getResultIntent());

        assertTrue(overlay(edit) instanceof MovingZoomingRotatingTextView);
        assertEquals(View.VISIBLE, visibility(edit, R.id.image_editing_confirm_or_cancel_options_footer));

        // A twist alone asks for a redraw, so the turned text shows at once.
        shadowOf(overlay(edit)).clearWasInvalidated();
        // Both fingers start 150 apart on the horizontal line through (32, 32) and end 150 apart
        // on the vertical one. The span is unchanged, so only the angle changes, by a quarter
        // turn.
        touch(overlay(edit), new float[]{-43, 32, 107, 32}, new float[]{32, -43, 32, 107});
        assertTrue(shadowOf(overlay(edit)).wasInvalidated());
    }

    @Test
    public void dragMovesOverlay() throws Exception {
        final PhotoEditActivity edit = assertLastPictureLiesOverPhoto(R.id.add_tribal_button,
                TribalChooserActivity.class, R.id.tribal_images_gridview, 30, R.drawable.tribal30);
        final int colour = pixel(overlay(edit), 32, 32);

        // One finger moves from (32, 32) to (132, 82), which should shift the overlay 100 right
        // and 50 down.
        touch(overlay(edit), new float[]{32, 32}, new float[]{132, 82});

        assertEquals(colour, pixel(overlay(edit), 132, 82));
        assertEquals(0, Color.alpha(pixel(overlay(edit), 32, 32)));
        ((MovingZoomingRotatingPhotoView) overlay(edit)).onResetLocation();
        assertEquals(colour, pixel(overlay(edit), 32, 32));
    }

    @Test
    public void pinchScalesOverlayUpToFiveTimes() throws Exception {
        final PhotoEditActivity edit = assertLastPictureLiesOverPhoto(R.id.add_tribal_button,
                TribalChooserActivity.class, R.id.tribal_images_gridview, 30, R.drawable.tribal30);
        final int colour = pixel(overlay(edit), 32, 32);
        // Both finger pairs are centred on x = 32, so the circle stays centred there. The spans
        // are 300 apart and 6000 apart.
        final float[] close = {-118, 32, 182, 32};
        final float[] apart = {-2968, 32, 3032, 32};

        // The circle's radius is 30: each spread scales it by 6000 / 3150 about its centre.
        assertEquals(0, Color.alpha(pixel(overlay(edit), 32 + 50, 32)));
        // touch moves through a halfway span of 3150 before reaching 6000, which gives the 6000 /
        // 3150 ratio, about 1.905.
        touch(overlay(edit), close, apart);
        // After one spread the radius is 30 × 1.905 ≈ 57, so an offset of 50 now falls inside the
        // circle.
        assertEquals(colour, pixel(overlay(edit), 32 + 50, 32));
        touch(overlay(edit), close, apart);
        touch(overlay(edit), close, apart);
        // Unlimited, three spreads would give 30 × 1.905³ ≈ 207 and cover offset 170. Transparency
        // there shows the scale stopped at 5, a radius of 150, which still covers 140.
        assertEquals(colour, pixel(overlay(edit), 32 + 140, 32));
        assertEquals(0, Color.alpha(pixel(overlay(edit), 32 + 170, 32)));
    }

    @Test
    public void twistTurnsOverlayTheWayTheFingersTurn() throws Exception {
        final PhotoEditActivity edit = assertLastPictureLiesOverPhoto(R.id.add_funny_button,
                FunnyChooserActivity.class, R.id.funny_images_gridview, 30, R.drawable.funny30);
        final int colour = pixel(overlay(edit), 32, 32);
        // Before the turn, (6, 40) lies outside the picture and reads as fully transparent.
        assertEquals(0, Color.alpha(pixel(overlay(edit), 6, 40)));

        // A quarter turn clockwise, fingers closer than a pinch needs: the triangle's apex, up
        // at first, points right, and its base lies on the left.
        touch(overlay(edit), new float[]{-43, 32, 107, 32}, new float[]{32, -43, 32, 107});

        assertEquals(colour, pixel(overlay(edit), 6, 40));
        assertEquals(0, Color.alpha(pixel(overlay(edit), 58, 20)));
    }
}
