/*
 * Compares file names by last modified time, read once at construction from the document tree or
 * the plain folder into recordingTimes, so compare itself touches no storage.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders file names by their files' last modified time in the save location, oldest first.
 */
public class OldestFirstComparator implements Comparator<String> {

	HashMap<String, Long> recordingTimes = new HashMap<String, Long>();

	public OldestFirstComparator(Filesview_lollipop activity) {
		String location = activity.getSaveLocation();
		if (SettingsActivity.isSafAccessible(location, activity)) {
			for (DocumentFile file : DocumentFile.fromTreeUri(activity, Uri.parse(location)).listFiles()) {
				recordingTimes.put(file.getName(), file.lastModified());
			}
		}else {
			for (File file : new File(location).listFiles()) {
				recordingTimes.put(file.getName(), file.lastModified());
			}
		}
	}

	@Override
	public int compare(String first, String second) {
		// A name missing from that snapshot has no time and fails on unboxing. With b at 1000, c
		// at 2000 and a at 3000, the order is b, c, a.
		return Long.compare(recordingTimes.get(first), recordingTimes.get(second));
	}
}
