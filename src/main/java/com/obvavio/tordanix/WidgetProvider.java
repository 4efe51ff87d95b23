/*
 * Drives a home-screen player widget. On each update it sets the click intents: the widget body
 * and open button start the main activity, and the command buttons send broadcasts that onReceive
 * forwards to PlayerService. A status-changed broadcast rebuilds the widget with the play or pause
 * icon and the file name from the status in the intent. Subclasses pick the layout by overriding
 * getLayoutId.
 */
package com.obvavio.tordanix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only this action carries a status. The widget broadcasts are handled by super.
        String updateAction = "com.obvavio.tordanix.broadcast.status_changed";
        if (intent.getAction().equals(updateAction)) {
            // A missing status extra gives null, and updateViews then leaves the icon and title as
            // the layout defines them.
            PlayerStatus status = intent.getParcelableExtra("status");

            RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId());
            // The manager keeps only this view set, so it carries the clicks too.
            setClickIntents(context, rv);
            updateViews(rv, status);

            // The component names this class at runtime, so a subclass updates only its own
            // widgets.
            ComponentName thisWidget = new ComponentName(context, getClass());
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(thisWidget, rv);
        } else if (intent.getAction().startsWith("com.obvavio.tordanix.broadcast.")) {
            // The command buttons' broadcasts are PlayerService's actions.
            context.startService(new Intent(intent).setClass(context, PlayerService.class));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId());
        setClickIntents(context, rv);

        ComponentName comp = new ComponentName(context, getClass());
        appWidgetManager.updateAppWidget(comp, rv);
        // super.onUpdate runs after the views are set, and all instances of this provider get the
        // same views through the component name.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private static void setClickIntents(Context context, RemoteViews rv) {
        Intent openAppIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one pending intent
        // for the main activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        rv.setOnClickPendingIntent(ResourceIds.openAppButton, pendingIntent);
        rv.setOnClickPendingIntent(ResourceIds.widgetRoot, pendingIntent);
        // Each broadcast intent has a different action, so the seven pending intents stay distinct
        // even though all use request code 0.
        rv.setOnClickPendingIntent(ResourceIds.forwardButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.forward"), 0));
        rv.setOnClickPendingIntent(ResourceIds.rewindButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.rewind"), 0));
        rv.setOnClickPendingIntent(ResourceIds.playPauseButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.playPause"), 0));
        rv.setOnClickPendingIntent(ResourceIds.previousButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.previousFile"), 0));
        rv.setOnClickPendingIntent(ResourceIds.nextButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.nextFile"), 0));
        rv.setOnClickPendingIntent(ResourceIds.volumeUpButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.increaseVolume"), 0));
        rv.setOnClickPendingIntent(ResourceIds.volumeDownButton, PendingIntent.getBroadcast(context, 0, new Intent("com.obvavio.tordanix.broadcast.decreaseVolume"), 0));
    }

    public static void updateViews(RemoteViews rv, PlayerStatus s)
    {
        if (s != null) {
            // Every state other than Playing shows the play icon, so paused and stopped both offer
            // play.
            final boolean isPlaying = s.getState() == PlaybackState.Playing;

            rv.setImageViewResource(ResourceIds.playPauseButton, isPlaying ? DrawableIds.pauseIcon
                    : DrawableIds.playIcon);
            rv.setTextViewText(ResourceIds.titleText, s.getFileName());
        }
    }

    /**
     * setClickIntents targets the same view ids whatever layout this returns.
     */
    protected int getLayoutId() {
        return LayoutIds.widgetLayout;
    }
}
