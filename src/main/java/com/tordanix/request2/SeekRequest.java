/*
 * Builds the query that sends a seek command, with the stored integer appended as plain decimal
 * text.
 */
package com.tordanix.request2;

import com.tordanix.core.HttpTask;

public final class SeekRequest extends HttpTask {
    private int position;

    public SeekRequest(int pos) {
        position = pos;
    }

    @Override
    protected final String getUrlSuffix() {
        return "/requests/status.xml?command=seek&val=" + position;
    }
}
