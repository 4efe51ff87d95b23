/*
 * Opens external pages for clicks on the preferences screen. The page is chosen by the clicked
 * view's id, and a second address is used when the first cannot be opened.
 */
package com.obvavio.tordanix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		if (view.getId() == ResourceIds.ACTION_BUTTON_1) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.rateUrl))));
			} catch (ActivityNotFoundException ex) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.rateFallbackUrl))));
			}
		} else if (view.getId() == ResourceIds.ACTION_BUTTON_2) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.webUrl))));
		} else {
			try {
				// Any id other than the two action buttons lands here. The package lookup only
				// checks whether that app is installed. It throws NameNotFoundException when the
				// app is missing, which skips the app address and falls through to the web address
				// below.
				activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.socialAppUrl))));
				return;
			} catch (PackageManager.NameNotFoundException ex) {
				// Facebook app isn't installed, open the page in the browser instead
			}

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.socialWebUrl))));
		}
	}

	private final PreferencesActivity activity;

	LinkClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}
}
