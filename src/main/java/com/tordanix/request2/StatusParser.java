/*
 * Reads a player status XML document into a PlayerStatus by pull-parsing it and acting on end
 * tags. Each text node is kept in value, and the next end tag decides which field that text sets.
 * The infoName field keeps the name attribute of the most recent info start tag, so only an info
 * element named filename sets the file name.
 */
package com.tordanix.request2;

import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class StatusParser {
    final StatusRequest owner;

    StatusParser(StatusRequest statusRequest) {
        owner = statusRequest;
    }

    private String infoName;

    public final PlayerStatus parseStatus(String input) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(input));

        PlayerStatus result = new PlayerStatus();
        int eventType = parser.getEventType();
        String value = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName returns null for text events, so name is compared only under the START_TAG
            // and END_TAG checks.
            String name = parser.getName();

            if (eventType == XmlPullParser.START_TAG && name.equals("info")) {
                infoName = parser.getAttributeValue(null, "name");
            }

            if (eventType == XmlPullParser.TEXT) {
                value = parser.getText();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (name.equals("volume")) {
                    // The raw volume is scaled by 100/512 in integer math, e.g. 256 gives 50 and
                    // 512 gives 100; multiplying first keeps the result from truncating to zero.
                    result.setVolume(Integer.parseInt(value) * 100 / 512);
                } else if (name.equals("length")) {
                    result.setDuration(Integer.parseInt(value));
                } else if (name.equals("time")) {
                    result.setPosition(Integer.parseInt(value));
                } else if (name.equals("info") && "filename".equalsIgnoreCase(infoName)) {
                    result.setFileName(value);
                } else if (name.equals("state")) {
                    // Any state other than playing or paused, including an unknown word, maps to
                    // Stopped.
                    result.setState(
                            value.equals("playing") ? PlaybackState.Playing :
                                    value.equals("paused") ? PlaybackState.Paused : PlaybackState.Stopped);
                }
            }
            eventType = parser.next();
        }

        return result;
    }
}
