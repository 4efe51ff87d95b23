/*
 * A Task that lists a folder and exposes the folder, its parent entry and a raw file list.
 */
package com.tordanix.tasks;

import com.tordanix.entities.FileInfo;

import java.util.List;

public interface DirectoryListingTask extends Task
{
    public List getFiles();
    public FileInfo getParentEntry();
    public FileInfo getFolder();
    public String fetchResponse();
}
