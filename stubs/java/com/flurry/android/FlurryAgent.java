package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics library: the calls the app makes are only logged.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        Log.d(TAG, "capture uncaught exceptions: " + capture);
    }

    /**
     * The apiKey is ignored here; the Flurry SDK uses it to identify the app.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event: " + event);
    }
}
