/*
 * Orders by file name ignoring case, so "abc" and "ABC" compare as equal.
 */
package com.tordanix.entities;

public class NameComparator extends BaseFileComparator 
{
	public NameComparator(Boolean ascending, Boolean directoriesFirst)
	{
		super(ascending, directoriesFirst);
	}

	@Override
	protected int compareFiles(FileInfo lhs, FileInfo rhs)
	{
		return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
	}

}
