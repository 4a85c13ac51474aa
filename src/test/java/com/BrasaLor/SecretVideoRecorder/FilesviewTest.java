/*
 * Robolectric tests of the Filesview_lollipop list, run against a real folder on emulated external
 * storage and, through the stub provider, against the same folder as a granted document tree.
 * @Before fills the folder, open() starts the activity, and the helpers drive taps, long presses,
 * menu choices and dialog buttons. Each test then checks the listed names, the started intents,
 * the toasts and the files left on disk.
 */
package com.BrasaLor.SecretVideoRecorder;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.android.externalstorage.ExternalStorageProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesviewTest {

	File folder = new File(Environment.getExternalStorageDirectory(), "SVideos");
	/**
	 * With the times set below, b is oldest and a newest. The .nomedia and notes.txt files and the
	 * sub.mp4 folder appear in neither list.
	 */
	List<String> newest = asList("a.mp4", "c.mp4", "b.mp4"), oldest = asList("b.mp4", "c.mp4", "a.mp4");
	int granted = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
	Filesview_lollipop activity;
	ListView list;
	Menu menu;

	@Before
	public void videos() throws Exception {
		// A folder with a video name, which the listing must leave out.
		new File(folder, "sub.mp4").mkdirs();
		String[] names = {"b.mp4", "c.mp4", "a.mp4", ".nomedia", "notes.txt"};
		for (int i = 0; i < names.length; i++) {
			new File(folder, names[i]).createNewFile();
			// Times run from 1000 to 5000 ms in array order, giving b 1000, c 2000 and a 3000.
			new File(folder, names[i]).setLastModified(1000 * (i + 1));
		}
	}

	// onCreateOptionsMenu fills a menu of the test's own
	void open() {
		activity = Robolectric.buildActivity(Filesview_lollipop.class).setup().get();
		list = activity.findViewById(R.id.fileslist);
		menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
	}

	List<Object> listed() {
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(list.getItemAtPosition(i));
		}
		return names;
	}

	String path() {
		return ((TextView) activity.findViewById(R.id.path)).getText().toString();
	}

	void select(int item) {
		activity.onOptionsItemSelected(menu.findItem(item));
	}

	boolean longPress(int position) {
		// Calls the listener directly with a null view and the position as id; its return value
		// tells whether the press was handled.
		return list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	void answer(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		// Runs the work the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent viewed(int position) {
		list.performItemClick(null, position, position);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Open Video Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view;
	}

	/**
	 * Deletes every entry, including the empty sub.mp4 folder, so SVideos itself can be deleted
	 * afterwards.
	 */
	void empty() {
		for (File file : folder.listFiles()) {
			file.delete();
		}
	}

	// the SVideos folder as a document tree that the app holds a permission for
	Uri tree() {
		Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
		Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:SVideos");
		// Stores the tree as the save location, plus a display path that the path view shows
		// instead of the URI.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_save_location", tree.toString())
				.putString("pref_save_location_path_lollipop", "Internal/SVideos").commit();
		// Without this grant, isSafAccessible rejects the tree and the app falls back to file
		// paths.
		RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, granted);
		return tree;
	}

	@Test
	public void listsTheVideosNewestFirst() {
		open();
		assertEquals(folder.getPath(), path());
		assertEquals(newest, listed());
	}

	@Test
	public void emptyOrMissingFolder() {
		empty();
		open();
		// An empty folder lists one placeholder that taps and long presses ignore: no intent
		// starts, no dialog opens, and the long press reports unhandled.
		assertEquals(asList("No Files Found"), listed());
		list.performItemClick(null, 0, 0);
		assertFalse(longPress(0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		folder.delete();
		open();
		assertEquals("Folder not yet created", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensTheVideoInAChooser() {
		open();
		Intent view = viewed(0);
		assertEquals(Uri.fromFile(new File(folder, "a.mp4")), view.getData());
		assertEquals("video/mp4", view.getType());
	}

	@Test
	public void longPressDeletesOnlyOnYes() {
		open();
		// Position 1 of a, c, b is c.mp4; the first answer is No, which keeps the file.
		assertTrue(longPress(1));
		answer("Confirm delete", BUTTON_NEGATIVE);
		assertTrue(new File(folder, "c.mp4").exists());
		longPress(1);
		answer("Confirm delete", BUTTON_POSITIVE);
		assertFalse(new File(folder, "c.mp4").exists());
		// Only Yes deletes; the entry leaves the list while a and b keep their order.
		assertEquals(asList("a.mp4", "b.mp4"), listed());
	}

	@Test
	public void sortMenuReordersAndIsRemembered() {
		open();
		assertTrue(menu.findItem(R.id.rec_first).isChecked());
		select(R.id.rec_last);
		assertEquals(oldest, listed());
		assertFalse(menu.findItem(R.id.rec_first).isChecked());
		// Reopening keeps the oldest-first order and its checked item, so the choice is stored
		// beyond the activity.
		open();
		assertEquals(oldest, listed());
		assertTrue(menu.findItem(R.id.rec_last).isChecked());
		select(R.id.rec_first);
		assertEquals(newest, listed());
		assertFalse(menu.findItem(R.id.rec_last).isChecked());
	}

	@Test
	public void deleteAllOnlyOffersThePro() {
		open();
		select(R.id.deleteall);
		answer("Feature only in Pro version", BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		select(R.id.deleteall);
		answer("Feature only in Pro version", BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.SecretVideoRecorderPro",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Five files plus the sub.mp4 folder remain, so neither answer deleted anything.
		assertEquals(6, folder.list().length);
	}

	@Test
	public void listsADocumentTree() {
		tree();
		open();
		assertEquals("Internal/SVideos", path());
		assertEquals(newest, listed());
	}

	@Test
	public void documentTreeOpensSortsDeletesAndNeedsPermission() {
		Uri tree = tree();
		open();
		Intent view = viewed(0);
		// In a tree, a tap opens a document URI under that tree and grants the viewer read access
		// only.
		assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:SVideos/a.mp4"), view.getData());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
		select(R.id.rec_last);
		assertEquals(oldest, listed());
		longPress(1);
		answer("Confirm delete", BUTTON_POSITIVE);
		// Oldest first is b, c, a, so position 1 removes c.
		assertEquals(asList("b.mp4", "a.mp4"), listed());
		empty();
		open();
		assertEquals(asList("No Files Found"), listed());
		RuntimeEnvironment.getApplication().getContentResolver().releasePersistableUriPermission(tree, granted);
		// Once the grant is released, the location is used as a plain path: the raw URI becomes
		// the shown path and the folder counts as missing.
		open();
		assertEquals(tree.toString(), path());
		assertEquals("Folder not yet created", ShadowToast.getTextOfLatestToast());
	}
}
