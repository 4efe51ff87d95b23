/*
 * Drives the remote playback control screen. Button, long-click and seek bar listeners call the
 * public actions, which build tasks from the current host's task factory and start them against
 * the current host. A status request is issued on resume and cancelled on pause; when it cannot
 * start, a retry is scheduled one second later. The last known status is held in status and
 * redrawn by updateStatus, which also passes it to the main activity's notification and broadcast.
 * The host-change receiver stays registered from onCreate to onDestroy.
 */
package com.obvavio.tordanix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.obvavio.layouts.ControlsContentView;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.ArrayIds;
import com.obvavio.tordanix.CaptureScreenshotActivity;
import com.obvavio.tordanix.LayoutIds;
import com.obvavio.tordanix.MainActivity;
import com.obvavio.tordanix.ResourceIds;
import com.obvavio.tordanix.StringIds;
import com.obvavio.ui.SectionedAdapter;
import com.tordanix.core.TaskQueue;
import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.CommandTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;
import com.tordanix.factory.TaskFactory;
import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;

public class ControlsFragment extends SkinnedFragment {
	private ControlsContentView controlsView;
	private Button hostButton;
	SeekBar volumeBar;
	SeekBar seekBar;
	private ImageButton playPauseButton;
	/**
	 * Volume tasks from the volume seek bar go through this queue with their host set, instead of
	 * being started directly.
	 */
	private TaskQueue commandQueue = new TaskQueue();
	/**
	 * Last known player status; while it is null the controls show placeholders, and rewind and
	 * fast forward do nothing.
	 */
	PlayerStatus status;
	/**
	 * Only one status request is kept; refreshStatus cancels the previous one before creating
	 * another.
	 */
	private PlayerStatusTask statusTask;
	private Runnable pollTask;
	SectionedAdapter menuSheet;
	/**
	 * These listeners are created once per fragment instance and each holds a reference back to
	 * this fragment.
	 */
	private BroadcastReceiver hostChangedReceiver = new ControlsHostReceiver(this);
	private TaskListener statusCallback = new PlayerStateListener(this);
	private TaskListener commandCallback = new DirtyFlagListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	private DialogInterface.OnClickListener menuClickListener = new PlayerChoiceListener(this);
	private View.OnClickListener buttonClickListener = new ControlsClickListener(this);
	private View.OnLongClickListener longClickListener = new ControlsLongClickListener(this);
	/**
	 * Set by adjustVolume; when passed to updateStatus as isAdjustingVolume it stops the volume
	 * bar from being overwritten.
	 */
	boolean volumeChanging;
	/**
	 * Set after a seek starts; adjustVolume passes it as isSeeking, so the seek bar and the time
	 * labels are left as they are.
	 */
	boolean seekPending;
	private Handler handler;

	/**
	 * Clamps the target to 0..duration before sending it. At position 5, rewind asks for -5 and
	 * seeks to 0; with duration 100 and position 95, fast forward asks for 105 and seeks to 100.
	 * The local status and display change only when the task starts.
	 */
	private void seekTo(int position) {
		// Keep the position within the file's duration
		if (position < 0) {
			position = 0;
		} else if (position > status.getDuration()) {
			position = status.getDuration();
		}

		Task task = AppController.getInstance().getHostController().createTimeTask(position);

		if (tryExecute(task)) {
			this.seekPending = true;
			status.setPosition(position);
			// isSeeking is false here, so the new position is drawn at once.
			updateStatus(status, false, this.volumeChanging);
		}
	}

	/**
	 * Redraws the controls from a status but leaves alone the bars the user is moving:
	 * isAdjustingVolume leaves the volume bar, and isSeeking leaves the seek bar and both time
	 * labels. It does nothing when the view is gone, and a null status resets everything to
	 * placeholders.
	 */
	final void updateStatus(PlayerStatus status, boolean isSeeking, boolean isAdjustingVolume) {
		if (this.getView() != null) {
			if (status == null) {
				controlsView.secondaryText.setText("--:--:--");
				controlsView.tertiaryText.setText("--:--:--");
				seekBar.setProgress(0);
				volumeBar.setProgress(0);
				controlsView.primaryText.setText("");
			} else {
				if (!isAdjustingVolume) {
					volumeBar.setProgress(status.getVolume());
				}

				if (!isSeeking) {
					seekBar.setMax(status.getDuration());
					seekBar.setProgress(status.getPosition());
					controlsView.secondaryText.setText(status.formatPosition());
					controlsView.tertiaryText.setText(status.formatDuration());
				}

				playPauseButton.setSelected(status.getState() == PlaybackState.Playing);
				controlsView.primaryText.setText(status.getFileName());
				// The cast requires the host activity to be a MainActivity.
				MainActivity activity = (MainActivity) getActivity();
				activity.updateNotification(status);
				activity.broadcastStatus(status);
			}
		}
	}

	/**
	 * The toast is shown before the start, so it appears even when the task fails to start; the
	 * start result is returned.
	 */
	final boolean showToastAndRun(Task task, int resourceId) {
		Toast.makeText(this.getActivity(), resourceId, Toast.LENGTH_SHORT).show();

		return tryExecute(task);
	}

	/**
	 * Static so it can be applied to any inflated controls view; it reads the type of the host
	 * AppController holds at call time.
	 */
	static void updateControlButtons(View rootView) {
		// these buttons are disabled for VLC hosts
		if (rootView != null) {
			boolean vlc = AppController.getInstance().getHost().type == ConnectionType.VLC;
			rootView.findViewById(ResourceIds.screenshotButton).setEnabled(!vlc);
			rootView.findViewById(ResourceIds.afterPlaybackButton).setEnabled(!vlc);
			rootView.findViewById(ResourceIds.subDelayMinusButton).setEnabled(!vlc);
			rootView.findViewById(ResourceIds.subDelayPlusButton).setEnabled(!vlc);
			rootView.findViewById(ResourceIds.sourceLevelButton).setEnabled(!vlc);
		}
	}

	/**
	 * Any exception from start counts as failure and is swallowed, so callers only see false.
	 */
	static boolean tryExecute(Task task) {
		boolean success = false;
		try {
			// Starts against whatever host AppController holds at this moment.
			task.start(AppController.getInstance().getHost());
			success = true;
		} catch (Exception ex) {
			// the task could not be started
		}

		return success;
	}

	final void changeAspectRatio() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.AspectRatio);

		showToastAndRun(task, StringIds.aspectRatioToast);
		FlurryAgent.logEvent("Aspect-Ratio");
	}

	static TaskFactory getHostController() {
		return AppController.getInstance().getHostController();
	}

	/**
	 * A databaseId of -1 shows the no-host label; otherwise the saved name is used, or the host
	 * address when the name is empty.
	 */
	final void updateHostName() {
		Host host = AppController.getInstance().getHost();

		if (-1 == host.databaseId) {
			this.hostButton.setText(StringIds.noHostLabel);
		} else if (host.name.length() > 0) {
			this.hostButton.setText(host.name);
		} else {
			this.hostButton.setText(host.host);
		}
	}

	final void refreshStatus() {
		if (this.statusTask != null) {
			// cancel any outstanding status requests
			this.statusTask.cancel(true);
		}

		// poll status
		this.statusTask = AppController.getInstance().getHostController().createStatusTask();
		this.statusTask.setListener(statusCallback);

		// Only a failed start schedules a retry; a started request leaves what happens next to
		// statusCallback.
		if (!tryExecute(this.statusTask)) {
			schedulePolling();
		}
	}

	/**
	 * Each call makes a new Handler on the calling thread's looper and replaces pollTask, so
	 * onPause can remove only the latest runnable. The retry fires after 1000 ms.
	 */
	final void schedulePolling() {
		this.pollTask = new RefreshRunnable(this);
		this.handler = new Handler();
		this.handler.postDelayed(pollTask, 1000);
	}

	/**
	 * The playback seek bar sends its progress as a time and starts the task at once. Any other
	 * seek bar is treated as the volume bar, and its task is queued with the host set explicitly.
	 * Both report to commandCallback.
	 */
	public final void onSeekBarChanged(SeekBar seekBar) {
		Task task;

		if (seekBar.getId() == ResourceIds.seekBar) {
			task = AppController.getInstance().getHostController().createTimeTask(seekBar.getProgress());
			task.setListener(commandCallback);
			tryExecute(task);
		} else {
			task = AppController.getInstance().getHostController().createVolumeTask(seekBar.getProgress());
			task.setHost(AppController.getInstance().getHost());
			task.setListener(commandCallback);
			this.commandQueue.enqueue(task);
		}
	}

	public final void adjustVolume(boolean increase) {
		Task task;
		// Moves in steps of 10 clamped to 0..the bar's max: progress 95 with a max of 100 raised
		// gives 105, which is sent as 100.
		int volume = (increase ? 10 : (-10)) + this.volumeBar.getProgress();
		if (volume < 0) {
			volume = 0;
		} else if (volume > this.volumeBar.getMax()) {
			volume = this.volumeBar.getMax();
		}

		task = AppController.getInstance().getHostController().createVolumeTask(volume);

		// Only update local volume if the command fired correctly
		if (!tryExecute(task) || status == null) {
			this.volumeBar.setProgress(volume);
		} else {
			// The status is redrawn with isAdjustingVolume false so the bar shows the new level,
			// while seekPending still protects the seek bar.
			this.volumeChanging = true;
			status.setVolume(volume);
			updateStatus(status, seekPending, false);
		}
	}

	/**
	 * Does nothing without a known status, since the target is computed from its position.
	 */
	public final void rewind() {
		if (status != null) {
			seekTo(status.getPosition() - 10);
			FlurryAgent.logEvent("Rewind");
		}
	}

	public final void fastForward() {
		if (status != null) {
			seekTo(status.getPosition() + 10);
			FlurryAgent.logEvent("Forward");
		}
	}

	/**
	 * Same pattern as the other single-command actions: a toast, a start attempt, then an
	 * analytics event that is logged whether or not the start succeeded.
	 */
	public final void nextFile() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.NextFile);

		showToastAndRun(task, StringIds.nextFileToast);
		FlurryAgent.logEvent("Next File");
	}

	public final void previousFile() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.PreviousFile);

		showToastAndRun(task, StringIds.previousFileToast);
		FlurryAgent.logEvent("Previous File");
	}

	public final void toggleFullscreen() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.Fullscreen);

		showToastAndRun(task, StringIds.fullscreenToast);
		FlurryAgent.logEvent("Full Screen");
	}

	public final void captureScreenshot() {
		this.startActivity(new Intent(this.getActivity(), CaptureScreenshotActivity.class));
	}

	public final void nextAudioTrack() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.NextAudioTrack);

		showToastAndRun(task, StringIds.audioTrackToast);
		FlurryAgent.logEvent("Next Audio Track");
	}

	public final void nextSubtitle() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.NextSubtitle);

		showToastAndRun(task, StringIds.nextSubtitleToast);
		FlurryAgent.logEvent("Next Subtitle");
	}

	public final void subDelayMinus() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.SubDelayMinus);

		showToastAndRun(task, StringIds.subDelayMinusToast);
		FlurryAgent.logEvent("Subtitle Delay Minus");
	}

	public final void subDelayPlus() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.SubDelayPlus);

		showToastAndRun(task, StringIds.subDelayPlusToast);
		FlurryAgent.logEvent("Subtitle+");
	}

	public final void toggleSourceLevel() {
		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(PlayerCommand.SourceLevel);

		showToastAndRun(task, StringIds.sourceLevelToast);
		FlurryAgent.logEvent("Toggle Source Level");
	}

	public final void toggleSubtitle() {
		if (AppController.getInstance().getHost().type != ConnectionType.VLC) {
			CommandTask task = AppController.getInstance().getHostController().createCommandTask();
			task.withCommand(PlayerCommand.ToggleSubtitle);

			showToastAndRun(task, StringIds.toggleSubtitleToast);
			FlurryAgent.logEvent("Toggle Subtitle");
		}
	}

	public final void showAfterPlaybackMenu() {
		// The two-section adapter is built on first use and reused for later dialogs.
		if (this.menuSheet == null) {
			this.menuSheet = new SectionedAdapter(this.getActivity());

			ArrayAdapter<CharSequence> sectionAdapter = new ArrayAdapter<CharSequence>(
					this.getActivity(), android.R.layout.simple_dropdown_item_1line
					, this.getResources().getStringArray(ArrayIds.afterPlaybackOnce));

			menuSheet.addSection(this.getString(StringIds.afterPlaybackOnceTitle), sectionAdapter);

			sectionAdapter = new ArrayAdapter<CharSequence>(
					this.getActivity(), android.R.layout.simple_dropdown_item_1line
					, this.getResources().getStringArray(ArrayIds.afterPlaybackEveryTime));

			menuSheet.addSection(this.getString(StringIds.afterPlaybackEveryTimeTitle), sectionAdapter);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(StringIds.afterPlaybackTitle);
		builder.setAdapter(menuSheet, menuClickListener);
		builder.show();
		FlurryAgent.logEvent("After playback");
	}

	/**
	 * Decides from the last known state, treating a missing status as Idle, so Play is sent in
	 * that case. The local state and the button flip whatever tryExecute returns, and the returned
	 * status may be null.
	 */
	public final PlayerStatus togglePlayPause() {
		PlaybackState state = (status == null) ? PlaybackState.Idle : status.getState();
		Toast.makeText(this.getActivity(), state == PlaybackState.Playing ? StringIds.pauseToast : StringIds.playToast,
				Toast.LENGTH_SHORT).show();

		PlayerCommand command = state == PlaybackState.Playing ? PlayerCommand.Pause : PlayerCommand.Play;

		CommandTask task = AppController.getInstance().getHostController().createCommandTask();
		task.withCommand(command);
		tryExecute(task);
		FlurryAgent.logEvent(command == PlayerCommand.Pause ? "Pause" : "Play");

		state = state == PlaybackState.Playing ? PlaybackState.Paused : PlaybackState.Playing;
		if (this.status != null) {
			this.status.setState(state);
		}

		this.playPauseButton.setSelected(state == PlaybackState.Playing);

		return this.status;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register broadcast receiver
		LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(
				this.hostChangedReceiver, new IntentFilter("HostChangedBroadcast"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so each registration has a matching
		// unregistration.
		LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(
				this.hostChangedReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the template
		controlsView = (ControlsContentView) inflater.inflate(LayoutIds.fragmentControls,
				container, false);

		// set host name
		this.hostButton = (Button) controlsView.findViewById(ResourceIds.hostsButton);
		// hostButton must be assigned before this call, which writes its text.
		this.updateHostName();

		this.volumeBar = (SeekBar) controlsView.findViewById(ResourceIds.volumeBar);
		this.volumeBar.setOnSeekBarChangeListener(seekBarListener);

		this.seekBar = (SeekBar) controlsView.findViewById(ResourceIds.seekBar);
		this.seekBar.setOnSeekBarChangeListener(seekBarListener);
		this.playPauseButton = (ImageButton) controlsView.findViewById(ResourceIds.playPauseButton);

		controlsView.findViewById(ResourceIds.preferencesButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.infoButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.hostsButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.rewindButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.fastForwardButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.previousFileButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.playPauseButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.nextFileButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.fullscreenButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.screenshotButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.afterPlaybackButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.audioTrackButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.volumeDownButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.volumeUpButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.subDelayMinusButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.subDelayPlusButton).setOnClickListener(buttonClickListener);
		controlsView.findViewById(ResourceIds.sourceLevelButton).setOnClickListener(buttonClickListener);

		View subtitleButton = controlsView.findViewById(ResourceIds.subtitleButton);
		subtitleButton.setOnClickListener(buttonClickListener);
		// The subtitle button also takes a long click, handled by a separate listener.
		subtitleButton.setOnLongClickListener(longClickListener);

		// Disable the buttons not available for VLC hosts
		updateControlButtons(controlsView);

		// show the current status
		updateStatus(this.status, false, false);

		return controlsView;
	}

	/**
	 * Cancels and clears the status request. The pending retry is removed only inside this branch,
	 * that is, only when a status task exists.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// cancel any outstanding status update requests
		if (this.statusTask != null) {
			this.statusTask.cancel(true);
			this.statusTask = null;

			if (this.handler != null && this.pollTask != null) {
				this.handler.removeCallbacks(this.pollTask);
				this.handler = null;
				this.pollTask = null;
			}
		}
	}

	/**
	 * Paired with onPause: each resume starts a fresh status request.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// refresh status
		this.refreshStatus();
	}
}
