package com.obvavio.tordanix;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

/**
 * Both success and failure report to the service; subclasses may override onSuccess only.
 */
class ServiceCallback implements TaskListener {
	final PlayerService service;

	ServiceCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(Task task) {
		service.unregisterTask(task);
	}

	@Override
	public final void onFailure(Task task) {
		service.unregisterTask(task);
	}
}
