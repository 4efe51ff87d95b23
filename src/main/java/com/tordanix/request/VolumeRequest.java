/*
 * Sends a set-volume command, appending the given integer level verbatim to the URL.
 */
package com.tordanix.request;

import com.tordanix.core.HttpTask;

final public class VolumeRequest extends HttpTask {

	private int volume;

	public VolumeRequest(int volume) {
		this.volume = volume;
	}

	@Override
	protected String getUrlSuffix() {
		return "/command.html?wm_command=-2&volume=" + volume;
	}
}
