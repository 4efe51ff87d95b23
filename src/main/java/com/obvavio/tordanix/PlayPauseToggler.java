/*
 * Reacts to a finished player status request on the service by sending the opposite playback
 * command, then broadcasts the status it expects to follow.
 */
package com.obvavio.tordanix;

import android.content.Intent;

import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.Task;
import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;

final class PlayPauseToggler extends ServiceCallback {
	PlayPauseToggler(PlayerService service) {
		super(service);
	}

	@Override
	public final void onSuccess(Task task) {
		super.onSuccess(task);
		
		PlayerStatus status = ((PlayerStatusTask) task).fetchResponse();
		// Only Playing maps to Pause; Paused, Idle or any other state sends Play.
		PlayerCommand command = (status.getState() == PlaybackState.Playing) ? PlayerCommand.Pause : PlayerCommand.Play;
		
		task = service.player.createCommandTask().withCommand(command);
		task.setListener(service.statusCallback);
		service.registerTask(task);
		// The status is updated locally without waiting for the command's reply, so receivers of
		// the broadcast see the expected state straight away.
		status.setState(command == PlayerCommand.Play ? PlaybackState.Playing : PlaybackState.Paused);
		
		// broadcast the new status
		Intent intent = new Intent("com.obvavio.tordanix.broadcast.status_changed");
		intent.putExtra("status", status);
		service.sendBroadcast(intent);
	}
}
