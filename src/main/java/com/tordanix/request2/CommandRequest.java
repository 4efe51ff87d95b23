/*
 * Maps one PlayerCommand to the query suffix of the player's status.xml endpoint. The command is
 * held in a field, so withCommand must be called before the request builds its URL; getUrlSuffix
 * switches on that field.
 */
package com.tordanix.request2;

import com.tordanix.core.HttpTask;
import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.CommandTask;

public final class CommandRequest extends HttpTask implements CommandTask {
    private PlayerCommand command;

    @Override
    public final CommandTask withCommand(PlayerCommand cmd) {
        command = cmd;
        return this;
    }

    @Override
    protected final String getUrlSuffix() {
        String url;
        // Switching on a null enum throws NullPointerException, so a request whose withCommand was
        // never called fails here.
        switch (command) {
            case Pause:
                url = "/requests/status.xml?command=pl_forcepause";
                break;
            case Play:
                url = "/requests/status.xml?command=pl_play";
                break;
            case NextFile:
                url = "/requests/status.xml?command=pl_next";
                break;
            case PreviousFile:
                url = "/requests/status.xml?command=pl_previous";
                break;
            case Fullscreen:
                url = "/requests/status.xml?command=fullscreen";
                break;
            case NextAudioTrack:
                url = "/requests/status.xml?command=key&val=audio-track";
                break;
            case NextSubtitle:
                url = "/requests/status.xml?command=key&val=subtitle-track";
                break;
            case AspectRatio:
                url = "/requests/status.xml?command=key&val=aspect-ratio";
                break;
            case Rewind:
                url = "/requests/status.xml?command=key&val=jump-short";
                break;
            case Forward:
                // The plus sign is percent-encoded as %2B so it is not read as a space in the
                // query string, unlike the plain hyphen in jump-short above.
                url = "/requests/status.xml?command=key&val=jump%2Bshort";
                break;
            // The other commands without a case get a null suffix, which callers must handle.
            default:
                url = null;
        }
        return url;
    }
}
