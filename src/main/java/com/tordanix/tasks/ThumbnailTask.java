/*
 * A Task whose fetchResponse returns a BitmapDrawable, with getFile returning a File.
 */
package com.tordanix.tasks;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public interface ThumbnailTask extends Task
{
	public File getFile();
	public BitmapDrawable fetchResponse();
}
