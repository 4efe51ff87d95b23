/*
 * A Task variant that takes a PlayerCommand through withCommand.
 */
package com.tordanix.tasks;

import com.tordanix.command.PlayerCommand;

public interface CommandTask extends Task
{
	/**
	 * Returns a CommandTask so the call can be chained after creation.
	 */
	CommandTask withCommand(PlayerCommand command);
}
