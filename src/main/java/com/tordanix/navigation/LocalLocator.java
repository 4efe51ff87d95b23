package com.tordanix.navigation;

import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

/**
 * Browses local file URLs, starting at the file system root.
 */
final public class LocalLocator implements FileLocator {

	@Override
	final public FileInfo getRootInfo() {
		FileInfo rootInfo = new FileInfo();
		rootInfo.setURL("file:///");
		rootInfo.setFileType(FileType.Directory);
		return rootInfo;
	}

	@Override
	final public FileInfo resolveDirectory(String currentDirectory, FileInfo selectedDirectory) {
		return selectedDirectory;
	}
}
