/*
 * Sends the player's after-playback action as a wm_command request. setAction must be called
 * first, because getUrlSuffix picks the code from the stored frequency and action.
 */
package com.tordanix.request;

import com.tordanix.core.HttpTask;
import com.tordanix.core.ShutdownAction;
import com.tordanix.core.ShutdownFrequency;
import com.tordanix.tasks.ShutdownTask;

final public class PowerCommand extends HttpTask implements ShutdownTask {

	private ShutdownFrequency finishMode;
	private ShutdownAction finishAction;

	@Override
	public void setAction(ShutdownFrequency finishMode,
			ShutdownAction finishAction) {
		this.finishMode = finishMode;
		this.finishAction = finishAction;
	}

	@Override
	protected String getUrlSuffix() {
		int wmCommand = 0;
		// In Once mode only DoNothing, Standby and Exit are mapped. Any other mode maps the
		// remaining actions instead, and combinations outside either set send 0.
		if (finishMode == ShutdownFrequency.Once) {
			if (finishAction == ShutdownAction.DoNothing)
				wmCommand = 948;
			if (finishAction == ShutdownAction.Standby)
				wmCommand = 913;
			if (finishAction == ShutdownAction.Exit)
				wmCommand = 912;
		} else {
			if (finishAction == ShutdownAction.PlayNext)
				wmCommand = 947;
			if (finishAction == ShutdownAction.TurnOffMonitor)
				wmCommand = 918;
			if (finishAction == ShutdownAction.Shutdown)
				wmCommand = 915;
			if (finishAction == ShutdownAction.Hibernate)
				wmCommand = 914;
			if (finishAction == ShutdownAction.LogOff)
				wmCommand = 916;
			if (finishAction == ShutdownAction.Lock)
				wmCommand = 917;
		}
		return "/command.html?wm_command=" + wmCommand;
	}
}
