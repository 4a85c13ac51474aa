/*
 * Shows a full-screen help screen that runs a frame animation and starts a HelpAnimationTask bound
 * to this activity. updateButtons sets the camera and play images from the frontCamSelected and
 * playing flags, and onCameraToggle flips the shown camera label. The task is cancelled in
 * onDestroy if it is still running.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class KnowFeatures extends Activity {

	AnimationDrawable animation;
	ImageView frontCamImage, backCamImage, playPauseImage ;
	/**
	 * Read by updateButtons to choose between the "on" and "off" images.
	 */
	boolean frontCamSelected = true, playing = false;
	HelpAnimationTask helpTask;
	
	public void updateButtons() {
		// The front-camera state lights the next image and dims the previous one; the rear state
		// does the reverse.
		if (frontCamSelected) {
			frontCamImage
					.setImageDrawable(getResources().getDrawable(R.drawable.next_on));
			backCamImage.setImageDrawable(getResources().getDrawable(
					R.drawable.previous_off));
		} else {
			frontCamImage.setImageDrawable(getResources().getDrawable(
					R.drawable.next_off));
			backCamImage.setImageDrawable(getResources().getDrawable(
					R.drawable.previous_on));
		}
		
		if (playing) {
			playPauseImage.setImageDrawable(getResources().getDrawable(
					R.drawable.play_on));
		}else {
			playPauseImage.setImageDrawable(getResources().getDrawable(
					R.drawable.play_off));
		}
	}

	// Toggle camera 
			public void onCameraToggle(View v) {
				
				ToggleAnimation anim = new ToggleAnimation(v,v) ;
				v.startAnimation(anim);
				
				TextView currentCamera = findViewById(R.id.camerainuse);
				// Any text other than "Rear", ignoring case, becomes "Rear"; for example "Front"
				// becomes "Rear" and "Rear" becomes "Front".
				if (currentCamera.getText().toString().equalsIgnoreCase("Rear")) {
					currentCamera.setText("Front");
				}else {
					currentCamera.setText("Rear");
				}
				
			}
					
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView so the layout is drawn without the
		// status bar.
		getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		ImageView imageView = findViewById(R.id.imageView1);
		imageView.setBackgroundResource(R.drawable.animation);
		// The cast only works if R.drawable.animation is a frame animation.
		animation = (AnimationDrawable) imageView.getBackground();
		animation.start();
		
		frontCamImage = findViewById(R.id.frontcamhelp) ;
		backCamImage = findViewById(R.id.backcamhelp) ;
		playPauseImage = findViewById(R.id.play_pause_help) ;
		
		
		helpTask = new HelpAnimationTask(this);
		helpTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helpTask !=null) {
			// Only a running task is cancelled; cancel(true) also interrupts its background
			// thread, while a pending or finished task is left alone.
			if (helpTask.getStatus() == AsyncTask.Status.RUNNING) {
				helpTask.cancel(true);
			}
		}
	}
	
}
