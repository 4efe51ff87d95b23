/*
 * Application singleton that holds the selected host and the task factory matching it, and sets up
 * app-wide services at start. onCreate publishes the instance and either migrates a host stored
 * under old preference keys into the hosts table or loads the saved host id. It then picks the
 * factory and opens the database once. setHost keeps the factory in step with the host's
 * connection type.
 */
package com.obvavio.tordanix;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.tordanix.factory.AlternateTaskFactory;
import com.tordanix.factory.DefaultTaskFactory;
import com.tordanix.factory.TaskFactory;

public class AppController extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null before the application is created.
	 */
	private static AppController instance;
	SharedPreferences preferences;
	Host host;
	private TaskFactory hostController;
	/**
	 * Kept in fields because SharedPreferences holds registered listeners only weakly, and a
	 * listener held only in a local variable could be collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new ControllerPreferenceListener(this);
	private PhoneStateListener phoneStateListener = new PhoneCallListener(this);
	
	public static AppController getInstance(){
		return instance;
	}
		
	public static boolean isDebuggable(){
		return false;
	}
	
	/**
	 * MPC hosts and a null host get the default factory; every other connection type gets the
	 * alternate one.
	 */
	final void updateHostController(){
		if(null != host && host.type != ConnectionType.MPC){
			hostController = new AlternateTaskFactory();
		}
		else{
			hostController = new DefaultTaskFactory();
		}
	}
	
	public final void setHost(Host newHost){
		host = newHost;
		updateHostController();
	}
	
	public final Host getHost(){
		return host;
	}
	
	/**
	 * Builds the factory on first use if it has not yet been chosen.
	 */
	public final TaskFactory getHostController(){
		if(null == hostController){
			updateHostController();
		}
		
		return hostController;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		instance = this;
		
		if(!Build.FINGERPRINT.contains("generic")){
			FlurryAgent.setCaptureUncaughtExceptions(true);
			FlurryAgent.onStartSession(this, getString(StringIds.flurryApiKey));
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		
		//migrate host settings to the database if they exist
		String legacyHost = preferences.getString(getString(StringIds.prefLegacyHost), null);
		String legacyPort = preferences.getString(getString(StringIds.prefLegacyPort), null);
		
		if(legacyHost != null || legacyPort != null){
			// The stored type is a string index into ConnectionType, so "1" gives values()[1]; a
			// missing value means 0, and a non-number or an index outside the enum throws.
			int type = Integer.parseInt(preferences.getString(getString(StringIds.prefLegacyHostType), "0"));
			ConnectionType connectionType = ConnectionType.values()[type];
			
			ContentValues hostData = new ContentValues(4);
			hostData.put("name", getString(StringIds.defaultHostName));
			hostData.put("host", legacyHost);
			hostData.put("port", legacyPort);
			hostData.put("type", connectionType.ordinal());
			
			long newId = (new data.HostDao(this)).insertHost(hostData);

			SharedPreferences.Editor ed = preferences.edit();
			// Writing null removes the old keys, so the migration runs only once and later starts
			// take the saved-id path.
			ed.putString(getString(StringIds.prefLegacyHost), null);
			ed.putString(getString(StringIds.prefLegacyPort), null);
			ed.putLong(getString(StringIds.prefSelectedHostId), newId);
			ed.commit();
			
			host = new Host();
			host.databaseId = newId;
			host.name = hostData.getAsString("name");
			host.host = hostData.getAsString("host");
			host.port = hostData.getAsString("port");
			host.type = connectionType;
		}
		else{
			long id = preferences.getLong(getString(StringIds.prefSelectedHostId), -1);
			
			// -1 means no host was ever chosen, so the placeholder host is used.
			if(id == -1){
				host = Host.DUMMY;
			}
			else{
				host = (new data.HostDao(this)).getHost(id);
			}
		}
		
		SortPrefsActivity.migrateLegacyPrefs(this);
		
		updateHostController();
		
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		//initialize sqlite database
		SQLiteDatabase db = (new data.AppDatabaseHelper(this)).getWritableDatabase();
		// The handle is wanted only for the side effect of creating or upgrading the schema, so it
		// is closed at once.
		db.close();
	}
}
