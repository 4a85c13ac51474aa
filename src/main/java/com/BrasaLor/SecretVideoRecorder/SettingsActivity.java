/*
 * Decides, from the location string and the persisted URI grants, whether a save location is read
 * as a document tree or as a file path.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;

public class SettingsActivity {

	/**
	 * true only for a document tree (content://) location the app holds a persisted permission for.
	 */
	public static boolean isSafAccessible(String location, Context context) {
		// Before Lollipop, and for plain paths, the grant check is skipped and false means file
		// access.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !location.startsWith("content://")) {
			return false;
		}
		Uri uri = Uri.parse(location);
		for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
			if (permission.getUri().equals(uri)) {
				return true;
			}
		}
		return false;
	}
}
