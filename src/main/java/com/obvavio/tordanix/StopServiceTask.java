/*
 * Runnable that stops the given player service when it runs.
 */
package com.obvavio.tordanix;

final class StopServiceTask implements Runnable {
	final PlayerService service;

	StopServiceTask(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.stopSelf();
	}
}
