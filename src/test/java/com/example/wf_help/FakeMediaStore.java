package com.example.wf_help;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store, as far as the picture screens use it: scanning a file gives it a
 * content URI (the camera intent's output), and a query of such a URI answers its _data column.
 */
public final class FakeMediaStore extends ContentProvider {

    private static final List<String> paths = new ArrayList<>();

    public static void register() {
        paths.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** A picture of the gallery, at that path. */
    public static Uri add(String path) {
        paths.add(path);
        return Uri.parse("content://media/external/images/media/" + paths.size());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // call takes arg as the file path being added and answers its new URI under
        // Intent.EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, add(arg));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
        // The last URI segment is the 1-based number add handed out, so the path sits at index n -
        // 1.
        cursor.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
