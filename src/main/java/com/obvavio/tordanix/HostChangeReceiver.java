/*
 * Switches the player service to the host carried in a broadcast's "NewHostKey" extra, storing it
 * on the service before asking the service to create its player again.
 */
package com.obvavio.tordanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HostChangeReceiver extends BroadcastReceiver {
	final PlayerService service;

	HostChangeReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.host = intent.getParcelableExtra("NewHostKey");
		service.createPlayer();
	}
}
