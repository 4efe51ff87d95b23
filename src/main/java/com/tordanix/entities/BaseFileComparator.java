/*
 * Orders FileInfo items for sorting: subclasses supply compareFiles for one key, and compare adds
 * direction and directory placement around it. With directoriesFirst set, a Directory always comes
 * before a non-directory, whatever the direction. Otherwise directories lead when ascending and
 * trail when descending. Only FileType.Directory counts here, so UpOneLevel sorts like any other
 * item.
 */
package com.tordanix.entities;

import java.util.Comparator;

public abstract class BaseFileComparator implements Comparator 
{
	/**
	 * Both flags are unboxed in compare, so neither may be null.
	 */
	protected Boolean ascending;
	protected Boolean directoriesFirst;
	
	public BaseFileComparator(Boolean ascending, Boolean directoriesFirst)
	{
		this.ascending = ascending;
		this.directoriesFirst = directoriesFirst;
	}
	
    protected abstract int compareFiles(FileInfo lhs, FileInfo rhs);

	@Override
	public int compare(Object lhsOrig, Object rhsOrig)
	{
		FileInfo lhs = (FileInfo) lhsOrig;
		FileInfo rhs = (FileInfo) rhsOrig;
		
		FileType lhsType = lhs.getFileType();
		FileType rhsType = rhs.getFileType();
		
		if (directoriesFirst)
		{
			if (lhsType == FileType.Directory) 
			{
				if (rhsType == FileType.Directory)
				{
					return ascending ? compareFiles(lhs, rhs) : compareFiles(rhs, lhs);
				}
				
				return -1;
			}
			else if (rhsType == FileType.Directory)
			{
				return 1;
			}
		}

		// Swapping the pair reverses the order. For example, when descending and only rhs is a
		// Directory, the method returns -1, so the directory goes after lhs.
		FileInfo firstTested = ascending ? lhs : rhs;
		FileInfo secondTested = ascending ? rhs : lhs;
		
		FileType firstType = firstTested.getFileType();
		FileType secondType = secondTested.getFileType();
		
		if (firstType == FileType.Directory || secondType == FileType.Directory)
		{
			if ((firstType == FileType.Directory) && (secondType == FileType.Directory))
			{
				return compareFiles(firstTested, secondTested);
			}
			else
			{
				if (firstType == FileType.Directory)
				{
					return -1;
				}
				else
				{
					return 1;
				}
			}
		}
		else
		{
			return compareFiles(firstTested, secondTested);
		}
	}

}
