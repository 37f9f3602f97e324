/*
 * Wraps a picture file in a send intent, with a subject read from string resources, and shows it
 * through a chooser. The held context resolves the strings and starts the activity.
 */
package com.dradario.TattooBooth.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradario.TattooBooth.R;

import java.io.File;

public class EmailSender {

    private final Context context;

    public EmailSender(final Context context) {
        this.context = context;
    }

    /**
     * Lets the user pick a mail app, with the file attached as a JPEG picture.
     */
    public void sendEmailWithFileAttach(final File file) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("image/jpeg");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_to_email)));
    }
}
