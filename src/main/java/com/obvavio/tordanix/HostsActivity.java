/*
 * Screen that lists saved hosts from the database and lets the user pick, add or edit one. Rows
 * come from a cursor over the hosts table. selectHost saves the chosen id, updates AppController,
 * broadcasts the change and closes the screen. showHostDialog builds the add and edit dialog and
 * is reached from the menu or through editHost. The static helpers give the listener classes
 * access to the adapter and to these actions.
 */
package com.obvavio.tordanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.obvavio.layouts.HostLayout;

public class HostsActivity extends Activity {
	ListView hostList;
	/**
	 * Kept so onDestroy can close the database opened for the host cursor.
	 */
	private data.AppDatabaseHelper databaseHelper;
	AdapterView.OnItemLongClickListener longClickListener = new HostLongClickListener(this);
	View.OnClickListener clickListener = new HostRowClickListener(this);
	
	/**
	 * Returns -1 when no host has been selected.
	 */
	public static long getSelectedHostId(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getLong(context.getString(StringIds.prefSelectedHostId), -1);
	}
	
	static CursorAdapter getHostAdapter(HostsActivity activity){
		return (CursorAdapter) activity.hostList.getAdapter();
	}
	
	/**
	 * Appends a colon and the port only when the port is non-empty: ("pc", "13579") gives
	 * pc:13579, while ("pc", "") or a null port gives pc.
	 */
	public static String formatHostAddress(String host, String port){
		String addr = host;
		if(null != port && port.length() > 0){
			addr = addr + ":" + port;
		}
		
		return addr;
	}
	
	public static void saveSelectedHostId(Context context, long id){
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putLong(context.getString(StringIds.prefSelectedHostId), id);
		// commit writes synchronously, so the id is stored before the caller goes on.
		ed.commit();
	}
	
	/**
	 * A null host opens the dialog in add mode with empty fields; a given host fills the fields
	 * and switches the title and button to edit wording.
	 */
	private void showHostDialog(Host host){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HostsActivity.this);
		dialogBuilder.setTitle((null == host) ? StringIds.addHostTitle : StringIds.editHostTitle);
		
		LayoutInflater inflater = LayoutInflater.from(HostsActivity.this);
		View editHostDialog = inflater.inflate(LayoutIds.editHostDialog, null);
		
		//get input elements
		EditText nameInput = (EditText) editHostDialog.findViewById(ResourceIds.hostNameInput);
		EditText hostInput = (EditText) editHostDialog.findViewById(ResourceIds.hostAddressInput);
		EditText portInput = (EditText) editHostDialog.findViewById(ResourceIds.hostPortInput);
		EditText passwordInput = (EditText) editHostDialog.findViewById(ResourceIds.hostPasswordInput);
		RadioGroup hostType = (RadioGroup) editHostDialog.findViewById(ResourceIds.hostTypeGroup);
		
		//fill input elements with values if an existing host is passed in
		if(null != host){
			nameInput.setText(host.name);
			hostInput.setText(host.host);
			portInput.setText(host.port);
			passwordInput.setText(host.password);
			// Any type other than MPC checks the other-type button.
			hostType.check((host.type == ConnectionType.MPC) ? ResourceIds.hostTypeMpc : ResourceIds.hostTypeOther);
		}
		
		dialogBuilder.setView(editHostDialog);
		dialogBuilder.setNegativeButton(getString(StringIds.cancel), null);
		// The save listener gets the original host, which is null when adding, together with the
		// input views, and reads the views when the button is pressed.
		dialogBuilder.setPositiveButton(getString((null == host) ? StringIds.add : StringIds.save), new HostSaveListener(HostsActivity.this, host, nameInput, hostInput, portInput, passwordInput, hostType));
		
		AlertDialog dialog = dialogBuilder.show();
		
		// Added after show because the watcher needs the created dialog.
		hostInput.addTextChangedListener(new HostNameWatcher(HostsActivity.this, dialog));
		
		if(null == host){
			// getButton returns the button only once the dialog is shown; in add mode the address
			// field starts empty, so Add starts disabled.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}
	}
	
	//switch to the chosen host, update the rows' check marks and announce the change
	static void selectHost(HostsActivity activity, long id){
		Host oldHost = AppController.getInstance().getHost();
		
		// Choosing the host already in use does nothing and leaves the screen open.
		if(oldHost.databaseId != id){
			saveSelectedHostId(activity, id);
			
			// Walks the rows currently attached to the list, setting the app host from the
			// matching row and unchecking every other row.
			for(int i = 0; i < activity.hostList.getChildCount(); i++){
				HostLayout row = (HostLayout) activity.hostList.getChildAt(i);
				
				if(row.getHost().databaseId == id){
					AppController.getInstance().setHost(row.getHost());
					row.radioButton.setChecked(true);
				}
				else{
					row.radioButton.setChecked(false);
				}
			}
			
			// Receivers can compare the old and new hosts from the extras, and the broadcast stays
			// within this app.
			Intent intent = new Intent("HostChangedBroadcast");
			intent.putExtra("OldHostKey", oldHost);
			intent.putExtra("NewHostKey", AppController.getInstance().getHost());
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
			
			activity.finish();
		}
	}
	
	static void editHost(HostsActivity activity, Host host){
		activity.showHostDialog(host);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.hosts);
		
		hostList = (ListView) findViewById(ResourceIds.hostList);
		hostList.setOnItemClickListener(new HostsItemClickListener(this));
		hostList.setOnItemLongClickListener(longClickListener);
		
		AppController.getInstance();
		AppController.isDebuggable();
		
		Cursor hosts = (databaseHelper = new data.AppDatabaseHelper(this)).getReadableDatabase().rawQuery("SELECT * FROM hosts", null);
		// The activity manages the cursor's lifecycle, and onDestroy then closes the helper.
		startManagingCursor(hosts);
		hostList.setAdapter(new HostCursorAdapter(this, this, hosts));
		
		if(hosts.getCount() <= 0){
			// With no saved hosts, a runnable is posted to run on the main thread after one
			// second.
			new Handler().postDelayed(new OpenMenuRunnable(this), 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the managed cursor first, then the database it reads.
		super.onDestroy();
		databaseHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.hostsMenu, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
        FlurryAgent.logEvent("Add host");
		showHostDialog(null);
        return true;
    }
}
