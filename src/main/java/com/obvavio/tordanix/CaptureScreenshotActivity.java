/*
 * Screen that shows a screenshot of the selected host, fetched by a thumbnail task from the host's
 * task factory whenever the activity resumes or refresh is chosen. The menu saves the fetched file
 * into a folder on external storage and registers it with the media store, or shares it through a
 * chooser. Save and share need screenshotFile to be non-null. Analytics sessions open in onStart
 * and close in onStop.
 */
package com.obvavio.tordanix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tordanix.tasks.TaskListener;
import com.tordanix.tasks.ThumbnailTask;
import com.tordanix.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureScreenshotActivity extends Activity {
	ImageView screenshotView;
	ProgressBar progressBar;
	File screenshotFile;
	/**
	 * Receives the thumbnail task's callbacks; it is created once and reused by every refresh.
	 */
	private TaskListener loadListener = new ScreenshotLoadListener(this);
	
	/**
	 * Clears the old image and shows the spinner before the task starts, so the previous shot is
	 * not shown while the new one loads.
	 */
	private void refreshScreenshot(){
		screenshotView.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		
		// The factory follows the current host's connection type, so the kind of task changes with
		// the host.
		ThumbnailTask task = AppController.getInstance().getHostController().createThumbnailTask(this);
		task.setListener(loadListener);
		task.start(AppController.getInstance().getHost());
		
		FlurryAgent.logEvent("Refresh screen shot");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.captureScreenshot);
		
		screenshotView = (ImageView) findViewById(ResourceIds.screenshotImage);
		progressBar = (ProgressBar) findViewById(ResourceIds.screenshotProgress);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.screenshot, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == ResourceIds.menuRefresh){
           refreshScreenshot();
        }
        else if(item.getItemId() == ResourceIds.menuSave){
        	FlurryAgent.logEvent("Save screen shot");
        	
        	// Needs both mounted external storage and a fetched file; if either is missing, the
        	// storage-unavailable message is shown.
        	if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) && null != screenshotFile){
        		File dir = new File(Environment.getExternalStorageDirectory() + "/Pictures/MPC&VLC Screen shots");
        		// The mkdirs result is not checked; if the folder cannot be made, the copy throws
        		// and the failure toast is shown.
        		dir.mkdirs();
        		
        		Date now = new Date();
        		// The pattern uses no colons, so a time of 09:05:07 is written as 09_05_07, which
        		// is valid in file names.
        		String dateStamp = (new SimpleDateFormat("yyyy-MM-dd HH_mm_ss")).format(now).replace(":", "_");
        		String filename = String.format(getString(StringIds.screenshotFileNameFormat), dateStamp);
        		
        		File savePath = new File(dir.getAbsolutePath() + "/" + filename);

        		try{
            		FileUtils.copyFile(screenshotFile, savePath);
            		
            		// Uses the same instant as the file name, so the name and the media store
            		// dates agree.
            		long timestamp = now.getTime();
            		
            		ContentValues image = new ContentValues();
            		image.put(MediaStore.Images.ImageColumns.TITLE, savePath.getName());
            		image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, savePath.getName());
            		image.put(MediaStore.Images.ImageColumns.DESCRIPTION, getString(StringIds.screenshotDescription));
            		image.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestamp);
            		image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
            		image.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timestamp);
            		image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            		image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

            		File parent = savePath.getParentFile();
            		String path = parent.toString().toLowerCase();
	                String name = parent.getName().toLowerCase();
	                // The bucket id is the hash of the lower-cased folder path and the bucket name
	                // is the lower-cased folder name, which groups the file in the gallery.
	                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
	                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
	                
	                // Read after the copy, so the size is that of the saved file.
	                image.put(MediaStore.Images.ImageColumns.SIZE, savePath.length());
	                image.put(MediaStore.Images.ImageColumns.DATA, savePath.getAbsolutePath());
	                
	                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
	                Toast.makeText(this, String.format(getString(StringIds.screenshotSavedMessage), savePath.getAbsolutePath()), Toast.LENGTH_LONG).show();
            	}
            	catch(Exception error){
            		// Any failure in copying or registering shows the same toast; a file copied
            		// before the failure is left in place.
            		Toast.makeText(this, StringIds.screenshotSaveFailed, Toast.LENGTH_LONG).show();
            	}
        	}
        	else{
        		Toast.makeText(this, StringIds.externalStorageUnavailable, Toast.LENGTH_LONG).show();
        	}
        }
        else if(item.getItemId() == ResourceIds.menuShare && null != screenshotFile){
        	Intent send = new Intent(android.content.Intent.ACTION_SEND);
            send.setType("image/jpeg");
            // Shares a file URI to the fetched screenshot, not to the saved copy.
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshotFile));
            
            startActivity(Intent.createChooser(send, getString(StringIds.shareScreenshotTitle)));
            FlurryAgent.logEvent("Share screen shot");
        }
        
        // Reports every item as handled, whether recognized or not.
        return true;
    }
	
	@Override
    public void onResume(){
    	super.onResume();
    	// Refreshes each time the screen returns to the foreground, not only on first creation.
    	refreshScreenshot();
    }
	
	@Override
	protected void onStart() {
	  super.onStart();
	  FlurryAgent.onStartSession(this, getString(StringIds.flurryApiKey));
	}

	@Override
	protected void onStop() {
	  super.onStop();
	  FlurryAgent.onEndSession(this);
	}
}
