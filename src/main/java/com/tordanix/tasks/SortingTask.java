package com.tordanix.tasks;

import com.tordanix.command.PlayerCommand;

public interface SortingTask extends Task
{
	/**
	 * Returns a SortingTask so the call can be chained after creation.
	 */
	SortingTask withSorter(PlayerCommand command);
}
