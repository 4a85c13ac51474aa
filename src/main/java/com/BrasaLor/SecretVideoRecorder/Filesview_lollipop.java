/*
 * Lists the .mp4 videos in the saved recording location and lets the user play, delete or reorder
 * them. The location string from preferences decides the path: when
 * SettingsActivity.isSafAccessible accepts it, it is parsed as a document tree URI and read
 * through DocumentFile, otherwise it is used as a plain folder path. In onCreate, loadFiles fills
 * fileNames, sortFiles orders it in place and populateList binds it to the ListView. The
 * ListView's item listeners are set only in populateList. The menu's sort choice is stored under
 * pref_sort_rec_first and reapplied on the next load.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Filesview_lollipop extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	
	Context context = this;
	ArrayAdapter adapter = null;
	/**
	 * Holds only names ending in ".mp4", or the single placeholder "No Files Found", so a real
	 * entry can never match the placeholder checks.
	 */
	List fileNames;
	private SharedPreferences.Editor editor;
	SharedPreferences prefs ;
	private Menu optionsMenu;
	/**
	 * Default subfolder under external storage when no save location is stored.
	 */
	String folderName = "SVideos" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files);
		initPrefs();
		TextView locationNameView = findViewById(R.id.path) ;
		// The same fallback path is rebuilt in several methods; getSaveLocation returns the same
		// value.
		String SVideosPathOld = prefs.getString("pref_save_location", Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName);
		if (SettingsActivity.isSafAccessible(SVideosPathOld,context) ) {
			// A tree URI is not readable as a folder name, so a separately stored display path is
			// shown instead.
			locationNameView.setText(prefs.getString("pref_save_location_path_lollipop", Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName));
		}else{
			locationNameView.setText(SVideosPathOld);
		}
		
		loadFiles();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		// The list shows this text when no video was found, so a click on it has nothing to open.
		if (name.equalsIgnoreCase("No Files Found")) {
			// ignore if user clicks on "no files found"
		} else {
			
		        
			String SVideosPathOld = prefs.getString("pref_save_location", Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName);
			if (SettingsActivity.isSafAccessible(SVideosPathOld,context) ) {

				DocumentFile requiredDocument = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(SVideosPathOld));
				// Looks the document up by its display name within the tree.
				requiredDocument = requiredDocument.findFile(name);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(requiredDocument.getUri());
				// Lets the chosen player read the document URI, which it could not open otherwise.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				try{
					context.startActivity(Intent.createChooser(intent, "Open Video Using"));
				}catch(Exception e){
					Toast.makeText(context,"Video Player Not found", Toast.LENGTH_LONG).show();
				}
			}else{
				// A plain location is joined to the file name with "/" and opened as a file URI.
				openVideo(SVideosPathOld+"/"+name);
			}
		}

	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press shows a confirmation dialog, and DeleteClickListener receives the list and
		// position to act on.
		String name = (String) parent.getItemAtPosition(position);
		if (name.equalsIgnoreCase("No Files Found")) {
			// ignore if user clicks on "no files found"
			return false ;
		} else {
			new AlertDialog.Builder(context)
			.setTitle("Confirm delete")
			.setMessage("Delete video \n" + parent.getItemAtPosition(position) + " ?")
			.setPositiveButton("Yes", new DeleteClickListener(this, parent, position))
			.setNegativeButton("No", null)
			.show();
			// Returning true consumes the press, so no ordinary click follows it.
			return true;
		}
		
	}


	private void openVideo(String nameAndPath) {
        Intent intent = new Intent();
        intent.setAction( Intent.ACTION_VIEW);
        // The explicit MIME type lets the chooser offer video players for a file URI.
        intent.setDataAndType(Uri.fromFile(new File(nameAndPath)),"video/mp4");
        try{
        context.startActivity(Intent.createChooser(intent, "Open Video Using"));
        }catch(Exception e){
        	// startActivity throws when no activity can handle the intent, so the failure becomes
        	// a toast instead of a crash.
        	Toast.makeText(context,"Video Player Not found", Toast.LENGTH_LONG).show();
        }


	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.selectall, menu);
		// With no stored value the default is true, so "recent first" starts checked.
		if (prefs.getBoolean("pref_sort_rec_first", true)) {
			menu.findItem(R.id.rec_first).setChecked(true);
			menu.findItem(R.id.rec_last).setChecked(false);
		}else {
			menu.findItem(R.id.rec_first).setChecked(false);
			menu.findItem(R.id.rec_last).setChecked(true);
		}
		// Kept so onOptionsItemSelected can uncheck the other sort item.
		optionsMenu = menu ;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.deleteall:
			// "Delete all" only offers the Pro version here.
			showProDialog();
			break;
		case R.id.rec_first:
			sortFiles(true);
			item.setChecked(true);
			optionsMenu.findItem(R.id.rec_last).setChecked(false);
			// Storing the choice makes the next loadFiles apply the same order.
			savePreference(true,"pref_sort_rec_first");
			populateList();
			break;
		case R.id.rec_last:
			sortFiles(false);
			item.setChecked(true);
			optionsMenu.findItem(R.id.rec_first).setChecked(false);
			savePreference(false,"pref_sort_rec_first");
			populateList();
			break;
		default:
			break;
		}

		// Every item, including unknown ones, is reported as handled.
		return true;

	}
	
	private void loadFiles() {
		
		String SVideosPathOld = prefs.getString("pref_save_location", Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName);
			
			if (SettingsActivity.isSafAccessible(SVideosPathOld,context) ) {
				
					// Storage Access Framework location: list the files through the document tree
					DocumentFile requiredDocument = DocumentFile.fromTreeUri(this, Uri.parse(SVideosPathOld));
					DocumentFile[] files = requiredDocument.listFiles();
					
					fileNames = new ArrayList<String>() ;
					
					// A missing or unreadable folder leaves fileNames empty and sets no adapter,
					// so only the toast is shown.
					if (files!=null && requiredDocument.exists()) {
			
						for (int fCounter = 0; fCounter < files.length; fCounter++) {
							DocumentFile tempFile = files[fCounter] ;
							// Skips folders and keeps only names ending in ".mp4".
							if (!tempFile.isDirectory() && !tempFile.getName().equals(".nomedia") && tempFile.getName().endsWith(".mp4")) {
								fileNames.add(tempFile.getName());
							}
				
						}
						
						if (fileNames.isEmpty()) {
							// The placeholder keeps the list from appearing blank; it is not
							// sorted.
							fileNames.add("No Files Found");
							populateList();
							
						}else {
							// sort files
							if (prefs.getBoolean("pref_sort_rec_first", true)) {
								sortFiles(true);
							}else {
								sortFiles(false);
							}
							populateList();
						}
					}else {
						Toast.makeText(context,"Folder not yet created", Toast.LENGTH_LONG).show();
					}
					
					
				}else{
				File folder = new File(SVideosPathOld);
				
				File[] files = folder.listFiles();
				if (files != null) {
					// Files compare by path name, so names start in alphabetical order; the
					// comparator sort below is stable, so ties keep that order.
					Arrays.sort(files);
				}

				fileNames = new ArrayList<String>() ;
				
				if (files!=null) {
		
					for (int fCounter = 0; fCounter < files.length; fCounter++) {
						File tempFile = files[fCounter] ;
						if (!tempFile.isDirectory() && !tempFile.getName().equals(".nomedia") && tempFile.getName().endsWith(".mp4")) {
							fileNames.add(tempFile.getName());
						}
			
					}
					
					if (fileNames.isEmpty()) {
						fileNames.add("No Files Found");
						populateList();
						
					}else {
						// sort files
						if (prefs.getBoolean("pref_sort_rec_first", true)) {
							sortFiles(true);
						}else {
							sortFiles(false);
						}
						populateList();
					}
				}else {
					Toast.makeText(context,"Folder not yet created", Toast.LENGTH_LONG).show();
				}
			}
			

		
	}
	
	private void populateList() {
		ListView lv = findViewById(R.id.fileslist);
		// A new adapter is built over the current fileNames list on each call, so a re-sorted list
		// is shown by calling this again.
		adapter = new ArrayAdapter<String>(context,
				R.layout.files_view, R.id.filenames, fileNames);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
	}
	
	private void showProDialog() {
		new AlertDialog.Builder(context)
		.setTitle("Feature only in Pro version")
		.setMessage("Buy PRO?")
		.setPositiveButton("Yes", new ProDialogClickListener(this))
		.setNegativeButton("No", null)
		.show();
	}
	
	protected void openProPage() {
		// open the Pro version's page on the Play Store
		Intent intent = new Intent(Intent.ACTION_VIEW);

		try {
			// The market scheme opens the store app; if none handles it, startActivity throws and
			// the web page below is tried.
			intent.setData(Uri.parse("market://details?id=com.example.SecretVideoRecorderPro"));
			startActivity(intent);
		} catch (Exception e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.SecretVideoRecorderPro"));
			startActivity(intent);
		}

	}

	/**
	 * Sorts fileNames in place, so loadFiles must have created the list first.
	 */
	private void sortFiles(boolean sortFirst) {
		if (sortFirst) {
			Collections.sort(fileNames,
					new RecentFirstComparator(this));
		} else {
			Collections.sort(fileNames,
					new OldestFirstComparator(this));
		}
	}
	
	/**
	 * Function to store a boolean value under the given key in SharedPreferences
	 */
	protected void savePreference(boolean value, String key) {
		editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread, so the value is saved before the list
		// is repopulated.
		editor.commit();
	}

	// The save location as onCreate, onItemClick and loadFiles read it
	String getSaveLocation() {
		// With no stored location, an external storage root of /sdcard gives /sdcard/SVideos.
		return prefs.getString("pref_save_location", Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName);
	}

	@SuppressLint("InlinedApi")
	private void initPrefs() {
		// Opens the same "<package>_preferences" file that default preferences use, but in
		// multi-process mode so values written by another process are reloaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			prefs = context.getSharedPreferences(
					context.getPackageName() + "_preferences",
					Context.MODE_MULTI_PROCESS);
		} else {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	
}
