package com.peldenix.parents.post;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as these tests need it (Robolectric's has no scan_file): the gallery's pictures and videos
 * with their paths, and scan_file, which Android 15 calls for a camera intent's file:// output.
 */
public class Media extends ContentProvider {
	private final List<File> files = new ArrayList<>();

	static Media install() {
		return Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** Puts file in the gallery and returns its content uri. */
	Uri add(File file) {
		files.add(file);
		return ContentUris.withAppendedId(file.getName().endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
	}

	/** The file behind an item's content uri (what the camera writes). */
	File file(Uri uri) {
		return files.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
		for (File f : files) {
			if (uri.getLastPathSegment().matches("\\d+") ? f.equals(file(uri)) : uri.getPath().contains("/video/") == f.getName().endsWith(".mp4")) {
				cursor.addRow(new Object[] {f.getPath()});
			}
		}
		return cursor;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) out.putParcelable("android.intent.extra.STREAM", add(new File(arg)));
		return out;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
