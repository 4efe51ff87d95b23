/*
 * Entry for a file or folder, mapped by ORMLite to the favorites table. The url, id, fileName,
 * fileType and PlayerType columns are stored, while IsHDD, FileSize and DateChanged live only in
 * memory. Two entries are equal when their URLs match.
 */
package com.tordanix.entities;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obvavio.tordanix.StringIds;
import com.tordanix.command.PlayerType;

import java.util.Date;

@DatabaseTable(tableName = "favorites")
public class FileInfo
{
    @DatabaseField
    private String url;

    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField(columnName = PlayerTypeColumn)
    public PlayerType PlayerType;

    @DatabaseField
    private String fileName;

    public boolean IsHDD;

    /**
     * Holds the FileType ordinal, so reordering FileType changes what stored rows mean.
     */
    @DatabaseField
    private Integer fileType;

    public Long FileSize;

    public Date DateChanged;

    public static final String PlayerTypeColumn = "PlayerType";
    public static final String UrlColumn = "url";

    @Override
    public boolean equals(Object comparedObj)
    {
        boolean result;
        if (!this.getClass().equals(comparedObj.getClass()))
        {
            result = false;
        }
        else
        {
            FileInfo comparedFile = (FileInfo) comparedObj;
            result = this.getURL().equals(comparedFile.getURL());
        }

        return result;
    }

    public String getFileName()
    {
        return fileName;
    }

    public FileType getFileType()
    {
        return FileType.values()[fileType];
    }

    public int getId()
    {
        return id;
    }

    public String getURL()
    {
        return url;
    }

    public String humanReadableFileSize(Context context) 
    {
		String units = context.getString(StringIds.byteUnit);
		String formattedSize;
	    // FileSize must be set, since it is unboxed. For example, 999 prints as "999 " plus units.
	    // For 1500, exp is 1, which picks the first character of sizePrefixes, and 1500 / 1000 =
	    // 1.5 is printed as "1.5 " plus that character and units.
	    if (FileSize < 1000)
	    {
	    	formattedSize = FileSize + " " + units;
	    }
	    else 
	    {
	        int exp = (int) (Math.log(FileSize) / Math.log(1000));
	        String pre = "" + context.getString(StringIds.sizePrefixes).charAt(exp-1);
	        // String.format uses the default locale, so the decimal separator follows it.
	        formattedSize = String.format("%.1f %s" + units, FileSize / Math.pow(1000, exp), pre);
	    }
	    
	    return formattedSize;
	}
    
    public boolean isDirectory()
	{
    	FileType fileType = getFileType();
    	// Unlike the comparators, this also counts UpOneLevel as a directory.
    	return fileType == FileType.Directory || fileType == FileType.UpOneLevel;
	}

	public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFileType(FileType fileType)
    {
        this.fileType = fileType.ordinal();
    }

    public void setURL(String url)
    {
        this.url = url;
    }

	@Override
	public String toString()
	{
		return fileName;
	}
}
