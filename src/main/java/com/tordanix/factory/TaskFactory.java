package com.tordanix.factory;

import android.content.Context;

import com.tordanix.entities.FileInfo;
import com.tordanix.navigation.FileLocator;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.CommandTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.ShutdownTask;
import com.tordanix.tasks.ThumbnailTask;

/**
 * Implementations read the int arguments differently. DefaultTaskFactory sends createTimeTask
 * seconds as HH:MM:SS text and createVolumeTask percentages unscaled. AlternateTaskFactory sends raw
 * seconds and scales percentages to 0..512. AlternateTaskFactory returns null from
 * createThumbnailTask and createShutdownTask, so callers must check for null.
 */
public interface TaskFactory
{
	/**
	 * Creates task which lists the given directory
	 * @param context context in which the task is created
	 * @param folder pointer to the directory
	 * @return listing task
	 */
	DirectoryListingTask createListingTask(Context context, FileInfo folder);
	
	/**
	 * Creates task which forwards the player to desired time index
	 * @param time point in time into which the player must play
	 * @return timeline seek task
	 */
	Task createTimeTask(int time);
	
	/**
	 * Creates thumbnail task
	 * @param context context in which the task is created
	 * @return thumbnail task
	 */
	ThumbnailTask createThumbnailTask(Context context);
	
	/**
	 * Creates task which sends a command to the player
	 * @return command task
	 */
	CommandTask createCommandTask();
	
	/**
	 * Creates task which sets the player to desired volume level
	 * @param percentage volume level in percentage
	 * @return volume task
	 */
	Task createVolumeTask(int percentage);
	
	/**
	 * Creates task which fetches the status of the player
	 * @return status task
	 */
	PlayerStatusTask createStatusTask();
	
	/**
	 * Creates task which sets the player's after-playback action
	 * @return shutdown task
	 */
	ShutdownTask createShutdownTask();
	
	/**
	 * Creates item source
	 * @return item source
	 */
	FileLocator createItemSource();
}
