/*
 * Checks that ExternalStorageBitmapLoader decodes a 40 by 30 red photo from external storage with
 * downsampling and throws IOException for bytes it cannot decode or storage it cannot read. The
 * storage state is switched between loads, so the steps must run in this order.
 */
package com.dradario.TattooBooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.os.Environment;

import com.dradario.TattooBooth.utils.ExternalStorageBitmapLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilsTest extends AppTest {

    @Test
    public void bitmapLoaderSamplesReadableStorageAndRefusesWhatItCantRead() throws Exception {
        final File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        writePhoto(new FileOutputStream(photo), Color.RED, 40, 30);
        final File notAPicture = new File(Environment.getExternalStorageDirectory(), "note.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        final ExternalStorageBitmapLoader loader = new ExternalStorageBitmapLoader();

        // This runs before any storage state is set, so the failure can only come from the file's
        // contents.
        assertThrows(IOException.class, () -> loader.load(notAPicture.getPath(), 10, 10));
        // Read-only storage must still count as readable for loading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Halved once: halving again would leave 7 rows, fewer than the 10 asked for.
        assertEquals(20, loader.load(photo.getPath(), 10, 10).getWidth());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The file that just loaded now fails, so this refusal comes from the unmounted state
        // alone.
        assertThrows(IOException.class, () -> loader.load(photo.getPath(), 10, 10));
    }
}
