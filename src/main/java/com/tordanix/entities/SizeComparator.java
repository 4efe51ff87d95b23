/*
 * Orders by FileSize when either item is not a Directory. Two directories fall back to
 * NameComparator's name order, with the arguments swapped when ascending is false.
 */
package com.tordanix.entities;

public final class SizeComparator extends NameComparator
{

	public SizeComparator(Boolean ascending, Boolean directoriesFirst)
	{
		super(ascending, directoriesFirst);
	}
	
	@Override
	protected final int compareFiles(FileInfo lhs, FileInfo rhs)
	{
		if ((lhs.getFileType() != FileType.Directory) || (rhs.getFileType() != FileType.Directory)) 
		{
			return lhs.FileSize.compareTo(rhs.FileSize);
		}
		
		return ascending ? super.compareFiles(lhs, rhs) : super.compareFiles(rhs, lhs);
	}
}
