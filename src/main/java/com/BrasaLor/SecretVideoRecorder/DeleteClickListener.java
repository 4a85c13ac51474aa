/*
 * Confirmed-delete dialog handler: it reads the name at the stored list position and removes that
 * file from the save location. It goes through DocumentFile when isSafAccessible accepts the
 * location, or through a plain File otherwise. Only on success does it remove the same index from
 * fileNames and refresh the adapter.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.widget.AdapterView;

import java.io.File;

/**
 * Deletes the video at the position from the save location and from the list.
 */
public class DeleteClickListener implements DialogInterface.OnClickListener {

	Filesview_lollipop activity;
	AdapterView<?> parent;
	int position;

	public DeleteClickListener(Filesview_lollipop activity, AdapterView<?> parent, int position) {
		this.activity = activity;
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = (String) parent.getItemAtPosition(position);
		String location = activity.getSaveLocation();
		boolean deleted;
		if (SettingsActivity.isSafAccessible(location, activity)) {
			deleted = DocumentFile.fromTreeUri(activity, Uri.parse(location)).findFile(name).delete();
		}else {
			deleted = new File(location, name).delete();
		}
		// A failed delete leaves the list as it was, so it still matches the folder.
		if (deleted) {
			activity.fileNames.remove(position);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
