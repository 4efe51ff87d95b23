/*
 * Read-only content provider that serves the app's raw resources as PNG files. The URI path names
 * a resource id; that resource's bitmap is decoded, re-encoded to a temp file, and a descriptor
 * for the file is returned. Every other operation throws.
 */
package com.obvavio.tordanix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DrawableContentProvider extends ContentProvider {
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public String getType(Uri uri) {
		// Fixed for every URI, matching what openFile produces.
		return "image/png";
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public boolean onCreate() {
		return true;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode){
		String path = uri.getPath();
		// Strips every slash, so a path of /42 reads resource id 42; the requested mode is
		// ignored, and a non-numeric path throws before the try block and is not caught.
		int resourceId = Integer.parseInt(path.replaceAll("/", ""));
		ParcelFileDescriptor result = null;
		
		try{
			// Each call writes a new temp file in the cache directory, and the descriptor returned
			// for it is read-only. The file is deleted once open; the descriptor still reads it.
			File f = File.createTempFile("remote_", "_sc", getContext().getCacheDir());
			FileOutputStream fout = new FileOutputStream(f);
			InputStream in = getContext().getResources().openRawResource(resourceId);
	      
			// PNG is lossless, so the quality argument 0 is ignored.
			BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.PNG, 0, fout);
			in.close();
			fout.close();
			result = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
			f.delete();
		}catch(Exception error){
			// Errors are logged and openFile returns null.
			Log.e("MPC Remote", error.toString());
		}
      
		return result;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
}
