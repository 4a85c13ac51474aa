/*
 * Robolectric tests of KnowFeatures covering the running help animation at start, the steps of its
 * HelpAnimationTask, the camera toggle, and that destroying the activity stops the steps.
 */
package com.BrasaLor.SecretVideoRecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KnowFeaturesTest {

	/**
	 * Built and set up anew for each test, since JUnit creates a fresh instance for every test
	 * method.
	 */
	ActivityController<KnowFeatures> controller = Robolectric.buildActivity(KnowFeatures.class).setup();
	KnowFeatures activity = controller.get();

	@After
	public void close() {
		// leavingStopsTheTask destroys the activity itself, so destroy runs here only for tests
		// that left it alive.
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	void awaitSteps(int steps) throws InterruptedException {
		// Polls up to 60 times at 100 ms, idling the main looper so the posted onProgressUpdate
		// runs and raises step. It returns early once step reaches the target.
		for (int i = 0; i < 60 && activity.helpTask.step < steps; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	int shown(int id) {
		// Returns the resource id the ImageView's drawable was created from, so the test can tell
		// on and off images apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensAnimatedAndStepsThroughTheButtons() throws Exception {
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.imageView1).getBackground()).isRunning());
		awaitSteps(1);
		// Step 0 flipped only the camera, so the front button is off, the back button on and play
		// still off.
		assertEquals(R.drawable.next_off, shown(R.id.frontcamhelp));
		assertEquals(R.drawable.previous_on, shown(R.id.backcamhelp));
		assertEquals(R.drawable.play_off, shown(R.id.play_pause_help));
		awaitSteps(2);
		assertEquals(R.drawable.play_on, shown(R.id.play_pause_help));
	}

	@Test
	public void cameraToggleTurnsAndSwitchesTheText() {
		TextView camera = activity.findViewById(R.id.camerainuse);
		View toggle = activity.findViewById(R.id.cameratoggle);
		toggle.performClick();
		assertEquals("Front", camera.getText().toString());
		assertTrue(toggle.getAnimation() instanceof ToggleAnimation);
		toggle.performClick();
		assertEquals("Rear", camera.getText().toString());
	}

	@Test
	public void leavingStopsTheTask() throws Exception {
		awaitSteps(1);
		controller.destroy();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.next_off, shown(R.id.frontcamhelp));
	}
}
