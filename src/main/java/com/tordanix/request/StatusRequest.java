/*
 * Polls the player's status page and parses it into a PlayerStatus. parseStream reads the whole
 * body, tries the known OnStatus call formats in order, and throws TaskException when none
 * matches. The state labels come from resource arrays loaded once in the static initializer
 * through the application singleton, so that instance must exist before this class is first used.
 */
package com.tordanix.request;

import android.content.res.Resources;

import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.ArrayIds;
import com.tordanix.core.HttpTask;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.TaskException;
import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class StatusRequest extends HttpTask implements PlayerStatusTask {
	private static final String[] statusPatterns;
	private static List playingStates;
	private static List pausedStates;
	private static List stoppedStates;

	static {
		// The formats are tried in order: single-quoted with nine arguments, double-quoted with
		// nine, then single-quoted with eight. The [\w\W]+ groups match any characters, including
		// quotes.
		statusPatterns =  new String[] {
			"OnStatus\\('([\\w\\W]+)', '([\\w\\W]+)', (\\d+), '([\\w\\W]+)', (\\d+), '([\\w\\W]+)', (\\d+), (\\d+), '([\\w\\W]+)'\\)",
			"OnStatus\\(\"([\\w\\W]+)\", \"([\\w\\W]+)\", (\\d+), \"([\\w\\W]+)\", (\\d+), \"([\\w\\W]+)\", (\\d+), (\\d+), \"([\\w\\W]+)\"\\)",
			"OnStatus\\('([\\w\\W]+)', '([\\w\\W]+)', (\\d+), '([\\w\\W]+)', (\\d+), '([\\w\\W]+)', (\\d+), (\\d+)\\)",
		};
		Resources resources = AppController.getInstance().getResources();
		playingStates = Arrays.asList(resources.getStringArray(ArrayIds.PLAYING_STATES));
		pausedStates = Arrays.asList(resources.getStringArray(ArrayIds.PAUSED_STATES));
		stoppedStates = Arrays.asList(resources.getStringArray(ArrayIds.STOPPED_STATES));
	}

	protected PlayerStatus status;

	@Override
	protected void parseStream(InputStream inputStream) throws TaskException {
		// The "\A" delimiter makes the Scanner return the whole stream as one token.
		String rawStatus = new Scanner(inputStream).useDelimiter("\\A").next();
		status = parseStatus(rawStatus);
		if(status == null)
			throw new TaskException();
	}

	private static PlayerStatus parseStatus(String input) {
		Matcher patternMatcher = null;

		if (input == null)
			return null;

		for (String pattern : statusPatterns) {
			Matcher matcher = Pattern.compile(pattern).matcher(input);
			if(matcher.find()){
				patternMatcher = matcher;
				break;
			}
		}
		
		if(patternMatcher == null)
			return null;

		PlayerStatus status = new PlayerStatus();
		
		String file = patternMatcher.group(1);
		// Keeps only the text before the first "- MPC" marker. When there is no marker, the whole
		// group is used.
		int i = file.indexOf("- MPC");
		status.setFileName(i != -1 ? file.substring(0, i) : file);

		String state = patternMatcher.group(2);
		// The raw state is checked against the playing, paused and stopped labels in that order,
		// and a label in none of them maps to Idle.
		status.setState(playingStates.contains(state) ? PlaybackState.Playing : pausedStates.contains(state)
                ? PlaybackState.Paused : stoppedStates.contains(state) ? PlaybackState.Stopped : PlaybackState.Idle);
		
		// Position and duration arrive in milliseconds and are truncated to whole seconds, so
		// 90500 becomes 90.
		int position = Integer.parseInt(patternMatcher.group(3));
		status.setPosition(position/1000);

		int duration = Integer.parseInt(patternMatcher.group(5));
		status.setDuration(duration/1000);
		
		// Any non-zero value in group 7 means muted. Groups 4, 6 and 9 are not read.
		boolean mute = Integer.valueOf(patternMatcher.group(7)).intValue() != 0;
		status.setMuted(mute);
		
		int volume = Integer.valueOf(patternMatcher.group(8)).intValue();
		status.setVolume(volume);

		return status;
	}

	@Override
	protected String getUrlSuffix() {
		return "/status.html";
	}

	@Override
	public PlayerStatus fetchResponse() {
		return status;
	}
}
