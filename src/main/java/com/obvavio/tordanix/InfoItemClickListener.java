/*
 * Handles taps on the info list. The first two rows open setup instructions for one player type
 * each, and the third opens a chooser to send feedback by email; each also logs an analytics
 * event.
 */
package com.obvavio.tordanix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.ConnectionType;

final class InfoItemClickListener implements AdapterView.OnItemClickListener {

    final InfoActivity activity;

    InfoItemClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond 2 match no branch and do nothing.
        if (position == 0)
        {
            final Intent i = new Intent(activity, SetupInstructionsActivity.class);
            // The player type is passed as its enum ordinal, so the receiver must map the int back
            // through the same ordering.
            i.putExtra("PlayerKey", ConnectionType.MPC.ordinal());
            activity.startActivity(i);
            FlurryAgent.logEvent("How to setup MPC");
        }
        else if (position == 1)
        {
            final Intent i = new Intent(activity, SetupInstructionsActivity.class);
            i.putExtra("PlayerKey", ConnectionType.VLC.ordinal());
            activity.startActivity(i);
            FlurryAgent.logEvent("How to setup VLC");
        }
        else if (position == 2)
        {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
            activity.startActivity(Intent.createChooser(sendIntent, ""));
            FlurryAgent.logEvent("Bug report");
        }
    }
}
