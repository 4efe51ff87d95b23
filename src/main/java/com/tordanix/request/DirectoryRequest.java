/*
 * Fetches a directory listing page from the player's web interface and parses it with HtmlCleaner
 * into FileInfo entries. The caller sets the folder first, and its URL, with brackets and
 * backslashes escaped, becomes the request path. parseStream reads the current path and turns each
 * table row into an entry classified by CSS class or by file extension. It pulls a leading ".."
 * row out as the parent entry and flags directories in the Root listing. The getters return null
 * until parsing has run.
 */
package com.tordanix.request;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.obvavio.tordanix.ArrayIds;
import com.tordanix.core.HttpTask;
import com.tordanix.command.PlayerType;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

final public class DirectoryRequest extends HttpTask implements
		DirectoryListingTask {

	/**
	 * Must be set through setFolder before the URL is built, since getUrlSuffix reads its URL.
	 */
	private FileInfo folder;
	private String path;
	private List entries;
	private FileInfo parentEntry;
	/**
	 * Expects a four-digit year, month and day separated by dots, then a space and hour:minute,
	 * where the hour uses kk (1–24).
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'.'MM'.'dd' 'kk':'mm");
	private List videoExtensions;
	private List audioExtensions;
	private List imageExtensions;

	/**
	 * Extensions are later upper-cased before the lookup, so the resource entries must be upper
	 * case to match.
	 */
	public DirectoryRequest(Context context) {
		Resources r = context.getResources();
		videoExtensions = Arrays.asList(r.getStringArray(ArrayIds.VIDEO_EXTENSIONS));
		audioExtensions = Arrays.asList(r.getStringArray(ArrayIds.AUDIO_EXTENSIONS));
		imageExtensions = Arrays.asList(r.getStringArray(ArrayIds.IMAGE_EXTENSIONS));
	}

	/**
	 * Returns the text after "Location: " with CRLFs removed and trimmed, or "" when neither
	 * layout yields a node or the text can't be cut.
	 */
	private static String parseCurrentPath(TagNode rootNode) {
		TagNode currentPathNode;
		try {
			// An empty XPath result makes [0] throw, and that exception is what switches to the
			// alternative layout.
			currentPathNode = (TagNode) rootNode.evaluateXPath("/body/div[1]/table/tbody/tr[1]/td[1]")[0];
		} catch (Exception e) {	
			try { 	// fall back to the alternative page layout
				currentPathNode = (TagNode) rootNode.evaluateXPath("/body/p[1]/table/tbody/tr[1]/td[1]")[0];
			} catch (Exception e2) {
				e = e2;
				Log.e("MPC Remote", "Failed to parse current path: " + e);
				return "";
			}
		}
		try {
			String rawContent = currentPathNode.getText().toString();
			int pathIndex = rawContent.indexOf("Location: ");
			return rawContent.substring(pathIndex + "Location: ".length())
				.replace("\r\n", "")
				.trim();
		} catch (Exception e) {
			Log.e("MPC Remote", "Failed to parse current path: " + e);
			return "";
		}
	}

	/**
	 * Reads the third cell from a span or, failing that, a nobr. The "K" is stripped and the value
	 * scaled by 1024, so "350K" becomes 358400. A row with neither node returns 0.
	 */
	private static Long parseFileSize(TagNode fileNode) {
		Long fileSize = 0L;
		try {
			TagNode sizeNode;
			Object[] nodes = fileNode.evaluateXPath("/td[3]/span");
			if(nodes.length == 0)
				nodes = fileNode.evaluateXPath("/td[3]/nobr");
			if(nodes.length == 0)
				return 0L;
			sizeNode = (TagNode) nodes[0];
			String rawContent = sizeNode.getText().toString().replace("K", "");
			fileSize = Long.parseLong(rawContent) * 1024;
		} catch(XPatherException e) {
			Log.e("MPC Remote", "Failed to parse current path: " + e);
		}
		return fileSize;
	}

	/**
	 * Reads the fourth cell the same way as the size. It returns null when the node is missing or
	 * the text doesn't match dateFormat.
	 */
	private Date parseDate(TagNode fileNode) {
		Date date = null;
		try {
			TagNode dateNode;
			Object[] nodes = fileNode.evaluateXPath("/td[4]/span");
			if (nodes.length == 0)
				nodes = fileNode.evaluateXPath("/td[4]/nobr");
			if (nodes.length == 0)
				return null;
			dateNode = (TagNode) nodes[0];
			String rawDate = dateNode.getText().toString();
			date = dateFormat.parse(rawDate);
		} catch (Exception e) {
			Log.e("MPC Remote", "Failed to parse current path: " + e);
		}
		return date;
	}

	public void setFolder(FileInfo folder) {
		this.folder = folder;
	}

	@Override
	protected void parseStream(InputStream inputStream) throws XPatherException, IOException {
		HtmlCleaner rootParser = new HtmlCleaner();
		TagNode rootNode = rootParser.clean(inputStream);
		path = parseCurrentPath(rootNode);
		// The listing table sits in the last child of body, and its first row is skipped as the
		// header.
		Object[] rootChildren = rootNode.evaluateXPath("/body/*");
		TagNode rootViewNode = (TagNode) rootChildren[rootChildren.length - 1];
		Object[] fileNodes = rootViewNode.evaluateXPath("/table/tbody/tr[position()>1]");
		int nodeCount = fileNodes.length;
		List parsedEntries = new ArrayList(nodeCount);		
		for (int cursor = 0; cursor < nodeCount; cursor++) {
			TagNode fileNode = (TagNode) fileNodes[cursor];
			FileInfo entry = new FileInfo();
			// Every entry is tagged for the same player type, whatever its kind.
			entry.PlayerType = PlayerType.MPC;
			parsedEntries.add(entry);
			// The first link in the row supplies both the entry's URL and its display name.
			TagNode fileLinkNode = (TagNode) fileNode.evaluateXPath("/td/a")[0];
			entry.setURL(fileLinkNode.getAttributeByName("href"));
			entry.setFileName(fileLinkNode.getText().toString());
			TagNode firstColumnNode = (TagNode) fileNode.evaluateXPath("/td[1]")[0];
			// A first cell with class "dirname" marks a directory. Directories skip the extension
			// check and get no size.
			if ("dirname".equals(firstColumnNode.getAttributeByName("class"))) {
				entry.setFileType(FileType.Directory);
			} else {
				String fileName = entry.getFileName();
				FileType type;
				// The text after the last dot is upper-cased, so "movie.mkv" gives "MKV". It is
				// checked against video, then audio, then image, and a name with no dot is
				// Generic.
				int extensionIndex = fileName.lastIndexOf(".");
				if (extensionIndex != -1) {
					String extension = fileName.substring(extensionIndex + 1).toUpperCase();
					if (videoExtensions.contains(extension))
						type = FileType.Video;
					else if (audioExtensions.contains(extension))
						type = FileType.Audio;
					else if (imageExtensions.contains(extension))
						type = FileType.Image;
					else
						type = FileType.Generic;
				} else
					type = FileType.Generic;
				entry.setFileType(type);
				entry.FileSize = parseFileSize(fileNode);
			}
			// Dates are parsed for directories as well as files.
			entry.DateChanged = parseDate(fileNode);
		}
		// A leading ".." row becomes the parent entry and is removed from the list. getParentEntry
		// returns null when there is none.
		if (parsedEntries.size() != 0
				&& ((FileInfo) parsedEntries.get(0)).getFileName()
						.equalsIgnoreCase("..")) {
			parentEntry = (FileInfo) parsedEntries.get(0);
			parentEntry.setFileType(FileType.UpOneLevel);
			parsedEntries.remove(0);
		}
		entries = parsedEntries;
		// Only the listing whose path reads exactly "Root" flags its directory entries as IsHDD.
		if ("Root".equals(path)) {
			for (FileInfo fileInfo : (List<FileInfo>) entries) {
				if (fileInfo.getFileType() == FileType.Directory) {
					fileInfo.IsHDD = true;
				}
			}
		}
	}

	@Override
	protected String getUrlSuffix() {
		// escape characters that are not allowed in the URL
		return folder.getURL().replace("[", "%5B").replace("]", "%5D").replace("\\", "%5C");
	}

	@Override
	public String fetchResponse() {
		// Returns the current path parsed from the page, which is "" if it could not be found.
		return path;
	}

	@Override
	public List getFiles() {
		return entries;
	}

	@Override
	public FileInfo getParentEntry() {
		return parentEntry;
	}

	@Override
	public FileInfo getFolder() {
		return folder;
	}
}
