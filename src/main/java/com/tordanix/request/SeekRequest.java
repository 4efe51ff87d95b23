/*
 * Sends a seek command, appending the caller's position string to the URL verbatim.
 */
package com.tordanix.request;

import com.tordanix.core.HttpTask;

final public class SeekRequest extends HttpTask {
	private String position;

	public SeekRequest(String position) {
		this.position = position;
	}

	@Override
	protected String getUrlSuffix() {
		return "/command.html?wm_command=-1&position=" + position;
	}
}
