/*
 * Orders FileInfo items by DateChanged through Date.compareTo, so both dates must be set.
 */
package com.tordanix.entities;

public final class DateComparator extends BaseFileComparator
{

	public DateComparator(Boolean ascending, Boolean directoriesFirst)
	{
		super(ascending, directoriesFirst);
	}

	@Override
	protected final int compareFiles(FileInfo lhs, FileInfo rhs)
	{
		return lhs.DateChanged.compareTo(rhs.DateChanged);
	}

}
