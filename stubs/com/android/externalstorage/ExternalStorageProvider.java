/*
 * Stand-in for Android's document provider com.android.externalstorage.documents: serves external
 * storage's folders ("primary:SVideos/a.mp4" is SVideos/a.mp4 there) to DocumentFile.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.net.URLConnection;

public class ExternalStorageProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.externalstorage.documents";

	static File file(String documentId) {
		return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String documentId = DocumentsContract.getDocumentId(uri);
		boolean children = "children".equals(uri.getLastPathSegment());
		File[] files = children ? file(documentId).listFiles() : new File[] {file(documentId)};
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].exists()) {
				cursor.newRow()
						.add(Document.COLUMN_DOCUMENT_ID, children ? documentId + "/" + files[i].getName() : documentId)
						.add(Document.COLUMN_DISPLAY_NAME, files[i].getName())
						.add(Document.COLUMN_MIME_TYPE, files[i].isDirectory() ? Document.MIME_TYPE_DIR
								: URLConnection.guessContentTypeFromName(files[i].getName()))
						.add(Document.COLUMN_LAST_MODIFIED, files[i].lastModified());
			}
		}
		return cursor;
	}

	/** DocumentsContract.deleteDocument */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Uri uri = extras.getParcelable("uri");
		// Only deleteDocument is served here; the platform's documents provider also answers other
		// DocumentsContract calls, such as create and rename.
		if (!method.equals("android:deleteDocument") || !file(DocumentsContract.getDocumentId(uri)).delete()) {
			throw new UnsupportedOperationException("Cannot " + method + " " + uri);
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, whereas the platform provider returns the document's MIME type.
		return null;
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
