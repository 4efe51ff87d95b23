/*
 * TaskFactory that builds its tasks from the request2 package and browses through a LocalLocator.
 * Seek times are passed on as raw ints, and volume percentages are rescaled before the request is
 * built.
 */
package com.tordanix.factory;

import android.content.Context;

import com.tordanix.entities.FileInfo;
import com.tordanix.navigation.FileLocator;
import com.tordanix.navigation.LocalLocator;
import com.tordanix.request2.CommandRequest;
import com.tordanix.request2.FileListRequest;
import com.tordanix.request2.SeekRequest;
import com.tordanix.request2.StatusRequest;
import com.tordanix.request2.VolumeRequest;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.CommandTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.ShutdownTask;
import com.tordanix.tasks.ThumbnailTask;

public final class AlternateTaskFactory implements TaskFactory
{

	@Override
	public final DirectoryListingTask createListingTask(Context context, FileInfo folder)
	{
		return new FileListRequest(context, folder);
	}

	@Override
	public final Task createTimeTask(int time)
	{
		return new SeekRequest(time);
	}

	@Override
	public final ThumbnailTask createThumbnailTask(Context context)
	{
		// No thumbnail task exists here, so callers get null and must check for it.
		return null;
	}

	@Override
	public final CommandTask createCommandTask()
	{
		return new CommandRequest();
	}

	@Override
	public final Task createVolumeTask(int percentage)
	{
		// Scales 0..100 to 0..512 with integer math, multiplying before dividing. For example, 50
		// gives 256, 100 gives 512, and 1 gives 5 because 512 / 100 is truncated.
		int volumeLevel = 512 * percentage / 100;
		return new VolumeRequest(volumeLevel);
	}

	@Override
	public final PlayerStatusTask createStatusTask()
	{
		return new StatusRequest();
	}

	@Override
	public final ShutdownTask createShutdownTask()
	{
		// No shutdown task here, so callers get null.
		return null;
	}

	@Override
	public final FileLocator createItemSource()
	{
		return new LocalLocator();
	}

}
