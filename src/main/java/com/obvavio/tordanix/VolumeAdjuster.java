/*
 * After a status request succeeds, sets the player's volume ten steps up or down from the reported
 * level and registers the new volume task with the service.
 */
package com.obvavio.tordanix;

import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.Task;
import com.tordanix.entities.PlayerStatus;

final class VolumeAdjuster extends ServiceCallback {
	private final boolean increase;

	VolumeAdjuster(PlayerService service, boolean increase) {
		super(service);
		this.increase = increase;
	}

	@Override
	public void onSuccess(Task task) {
		super.onSuccess(task);
		PlayerStatus status = ((PlayerStatusTask) task).fetchResponse();
		int volume = (this.increase ? 10 : (-10)) + status.getVolume();
		
		// Clamped to 0..100: a reported 95 raised gives 105, which is sent as 100; a reported 5
		// lowered gives -5, which is sent as 0.
		if (volume < 0) {
			volume = 0;
		} else if (volume > 100) {
			volume = 100;
		}
		
		task = service.player.createVolumeTask(volume);
		task.setListener(service.statusCallback);
		service.registerTask(task);
	}
}
