package com.obvavio.tordanix;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

/**
 * Both start and finish report to the service; subclasses may override onStart only.
 */
class ServiceCallback implements TaskListener {
	final PlayerService service;

	ServiceCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onStart(Task task) {
		service.unregisterTask(task);
	}

	@Override
	public final void onFinish(Task task) {
		service.unregisterTask(task);
	}
}
