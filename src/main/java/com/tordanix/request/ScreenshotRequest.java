/*
 * Downloads the player's current snapshot image and turns it into a BitmapDrawable, which
 * fetchResponse returns. getFile exposes the cached copy when one was written.
 */
package com.tordanix.request;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.tordanix.core.HttpTask;
import com.tordanix.tasks.ThumbnailTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ScreenshotRequest extends HttpTask implements ThumbnailTask {

	private BitmapDrawable screenshot;
	private Context context;
	private File screenshotFile;

	public ScreenshotRequest(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void parseStream(InputStream inputStream) throws IOException {
		// When external storage is mounted, the download is first copied to a temp file in the
		// cache directory and then decoded from that file. Otherwise it is decoded straight from
		// the network stream and screenshotFile is not set.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			screenshotFile = File.createTempFile("temp_", "_screen_shot.jpg", context.getCacheDir());
			FileOutputStream output = new FileOutputStream(screenshotFile, false);
			try {
				byte[] bytes = new byte[4096];
				int len = inputStream.read(bytes);
				while (len != -1) {
					output.write(bytes, 0, len);
					len = inputStream.read(bytes);
				}
			} finally {
				output.close();
				inputStream.close();
			}
			InputStream stream = new FileInputStream(screenshotFile);
			screenshot = new BitmapDrawable(stream);
			stream.close();
		} else {
			screenshot = new BitmapDrawable(inputStream);
		}
	}

	@Override
	protected String getUrlSuffix() {
		return "/snapshot.jpg";
	}

	@Override
	public BitmapDrawable fetchResponse() {
		return screenshot;
	}

	@Override
	public File getFile() {
		return screenshotFile;
	}
}
