/*
 * Fetches the player's status.xml and turns the whole response into a PlayerStatus through
 * StatusParser. fetchResponse returns null until parseStream has run.
 */
package com.tordanix.request2;

import com.tordanix.core.HttpTask;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.entities.PlayerStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParserException;

public final class StatusRequest extends HttpTask implements PlayerStatusTask {
    /**
     * Replaced by each parsed response.
     */
    protected PlayerStatus status;

    @Override
    protected final void parseStream(InputStream stream) throws IOException, XmlPullParserException {
        // With the \A delimiter, next() returns the full body as one string.
        String responseText = new Scanner(stream).useDelimiter("\\A").next();
        status = new StatusParser(this).parseStatus(responseText);
    }

    @Override
    protected final String getUrlSuffix() {
        return "/requests/status.xml";
    }

    @Override
    public final PlayerStatus fetchResponse() {
        return status;
    }
}
