/*
 * Holds string-array resource ids under static names, each read from the generated R class when
 * the class initialises. Each of the three extension arrays can be reached by two names, one
 * upper-case and one lower-case.
 */
package com.obvavio.tordanix;

/**
 * Aliases for string array ids taken from the generated R class.
 */
public final class ArrayIds {

    /**
     * Both spellings of each extension constant must name the same R entry, or callers using
     * different spellings would load different arrays.
     */
    public static final int VIDEO_EXTENSIONS = R.array.video_extensions;
    public static final int video_extensions = R.array.video_extensions;
    public static final int AUDIO_EXTENSIONS = R.array.audio_extensions;
    public static final int audio_extensions = R.array.audio_extensions;
    public static final int IMAGE_EXTENSIONS = R.array.image_extensions;
    public static final int image_extensions = R.array.image_extensions;
    public static final int PLAYING_STATES = R.array.playing_states;
    public static final int PAUSED_STATES = R.array.paused_states;
    public static final int STOPPED_STATES = R.array.stopped_states;
    public static final int afterPlaybackOnce = R.array.after_playback_once;
    public static final int afterPlaybackEveryTime = R.array.after_playback_every_time;
    public static final int themeNames = R.array.theme_names;
    public static final int hostTypes = R.array.host_types;
}
