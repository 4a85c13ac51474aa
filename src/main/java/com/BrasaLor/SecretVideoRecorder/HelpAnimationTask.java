/*
 * Drives the KnowFeatures help demo: a background loop sleeps one second and publishes a step
 * until it is cancelled or interrupted. Each step runs on the UI thread, flips one flag and lets
 * updateButtons redraw.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.os.AsyncTask;

/**
 * Until cancelled, each step flips KnowFeatures' camera, then its playing state, and redraws.
 */
public class HelpAnimationTask extends AsyncTask<Void, Void, Void> {

	KnowFeatures activity;
	int step = 0;

	public HelpAnimationTask(KnowFeatures activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (!isCancelled()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			publishProgress();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// Even steps flip the camera and odd steps flip playing: step 0 camera, step 1 playing,
		// step 2 camera.
		if (step++ % 2 == 0) {
			activity.frontCamSelected = !activity.frontCamSelected;
		}else {
			activity.playing = !activity.playing;
		}
		activity.updateButtons();
	}
}
