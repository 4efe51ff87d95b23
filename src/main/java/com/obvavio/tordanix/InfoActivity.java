/*
 * Help screen that lists three string entries above a footer view, with clicks handled by a
 * separate listener and analytics sessions tied to onStart and onStop.
 */
package com.obvavio.tordanix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.info);
		ListView items = (ListView) findViewById(ResourceIds.infoList);
		// The footer is added before setAdapter and is not selectable, so only the three items
		// react to clicks.
		items.addFooterView(LayoutInflater.from(this).inflate(LayoutIds.infoFooter, items, false), null, false);
		
		// The items take positions 0 to 2 in the order listed, and those are the positions the
		// click listener receives.
		items.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { getString(StringIds.infoMpcSetupItem), getString(StringIds.infoVlcSetupItem), getString(StringIds.infoFeedbackItem) }));
		items.setOnItemClickListener(new InfoItemClickListener(this));

		AppController.getInstance();
		AppController.isDebuggable();
	}

	@Override
	protected void onStart() {
	  super.onStart();
	  FlurryAgent.onStartSession(this, getString(StringIds.flurryApiKey));
	}

	@Override
	protected void onStop() {
	  super.onStop();
	  FlurryAgent.onEndSession(this);
	}
}
