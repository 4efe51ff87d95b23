/*
 * TaskFactory that builds its tasks from the request package and browses through a BrowserLocator.
 * Each method returns a new object, and none returns null.
 */
package com.tordanix.factory;

import android.content.Context;

import com.tordanix.entities.FileInfo;
import com.tordanix.entities.PlayerStatus;
import com.tordanix.navigation.BrowserLocator;
import com.tordanix.navigation.FileLocator;
import com.tordanix.request.DirectoryRequest;
import com.tordanix.request.KeyCommand;
import com.tordanix.request.PowerCommand;
import com.tordanix.request.ScreenshotRequest;
import com.tordanix.request.SeekRequest;
import com.tordanix.request.StatusRequest;
import com.tordanix.request.VolumeRequest;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.CommandTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.ShutdownTask;
import com.tordanix.tasks.ThumbnailTask;

public final class DefaultTaskFactory implements TaskFactory
{

	@Override
	public final DirectoryListingTask createListingTask(Context context, FileInfo folder)
	{
		DirectoryRequest directoryRequest = new DirectoryRequest(context);
		// The folder is set right after construction, so the request the caller gets already
		// targets it.
		directoryRequest.setFolder(folder);
		
		return directoryRequest;
	}

	@Override
	public final Task createTimeTask(int time)
	{
		// Seek times are sent as text: for example, 90 seconds becomes "00:01:30" through
		// PlayerStatus.formatTime.
		String formattedTime = PlayerStatus.formatTime(time);
		return new SeekRequest(formattedTime);
	}

	@Override
	public final ThumbnailTask createThumbnailTask(Context context)
	{
		// Thumbnails come from a ScreenshotRequest built with the given context.
		return new ScreenshotRequest(context);
	}

	@Override
	public final CommandTask createCommandTask()
	{
		return new KeyCommand();
	}

	@Override
	public final Task createVolumeTask(int percentage)
	{
		// The percentage is passed on unscaled, unlike AlternateTaskFactory's 0..512 range.
		return new VolumeRequest(percentage);
	}

	@Override
	public final PlayerStatusTask createStatusTask()
	{
		return new StatusRequest();
	}

	@Override
	public final ShutdownTask createShutdownTask()
	{
		// PowerCommand serves as the shutdown task here.
		return new PowerCommand();
	}

	@Override
	public final FileLocator createItemSource()
	{
		return new BrowserLocator();
	}

}
