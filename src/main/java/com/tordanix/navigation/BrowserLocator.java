/*
 * Builds navigation targets for a server-side file browser page. The root is the browser page
 * itself, and going up yields a browser URL whose path query holds the parent of the current
 * backslash-separated directory.
 */
package com.tordanix.navigation;

import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final public class BrowserLocator implements FileLocator {

	@Override
	final public FileInfo getRootInfo() {
		FileInfo rootInfo = new FileInfo();
		rootInfo.setURL("/browser.html");
		rootInfo.setFileType(FileType.Directory);
		return rootInfo;
	}

	@Override
	final public FileInfo resolveDirectory(String currentDirectory, FileInfo selectedDirectory) throws UnsupportedEncodingException {
		FileInfo directory = new FileInfo();
		directory.setFileType(FileType.Directory);
		// URLEncoder turns spaces into "+", so those are rewritten to "%20" and the query carries
		// spaces as percent-escapes.
		directory.setURL("/browser.html?path=" + URLEncoder.encode(parentPath(currentDirectory), "UTF-8").replace("+", "%20"));
		return directory;
	}

	/**
	 * Splits on backslashes and rejoins all but the last component, each followed by a backslash.
	 * For example, "C:\Videos\Films" gives "C:\Videos\", and a single component gives "".
	 */
	private static String parentPath(String currentDirectory) {
		String[] pathComponents = currentDirectory.split("\\\\");
		StringBuilder parentPath = new StringBuilder();
		for (int i = 0; i < pathComponents.length - 1; i++) {
			parentPath.append(pathComponents[i]).append("\\");
		}
		return parentPath.toString();
	}
}
