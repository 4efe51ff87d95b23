/*
 * A Task whose fetchResponse yields a PlayerStatus snapshot.
 */
package com.tordanix.tasks;

import com.tordanix.entities.PlayerStatus;

public interface PlayerStatusTask extends Task
{
	public PlayerStatus fetchResponse();
}
