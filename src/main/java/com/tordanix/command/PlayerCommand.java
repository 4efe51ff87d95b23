/*
 * Actions that can be sent to a player; CommandRequest gives query suffixes to ten of them and
 * null to the other six.
 */
package com.tordanix.command;

public enum PlayerCommand {
    Pause,
    Play,
    NextFile,
    PreviousFile,
    Rewind,
    Forward,
    Fullscreen,
    NextAudioTrack,
    PreviousAudioTrack,
    NextSubtitle,
    PreviousSubtitle,
    ToggleSubtitle,
    AspectRatio,
    SubDelayMinus,
    SubDelayPlus,
    SourceLevel
}
