package com.obvavio.tordanix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.CommandTask;
import com.tordanix.tasks.Task;
import com.tordanix.factory.AlternateTaskFactory;
import com.tordanix.factory.DefaultTaskFactory;
import com.tordanix.factory.TaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * MPC long-running service.
 */
public class PlayerService extends Service {

    /**
     * Time in milliseconds to wait before stopping the service.
     */
    static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(3);

    /**
     * Pending status tasks.
     */
    List<Task> tasks;

    /**
     * Status callback handler.
     */
    ServiceCallback statusCallback = new ServiceCallback(this);

    /**
     * Actual task factory.
     */
    TaskFactory player;

    /**
     * Selected player.
     */
    Host host;

    /**
     * Host change events listener.
     */
    private BroadcastReceiver hostChangeReceiver = new HostChangeReceiver(this);

    /**
     * Message handler.
     */
    Handler handler;

    /**
     * Idle time handler.
     */
    final Runnable stopIfIdle = new StopServiceTask(this);

    /**
     * Create a new player instance depending on selected host type.
     */
    final void createPlayer() {
        // A null host or an MPC host uses DefaultTaskFactory. Every other connection type uses
        // AlternateTaskFactory.
        if (host == null || host.type == ConnectionType.MPC) {
            player = new DefaultTaskFactory();
        } else {
            player = new AlternateTaskFactory();
        }
    }

    /**
     * Register and start a new task.
     * 
     * @param t
     */
    final void registerTask(Task t) {
        tasks.add(t);
        // Cancel any pending idle stop while a task is outstanding.
        handler.removeCallbacks(stopIfIdle);
        t.start(host);
    }

    /**
     * Remove a finished task and schedule the idle stop when no tasks are left.
     * 
     * @param t
     */
    void unregisterTask(Task t) {
        tasks.remove(t);
        // Once the last task is gone, stop after IDLE_TIMEOUT_MILLIS (3000 ms). A registerTask
        // call before then cancels the stop.
        if (tasks.size() == 0) {
            handler.postDelayed(stopIfIdle, IDLE_TIMEOUT_MILLIS);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Load the selected host.
        tasks = new ArrayList<Task>();
        handler = new Handler();
        // Host changes arrive as local broadcasts. This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(hostChangeReceiver,
                new IntentFilter("HostChangedBroadcast"));
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 means no stored host, which uses Host.DUMMY. Otherwise the host comes from
        // HostDao.getHost.
        long hostId = defPrefs.getLong(getString(StringIds.PREF_HOST_ID), -1);
        host = (hostId == -1) ? Host.DUMMY : new data.HostDao(this).getHost(hostId);
        // Must run after host is set, because the factory depends on the host type.
        createPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hostChangeReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        PlayerCommand cmd = null;
        PlayerStatusTask statusTask;
        CommandTask task;

        // Do not start any tasks without an available host.
        if (host == null) {
            // With a null host, every action is ignored.
            return;
        }

        // Play/pause quick command.
        if ("com.obvavio.tordanix.broadcast.playPause".equals(intent.getAction())) {
            // Play/pause first fetches the player status, so the toggler can act on the current
            // state.
            statusTask = player.createStatusTask();
            statusTask.setListener(new PlayPauseToggler(this));
            registerTask(statusTask);
        }

        // Dispatch a fast command to MPC host.
        else {
            // Resolve a command.
            if ("com.obvavio.tordanix.broadcast.previousFile".equals(intent.getAction())) {
                cmd = PlayerCommand.PreviousFile;
            } else if ("com.obvavio.tordanix.broadcast.nextFile".equals(intent.getAction())) {
                cmd = PlayerCommand.NextFile;
            } else if ("com.obvavio.tordanix.broadcast.rewind".equals(intent.getAction())) {
                cmd = PlayerCommand.Rewind;
            } else if ("com.obvavio.tordanix.broadcast.forward".equals(intent.getAction())) {
                cmd = PlayerCommand.Forward;
            } else if ("com.obvavio.tordanix.broadcast.increaseVolume".equals(intent.getAction())
                    || "com.obvavio.tordanix.broadcast.decreaseVolume".equals(intent.getAction())) {

                // Adjust volume on a host machine.
                boolean increaseVol = "com.obvavio.tordanix.broadcast.increaseVolume".equals(intent.getAction());
                // Volume changes also start from a status fetch. The early return skips the
                // command dispatch below.
                statusTask = player.createStatusTask();
                statusTask.setListener(new VolumeAdjuster(this, increaseVol));
                registerTask(statusTask);
                return;
            }

            // Send a command to MPC host, if command exists.
            if (cmd != null) {
                task = player.createCommandTask().withCommand(cmd);
                task.setListener(statusCallback);
                registerTask(task);
            }
        }
    }
}
