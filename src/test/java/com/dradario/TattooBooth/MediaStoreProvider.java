/*
 * Backs the media store authority in tests with one static list that the provider and the tests
 * share. insert, call and add each append a file and return a Uri whose id is its one-based
 * position. openFile and query map that id back to the file. update reports one row changed and
 * delete none, and neither touches the list.
 */
package com.dradario.TattooBooth;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the host's media store in tests: each picture it knows is a file, numbered in the order
 * it came (inserted, scanned or added by a test), whose path a query answers in the _data column.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Static so that tests can read it without the provider instance, and synchronized because the
     * media scanner adds from its own thread while a test polls contains.
     */
    static final List<File> files = Collections.synchronizedList(new ArrayList<>());

    static Uri add(final File file) {
        files.add(file);
        // The id is the list size after adding, so the third file gets .../media/3.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    static File fileOf(final Uri uri) {
        // Id n maps to index n - 1; an id beyond the list throws IndexOutOfBoundsException.
        return files.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public boolean onCreate() {
        // setUpHost registers a new provider for each test, so clearing here restarts numbering at
        // 1.
        files.clear();
        return true;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        // Names the file after the id it is about to get, e.g. Pictures/1.jpg on the first insert.
        // A write-mode openFile creates it.
        return add(new File(folder, (files.size() + 1) + ".jpg"));
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // parseMode turns "r", "w" and the like into flags; "w" includes create and truncate.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
            final String sortOrder) {
        // Returns one row holding the file's path in the _data column, whatever projection,
        // selection or order is asked for.
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
        cursor.addRow(new Object[]{fileOf(uri).getPath()});
        return cursor;
    }

    /**
     * The scan call: the file gets a content Uri.
     */
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        final Bundle out = new Bundle();
        // arg is taken as a file path whatever the method name is, and the new Uri comes back
        // under EXTRA_STREAM.
        out.putParcelable(android.content.Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
        // Reports one row changed, but nothing in values is stored.
        return 1;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] args) {
        // Nothing is removed, so ids already handed out keep their files.
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }
}
