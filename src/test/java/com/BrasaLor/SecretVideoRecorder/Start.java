/*
 * A runner rather than a check: it starts every launcher activity of the app under Robolectric and
 * prints the texts and list items on each screen, plus the latest toast. It can first point the
 * save location at a given folder.
 */
package com.BrasaLor.SecretVideoRecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts each launcher activity and prints its screen's texts: mvn -q test -Dtest=Start [-Dvideos=DIR] */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// -Dvideos sets the save location before any activity reads it.
		if (System.getProperty("videos") != null) {
			// stored as the settings screen would
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("pref_save_location", System.getProperty("videos")).commit();
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
			// Idles the main looper so work posted during setup has run before the screen is
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + info.activityInfo.name);
			print(controller.get().getWindow().getDecorView());
			if (ShadowToast.shownToastCount() > 0) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				// Reset so that the next activity reports only its own toast.
				ShadowToast.reset();
			}
			controller.destroy();
		}
	}

	static void print(View view) {
		// AdapterView is checked before ViewGroup, so lists print their items rather than their
		// child rows. Buttons are TextViews and print too; other leaf views print nothing.
		if (view instanceof AdapterView) {
			for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++) {
				System.out.println("  - " + ((AdapterView<?>) view).getItemAtPosition(i));
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
