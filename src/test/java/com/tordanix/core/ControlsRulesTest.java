package com.tordanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;

import com.obvavio.ui.SectionPosition;
import com.obvavio.ui.SectionedAdapter;
import com.tordanix.entities.PlaybackState;
import com.tordanix.entities.PlayerStatus;
import com.tordanix.factory.AlternateTaskFactory;
import com.tordanix.factory.DefaultTaskFactory;
import com.tordanix.request.PowerCommand;
import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the Controls tab rests on: status parsing, value scaling, command numbers, menu mapping. */
@RunWith(RobolectricTestRunner.class)
public class ControlsRulesTest {

    /**
     * Turns the body into UTF-8 bytes and hands them straight to parseStream, skipping any HTTP
     * exchange. It then returns what parsing left on the task. The cast means every status task
     * passed here must be an HttpTask; any other class fails with ClassCastException before
     * parsing.
     */
    private static PlayerStatus parse(PlayerStatusTask task, String body) throws Exception {
        ((HttpTask) task).parseStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        return task.fetchResponse();
    }

    /**
     * Only the suffix the task reports is compared, so no server address or port takes part in
     * these checks.
     */
    private static String suffix(Task task) {
        return ((HttpTask) task).getUrlSuffix();
    }

    /**
     * Position and duration are whole seconds and volume is a percent, whatever unit the player's
     * own response used.
     */
    private static void assertStatus(PlayerStatus s, String file, PlaybackState state, int position,
            int duration, int volume) {
        assertEquals(file, s.getFileName());
        assertEquals(state, s.getState());
        assertEquals(position, s.getPosition());
        assertEquals(duration, s.getDuration());
        assertEquals(volume, s.getVolume());
    }

    @Test
    public void mpcStatusPageIsReadInAnyOfItsThreeForms() throws Exception {
        // Single-quoted form wrapped in a paragraph, with times in milliseconds. The title
        // 'Movie.mkv - MPC-HC' must come back as "Movie.mkv " with its trailing space, cut just
        // before the dash. 90500 ms gives 90 s and 3725000 ms gives 3725 s.
        assertStatus(parse(new com.tordanix.request.StatusRequest(),
                "<p>OnStatus('Movie.mkv - MPC-HC', 'Paused', 90500, '00:01:30', 3725000, '01:02:05', 0, 35, 'C:\\Movie.mkv')</p>"),
                "Movie.mkv ", PlaybackState.Paused, 90, 3725, 35);
        // Double-quoted form with no HTML around it; 60000 ms gives 60 s.
        assertStatus(parse(new com.tordanix.request.StatusRequest(),
                "OnStatus(\"a.avi\", \"Stopped\", 0, \"00:00:00\", 60000, \"00:01:00\", 1, 100, \"C:\\a.avi\")"),
                "a.avi", PlaybackState.Stopped, 0, 60, 100);
        // Eight values with no path at the end must still parse. 1999 ms gives 1 s, so the
        // fraction is dropped rather than rounded to 2. The state 'Opening' has no matching
        // constant and must map to Idle.
        assertStatus(parse(new com.tordanix.request.StatusRequest(),
                "OnStatus('b.mp3', 'Opening', 1999, '00:00:01', 2000, '00:00:02', 1, 7)"),
                "b.mp3", PlaybackState.Idle, 1, 2, 7);
        // A page with no OnStatus call must end in TaskException rather than a default status;
        // reaching the AssertionError means parsing wrongly succeeded.
        try {
            parse(new com.tordanix.request.StatusRequest(), "<html>no status</html>");
            throw new AssertionError("an unreadable page must fail the request");
        } catch (TaskException expected) {
        }
    }

    @Test
    public void vlcStatusXmlIsReadWithTheVolumeScaledToPercent() throws Exception {
        // One template filled by String.format with each state word. Time and length are already
        // in seconds, and the file name sits in the meta category next to a title entry.
        String xml = "<root><volume>300</volume><length>3725</length><time>90</time><state>%s</state>"
                + "<information><category name=\"meta\"><info name=\"filename\">Movie.mkv</info>"
                + "<info name=\"title\">Title</info></category></information></root>";
        // VLC volume 300 must read as 58 percent: 300 × 100 / 512 is 58.59, so the fraction is
        // dropped. The name must come from the filename entry, not from the title.
        assertStatus(parse(new com.tordanix.request2.StatusRequest(), String.format(xml, "playing")),
                "Movie.mkv", PlaybackState.Playing, 90, 3725, 58);
        assertEquals(PlaybackState.Paused,
                parse(new com.tordanix.request2.StatusRequest(), String.format(xml, "paused")).getState());
        assertEquals(PlaybackState.Stopped,
                parse(new com.tordanix.request2.StatusRequest(), String.format(xml, "stopped")).getState());
    }

    @Test
    public void seekAndVolumeValuesAreSentInEachPlayersUnits() {
        // Hours are not capped at two digits: 360000 s is 100 hours, giving "100:00:00".
        assertEquals("01:02:05", PlayerStatus.formatTime(3725));
        assertEquals("100:00:00", PlayerStatus.formatTime(360000));
        // MPC-HC takes negative command numbers for values. -1 seeks to a position in HH:MM:SS,
        // and -2 sets the volume as a plain percent.
        assertEquals("/command.html?wm_command=-1&position=01:02:05", suffix(new DefaultTaskFactory().createTimeTask(3725)));
        assertEquals("/command.html?wm_command=-2&volume=50", suffix(new DefaultTaskFactory().createVolumeTask(50)));
        assertEquals("/requests/status.xml?command=seek&val=3725", suffix(new AlternateTaskFactory().createTimeTask(3725)));
        assertEquals("/requests/status.xml?command=volume&val=512", suffix(new AlternateTaskFactory().createVolumeTask(100)));
        assertEquals("/requests/status.xml?command=volume&val=168", suffix(new AlternateTaskFactory().createVolumeTask(33)));
    }

    @Test
    public void eachAfterPlaybackActionHasItsPowerCommandNumber() {
        // Rows follow the frequency order Once, EveryTime, and columns follow the order of each
        // array in actionsByFrequency. Reordering either breaks the pairing, and the length check
        // catches an added or removed action.
        int[][] numbers = {{948, 913, 912}, {947, 918, 915, 914, 916, 917}};
        ShutdownFrequency[] frequencies = {ShutdownFrequency.Once, ShutdownFrequency.EveryTime};
        for (int f = 0; f < 2; f++) {
            // The cast requires the map's values to be ShutdownAction arrays, not lists.
            ShutdownAction[] actions = (ShutdownAction[]) ShutdownActionMap.actionsByFrequency.get(frequencies[f]);
            assertEquals(numbers[f].length, actions.length);
            for (int i = 0; i < actions.length; i++) {
                // A fresh command for every action, so no earlier setAction can leak into the
                // suffix checked.
                PowerCommand command = new PowerCommand();
                command.setAction(frequencies[f], actions[i]);
                assertEquals("/command.html?wm_command=" + numbers[f][i], suffix(command));
            }
        }
    }

    @Test
    public void menuPositionsMapToSectionAndOffset() {
        SectionedAdapter menu = new SectionedAdapter(RuntimeEnvironment.getApplication());
        // Only the item counts matter here: the arrays hold nulls, and resource 0 is never
        // inflated because no view is requested.
        menu.addSection("Once", new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0, new String[3]));
        menu.addSection("Every time", new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0, new String[6]));
        // Each triple is position, section and offset. Each section takes a header row plus its
        // items, so "Once" spans positions 0–3 and "Every time" spans 4–10. A header reports
        // offset -1, and position 10 is item 5 of the second section.
        int[][] expected = {{0, 0, -1}, {3, 0, 2}, {4, 1, -1}, {5, 1, 0}, {10, 1, 5}};
        for (int[] e : expected) {
            SectionPosition p = menu.locate(e[0]);
            assertEquals(e[1], p.section);
            assertEquals(e[2], p.offset);
        }
        // There are 11 rows (1+3+1+6), so position 11 is one past the end and must give null
        // rather than throw.
        assertNull(menu.locate(11));
        // Items are enabled and headers are not: position 5 is the first item of the second
        // section and position 4 is its header.
        assertTrue(menu.isEnabled(5) && !menu.isEnabled(4));
    }
}
