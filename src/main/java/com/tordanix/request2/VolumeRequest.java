/*
 * Builds the query that sends a volume command, with the stored integer appended unchanged as its
 * value.
 */
package com.tordanix.request2;

import com.tordanix.core.HttpTask;

public final class VolumeRequest extends HttpTask {
    private int level;

    public VolumeRequest(int volumeLevel) {
        level = volumeLevel;
    }

    @Override
    protected final String getUrlSuffix() {
        return "/requests/status.xml?command=volume&val=" + level;
    }
}
