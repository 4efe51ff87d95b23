/*
 * Sends a player control key as an HTTP command. withCommand stores the key and returns this task
 * for chaining, and getUrlSuffix then maps it to a numeric wm_command query value.
 */
package com.tordanix.request;

import com.tordanix.core.HttpTask;
import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.CommandTask;

final public class KeyCommand extends HttpTask implements CommandTask {

	private PlayerCommand key;

	@Override
	public CommandTask withCommand(PlayerCommand key) {
		this.key = key;
		return this;
	}

	@Override
	protected String getUrlSuffix() {
		// Each line overwrites wmCommand only when its key matches, so at most one assignment
		// takes effect. A key not listed leaves 0.
		int wmCommand = 0;
		wmCommand = key == PlayerCommand.Play ? 887 : wmCommand;
		wmCommand = key == PlayerCommand.Pause ? 888 : wmCommand;
		wmCommand = key == PlayerCommand.NextFile ? 922 : wmCommand;
		wmCommand = key == PlayerCommand.PreviousFile ? 919 : wmCommand;
		wmCommand = key == PlayerCommand.Rewind ? 901 : wmCommand;
		wmCommand = key == PlayerCommand.Forward ? 902 : wmCommand;
		wmCommand = key == PlayerCommand.Fullscreen ? 830 : wmCommand;
		wmCommand = key == PlayerCommand.PreviousSubtitle ? 955 : wmCommand;
		wmCommand = key == PlayerCommand.NextSubtitle ? 954 : wmCommand;
		wmCommand = key == PlayerCommand.ToggleSubtitle ? 956 : wmCommand;
		wmCommand = key == PlayerCommand.NextAudioTrack ? 952 : wmCommand;
		wmCommand = key == PlayerCommand.PreviousAudioTrack ? 953 : wmCommand;
		wmCommand = key == PlayerCommand.AspectRatio ? 859 : wmCommand;
		wmCommand = key == PlayerCommand.SubDelayMinus ? 24000 : wmCommand;
		wmCommand = key == PlayerCommand.SubDelayPlus ? 24001 : wmCommand;
		// This key bypasses the numeric mapping and uses a separate endpoint with a fixed escaped
		// key sequence.
		if (key == PlayerCommand.SourceLevel) {
			return "/sendkeys.vbs?%5e%2b%25i";
		}
		return "/command.html?wm_command=" + wmCommand;
	}
}
