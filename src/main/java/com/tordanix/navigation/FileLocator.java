/*
 * Decides which directory a listing starts at and which one to open on navigation.
 */
package com.tordanix.navigation;

import com.tordanix.entities.FileInfo;

import java.io.UnsupportedEncodingException;

public interface FileLocator {
	FileInfo getRootInfo();

	FileInfo resolveDirectory(String directory, FileInfo selectedItem) throws UnsupportedEncodingException;
}
