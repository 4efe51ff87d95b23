/*
 * Stand-in for the media player's web interfaces (the MPC-HC web interface and the VLC web
 * interface), used by the tests and by the README start command. No real player runs here: this
 * small JDK-only HTTP server keeps one player state that both interfaces read and change.
 *
 * Folders given to it play the PC's disks. MPC-HC side: the first folder is drive "C:", the next
 * "D:" and so on (paths like C:\Movies\film.mkv). VLC side: "file:///" is the first folder.
 *
 * Behaviour chosen here (not taken from any player):
 * - position does not move with time; it changes only on seek, jump, new file, next or previous;
 * - MPC-HC's medium jump is 5 s, VLC's short jump 10 s;
 * - duration of a file is max(60, size in bytes / 1000) seconds;
 * - next/previous stop at the ends of the playlist (no wrap); audio track, subtitle track and
 *   aspect ratio cycle through 3, 3 and 5 values and wrap;
 * - when nothing is loaded, the file name and path are reported as "-".
 */
package stub.player;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PlayerStandIn {
    public static final String PLAYING = "Playing";
    public static final String PAUSED = "Paused";
    public static final String STOPPED = "Stopped";

    private static final String NO_FILE = "-";
    private static final int AUDIO_TRACKS = 3;
    private static final int SUBTITLE_TRACKS = 3;
    private static final int ASPECT_RATIOS = 5;
    private static final int SUBTITLE_DELAY_STEP_MS = 100;
    private static final int MPC_MEDIUM_JUMP = 5;
    private static final int VLC_SHORT_JUMP = 10;
    private static final int VLC_FULL_VOLUME = 512;
    private static final Pattern DRIVE_PATH = Pattern.compile("^([A-Za-z]):(.*)$");

    /** MPC-HC command numbers that set the after-playback action, as "Frequency:Action". */
    private static final Map<Integer, String> AFTER_PLAYBACK = new HashMap<Integer, String>();

    static {
        AFTER_PLAYBACK.put(948, "Once:DoNothing");
        AFTER_PLAYBACK.put(913, "Once:Standby");
        AFTER_PLAYBACK.put(912, "Once:Exit");
        AFTER_PLAYBACK.put(947, "EveryTime:PlayNext");
        AFTER_PLAYBACK.put(918, "EveryTime:TurnOffMonitor");
        AFTER_PLAYBACK.put(915, "EveryTime:Shutdown");
        AFTER_PLAYBACK.put(914, "EveryTime:Hibernate");
        AFTER_PLAYBACK.put(916, "EveryTime:LogOff");
        AFTER_PLAYBACK.put(917, "EveryTime:Lock");
    }

    private final String password;
    private final File[] roots;
    private HttpServer server;
    private ExecutorService executor;

    // Player state, guarded by this.
    private final List<File> playlist = new ArrayList<File>();
    private File current;
    private String state = STOPPED;
    private int position;
    private int duration;
    private int volume = 100;
    private boolean muted;
    private boolean fullscreen;
    private int audioTrack;
    private int subtitleTrack;
    private boolean subtitlesVisible = true;
    private int subtitleDelay;
    private int aspectRatio;
    private String afterPlayback;
    private int sourceLevelToggles;
    private final List<String> requests = new ArrayList<String>();

    /** password null or "" means the VLC side asks for no authentication. */
    public PlayerStandIn(String password, File... roots) {
        if (roots == null || roots.length == 0) {
            throw new IllegalArgumentException("at least one root folder is needed");
        }
        this.password = password == null ? "" : password;
        this.roots = new File[roots.length];
        for (int i = 0; i < roots.length; i++) {
            if (!roots[i].isDirectory()) {
                throw new IllegalArgumentException("not a folder: " + roots[i]);
            }
            this.roots[i] = normalize(roots[i]);
        }
    }

    /** Binds 127.0.0.1 on the port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    // ---- getters used by tests ----

    public synchronized String getCurrentFile() { return current == null ? null : current.getName(); }
    /** The MPC-HC style path of the current file, e.g. C:\Movies\film.mkv; null when none. */
    public synchronized String getCurrentPath() { return current == null ? null : windowsPath(current); }
    public synchronized String getState() { return state; }
    public synchronized int getPosition() { return position; }
    public synchronized int getDuration() { return duration; }
    public synchronized int getVolume() { return volume; }
    public synchronized boolean isMuted() { return muted; }
    public synchronized boolean isFullscreen() { return fullscreen; }
    public synchronized int getAudioTrack() { return audioTrack; }
    public synchronized int getSubtitleTrack() { return subtitleTrack; }
    public synchronized boolean isSubtitlesVisible() { return subtitlesVisible; }
    public synchronized int getSubtitleDelay() { return subtitleDelay; }
    public synchronized int getAspectRatio() { return aspectRatio; }
    public synchronized String getAfterPlayback() { return afterPlayback; }
    public synchronized int getSourceLevelToggles() { return sourceLevelToggles; }
    public synchronized List<String> getRequests() { return new ArrayList<String>(requests); }

    /** Plays a file under one of the roots as if opened; the playlist becomes the files of its folder. */
    public synchronized void play(File file) {
        File f = normalize(file);
        if (!f.isFile() || rootIndex(f) < 0) {
            throw new IllegalArgumentException("not a file under the root folders: " + file);
        }
        playlist.clear();
        playlist.addAll(listFiles(f.getParentFile(), false));
        load(f);
        state = PLAYING;
    }

    // ---- state changes ----

    private void load(File f) {
        current = f;
        position = 0;
        duration = (int) Math.max(60, f.length() / 1000);
    }

    /** Moves in the playlist; stops at both ends. */
    private void step(int delta) {
        int index = playlist.indexOf(current);
        if (current == null || index < 0) {
            return;
        }
        int next = Math.max(0, Math.min(playlist.size() - 1, index + delta));
        if (next != index) {
            load(playlist.get(next));
        }
    }

    private void seek(int seconds) {
        if (current != null && seconds >= 0) {
            position = Math.min(seconds, duration);
        }
    }

    /** Moves the position by seconds, within 0 and the duration. */
    private void jump(int seconds) {
        if (current != null) {
            position = Math.max(0, Math.min(duration, position + seconds));
        }
    }

    private static int cycle(int value, int delta, int count) {
        return ((value + delta) % count + count) % count;
    }

    private synchronized void mpcCommand(int command, Map<String, String> query) {
        switch (command) {
            case 887: if (current != null) state = PLAYING; break;
            case 888: if (PLAYING.equals(state)) state = PAUSED; break;
            case 922: step(1); break;
            case 919: step(-1); break;
            case 901: jump(-MPC_MEDIUM_JUMP); break;
            case 902: jump(MPC_MEDIUM_JUMP); break;
            case 830: fullscreen = !fullscreen; break;
            case 952: audioTrack = cycle(audioTrack, 1, AUDIO_TRACKS); break;
            case 953: audioTrack = cycle(audioTrack, -1, AUDIO_TRACKS); break;
            case 954: subtitleTrack = cycle(subtitleTrack, 1, SUBTITLE_TRACKS); break;
            case 955: subtitleTrack = cycle(subtitleTrack, -1, SUBTITLE_TRACKS); break;
            case 956: subtitlesVisible = !subtitlesVisible; break;
            case 859: aspectRatio = cycle(aspectRatio, 1, ASPECT_RATIOS); break;
            case 24000: subtitleDelay -= SUBTITLE_DELAY_STEP_MS; break;
            case 24001: subtitleDelay += SUBTITLE_DELAY_STEP_MS; break;
            case -1: seek(parseTime(query.get("position"))); break;
            case -2: {
                Integer v = parseInt(query.get("volume"));
                if (v != null) volume = Math.max(0, Math.min(100, v));
                break;
            }
            default:
                if (AFTER_PLAYBACK.containsKey(command)) {
                    afterPlayback = AFTER_PLAYBACK.get(command);
                }
                // 0 and unknown numbers change nothing; the request list keeps them.
        }
    }

    private synchronized void vlcCommand(String command, Map<String, String> query) {
        String val = query.get("val");
        if ("pl_forcepause".equals(command)) {
            if (PLAYING.equals(state)) state = PAUSED;
        } else if ("pl_play".equals(command)) {
            if (current != null) state = PLAYING;
        } else if ("key".equals(command) && "jump-short".equals(val)) {
            jump(-VLC_SHORT_JUMP);
        } else if ("key".equals(command) && "jump+short".equals(val)) {
            jump(VLC_SHORT_JUMP);
        } else if ("pl_next".equals(command)) {
            step(1);
        } else if ("pl_previous".equals(command)) {
            step(-1);
        } else if ("fullscreen".equals(command)) {
            fullscreen = !fullscreen;
        } else if ("key".equals(command) && "audio-track".equals(val)) {
            audioTrack = cycle(audioTrack, 1, AUDIO_TRACKS);
        } else if ("key".equals(command) && "subtitle-track".equals(val)) {
            subtitleTrack = cycle(subtitleTrack, 1, SUBTITLE_TRACKS);
        } else if ("key".equals(command) && "aspect-ratio".equals(val)) {
            aspectRatio = cycle(aspectRatio, 1, ASPECT_RATIOS);
        } else if ("seek".equals(command)) {
            // Only a plain integer is read, always as an absolute second: "+10" becomes second 10
            // and a negative value becomes second 0. VLC's seek also takes signed relative values
            // and percentages such as 50%.
            Integer v = parseInt(val);
            if (v != null) seek(Math.max(0, v));
        } else if ("volume".equals(command)) {
            Integer v = parseInt(val);
            // Only an absolute level is read here. VLC's volume command also accepts +N and -N
            // steps and N% values.
            if (v != null) volume = Math.max(0, Math.min(100, Math.round(v * 100f / VLC_FULL_VOLUME)));
        } else if ("in_play".equals(command)) {
            File f = resolveUri(query.get("input"));
            // The playlist becomes the files of the item's folder. VLC instead adds the given item
            // to its existing playlist and starts it.
            if (f != null && f.isFile()) play(f);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/requests/") && !authorized(ex)) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"VLC stream\"");
                send(ex, 401, "text/plain; charset=utf-8", "401 Unauthorized\n");
                return;
            }
            if ("/status.html".equals(path)) {
                send(ex, 200, "text/html; charset=utf-8", mpcStatus());
            } else if ("/command.html".equals(path)) {
                Integer command = parseInt(query.get("wm_command"));
                mpcCommand(command == null ? 0 : command, query);
                send(ex, 200, "text/html; charset=utf-8", "<html><body>OK</body></html>\n");
            } else if ("/sendkeys.vbs".equals(path)) {
                synchronized (this) {
                    sourceLevelToggles++;
                }
                send(ex, 200, "text/plain; charset=utf-8", "OK\n");
            } else if ("/snapshot.jpg".equals(path)) {
                sendBytes(ex, 200, "image/jpeg", snapshot());
            } else if ("/browser.html".equals(path)) {
                sendPage(ex, "text/html; charset=utf-8", browserPage(query.get("path")));
            } else if ("/requests/status.xml".equals(path)) {
                String command = query.get("command");
                if (command != null) vlcCommand(command, query);
                send(ex, 200, "text/xml; charset=utf-8", vlcStatus());
            } else if ("/requests/browse.xml".equals(path)) {
                sendPage(ex, "text/xml; charset=utf-8", browseXml(query.containsKey("uri") ? query.get("uri") : "file:///"));
            } else {
                sendPage(ex, null, null);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "500 " + e + "\n");
        } finally {
            ex.close();
        }
    }

    private boolean authorized(HttpExchange ex) {
        // An empty password lets every /requests/ call through. VLC's own web interface refuses
        // those requests until a password is set.
        if (password.isEmpty()) {
            return true;
        }
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon >= 0 && pair.substring(colon + 1).equals(password); // any user name
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A null page (unknown path, missing file or folder) answers 404. */
    private static void sendPage(HttpExchange ex, String type, String page) throws IOException {
        if (page == null) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found\n");
        } else {
            send(ex, 200, type, page);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        sendBytes(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query values are percent-decoded as UTF-8 ("+" is a space); a key without "=" has value "". */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery == null) {
            return result;
        }
        for (String part : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "HH:MM:SS" (also "MM:SS" or seconds, fractions dropped) to seconds; -1 when unreadable. */
    private static int parseTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        double seconds = 0;
        try {
            for (String part : s.trim().split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return (int) seconds;
    }

    private static String hms(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // ---- MPC-HC web interface pages ----

    /** Mute flag: 1 = muted, 0 = sound on. */
    private synchronized String mpcStatus() {
        String name = current == null ? NO_FILE : current.getName();
        String path = current == null ? NO_FILE : windowsPath(current);
        return "OnStatus('" + name + "', '" + state + "', " + position * 1000L + ", '" + hms(position)
                + "', " + duration * 1000L + ", '" + hms(duration) + "', " + (muted ? 1 : 0) + ", "
                + volume + ", '" + path + "')";
    }

    /** A file path plays that file and shows its folder; "" or no path lists the drives. */
    private String browserPage(String path) {
        if (path == null || path.trim().isEmpty()) {
            return drivesPage();
        }
        File f = resolveWindows(path);
        if (f == null || !f.exists()) {
            return null;
        }
        if (f.isFile()) {
            play(f);
            f = f.getParentFile();
        }
        String location = windowsPath(f);
        StringBuilder rows = new StringBuilder();
        rows.append(row(true, "..", browserLink(parentPath(location)), 0, f.lastModified()));
        for (File entry : listFiles(f, true)) {
            String link = windowsPath(entry) + (entry.isDirectory() ? "\\" : "");
            rows.append(row(entry.isDirectory(), entry.getName(), browserLink(link), entry.length(), entry.lastModified()));
        }
        return page(location, rows);
    }

    private String drivesPage() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < roots.length; i++) {
            String drive = driveLetter(i) + ":";
            rows.append(row(true, drive, browserLink(drive + "\\"), 0, roots[i].lastModified()));
        }
        return page("Root", rows);
    }

    /** Body: first child holds "Location: ...", last child the listing table (header row first). */
    private static String page(String location, CharSequence rows) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                + "<title>File Browser</title></head><body>"
                + "<div><table><tbody><tr><td>Location: " + htmlText(location) + "</td></tr></tbody></table></div>"
                + "<div><table><tbody>\n"
                + "<tr><th>Name</th><th>Type</th><th>Size</th><th>Date Modified</th></tr>\n"
                + rows
                + "</tbody></table></div></body></html>\n";
    }

    private static String row(boolean folder, String name, String href, long size, long modified) {
        String date = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(modified));
        return "<tr><td class=\"" + (folder ? "dirname" : "filename") + "\"><a href=\"" + href + "\">"
                + htmlText(name) + "</a></td>"
                + "<td><span>" + (folder ? "Directory" : "File") + "</span></td>"
                + "<td align=\"right\"><span>" + (folder ? "" : ((size + 1023) / 1024) + "K") + "</span></td>"
                + "<td><span>" + date + "</span></td></tr>\n";
    }

    private static String browserLink(String windowsPath) {
        return "/browser.html?path=" + encode(windowsPath);
    }

    /** Percent-encodes as UTF-8, spaces as %20. */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same rule as the app going up: drop the last backslash component ("C:\" gives ""). */
    private static String parentPath(String location) {
        String[] parts = location.split("\\\\");
        StringBuilder parent = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            parent.append(parts[i]).append('\\');
        }
        return parent.toString();
    }

    // ---- VLC web interface pages ----

    private synchronized String vlcStatus() {
        String name = current == null ? NO_FILE : current.getName();
        // Only fullscreen, volume, length, time, state and the filename entry are reported. VLC's
        // status.xml also carries fields such as rate, loop and random, plus further meta entries.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>\n<root>\n"
                + "<fullscreen>" + fullscreen + "</fullscreen>\n"
                + "<volume>" + (volume * VLC_FULL_VOLUME + 99) / 100 + "</volume>\n"
                + "<length>" + duration + "</length>\n"
                + "<time>" + position + "</time>\n"
                + "<state>" + state.toLowerCase() + "</state>\n"
                + "<information><category name=\"meta\"><info name=\"filename\">" + escape(name)
                + "</info></category></information>\n</root>\n";
    }

    private String browseXml(String uri) {
        File folder = resolveUri(uri);
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        File parent = folder.equals(roots[0]) ? folder : folder.getParentFile();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<root>\n");
        xml.append(element(parent, ".."));
        for (File entry : listFiles(folder, true)) {
            xml.append(element(entry, entry.getName()));
        }
        return xml.append("</root>\n").toString();
    }

    private String element(File f, String name) {
        return "<element type=\"" + (f.isDirectory() ? "dir" : "file") + "\" name=\"" + escape(name)
                + "\" uri=\"" + escape(fileUri(f)) + "\" size=\"" + (f.isDirectory() ? 0 : f.length())
                + "\" modification_time=\"" + f.lastModified() / 1000 + "\"/>\n";
    }

    /** file:/// plus the percent-encoded path below the first root, without a trailing slash. */
    private String fileUri(File f) {
        Path rel = roots[0].toPath().relativize(f.toPath());
        StringBuilder uri = new StringBuilder("file://");
        for (Path part : rel) {
            if (!part.toString().isEmpty()) uri.append('/').append(encode(part.toString()));
        }
        return uri.length() == "file://".length() ? "file:///" : uri.toString();
    }

    // ---- paths ----

    /** "C:\a\b" (or "C:/a/b", trailing separator allowed) to a file under the matching root. */
    private File resolveWindows(String path) {
        Matcher m = DRIVE_PATH.matcher(path.trim());
        if (!m.matches()) {
            return null;
        }
        int index = Character.toUpperCase(m.group(1).charAt(0)) - 'C';
        return index < 0 || index >= roots.length ? null : below(roots[index], m.group(2).split("[\\\\/]+"));
    }

    /** file:///a/b (percent-encoded or not) to a file under the first root; null if not a file uri. */
    private File resolveUri(String uri) {
        if (uri == null || !uri.startsWith("file:")) {
            return null;
        }
        String[] parts = uri.substring("file:".length()).split("/+");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = decode(parts[i].replace("+", "%2B"));
        }
        return below(roots[0], parts);
    }

    private static File below(File root, String[] parts) {
        File f = root;
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (part.equals(".") || part.equals("..")) return null;
            f = new File(f, part);
        }
        return f;
    }

    private int rootIndex(File f) {
        for (int i = 0; i < roots.length; i++) {
            if (f.toPath().startsWith(roots[i].toPath())) return i;
        }
        return -1;
    }

    private static char driveLetter(int rootIndex) {
        return (char) ('C' + rootIndex);
    }

    /** "C:\" for a root itself, "C:\Movies\film.mkv" below it. */
    private String windowsPath(File f) {
        int index = rootIndex(f);
        StringBuilder path = new StringBuilder().append(driveLetter(index)).append(":");
        Path rel = roots[index].toPath().relativize(f.toPath());
        for (Path part : rel) {
            if (!part.toString().isEmpty()) path.append('\\').append(part);
        }
        return path.length() == 2 ? path.append('\\').toString() : path.toString();
    }

    private static File normalize(File f) {
        return f.toPath().toAbsolutePath().normalize().toFile();
    }

    /** Folders first (when wanted), then files, each by name ignoring case. */
    private static List<File> listFiles(File folder, boolean withFolders) {
        File[] all = folder.listFiles();
        List<File> result = new ArrayList<File>();
        if (all == null) {
            return result;
        }
        Arrays.sort(all, Comparator.comparing((File f) -> !f.isDirectory())
                .thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        for (File f : all) {
            if (f.isFile() || (withFolders && f.isDirectory())) result.add(f);
        }
        return result;
    }

    /** The app's HTML parser returns text as written (entities kept), so "&" stays raw here. */
    private static String htmlText(String s) {
        return s.replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- snapshot ----

    /** A 320x180 JPEG in a colour taken from the current file name (dark grey when none). */
    private byte[] snapshot() throws IOException {
        Color colour;
        synchronized (this) {
            colour = current == null ? Color.DARK_GRAY : new Color(current.getName().hashCode() & 0xffffff);
        }
        // MPC-HC's snapshot.jpg returns the current video frame; here every snapshot is one flat
        // colour.
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ---- command line ----

    /** Arguments: port, one or more folders, optional --password X. */
    public static void main(String[] args) throws IOException {
        String password = null;
        List<String> rest = new ArrayList<String>(Arrays.asList(args));
        int flag = rest.indexOf("--password");
        if (flag >= 0 && flag + 1 < rest.size()) {
            password = rest.get(flag + 1);
            rest.subList(flag, flag + 2).clear();
        }
        if (rest.size() < 2) {
            System.err.println("usage: PlayerStandIn <port> <folder>... [--password X]");
            System.exit(2);
        }
        File[] folders = new File[rest.size() - 1];
        for (int i = 0; i < folders.length; i++) folders[i] = new File(rest.get(i + 1));
        PlayerStandIn standIn = new PlayerStandIn(password, folders);
        int port = standIn.start(Integer.parseInt(rest.get(0)));
        System.out.println("player stand-in on 127.0.0.1:" + port);
    }
}
