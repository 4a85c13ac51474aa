/*
 * Positive-button handler of the Pro offer dialog: it ignores the dialog and the button and only
 * calls the activity's openProPage.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.content.DialogInterface;

/**
 * The "Yes" of the Pro version dialog: opens the Pro version's store page.
 */
public class ProDialogClickListener implements DialogInterface.OnClickListener {

	Filesview_lollipop activity;

	public ProDialogClickListener(Filesview_lollipop activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openProPage();
	}
}
