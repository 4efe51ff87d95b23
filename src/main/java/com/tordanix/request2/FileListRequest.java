/*
 * Lists a folder's contents from the player over HTTP and exposes the parsed entries. The
 * constructor loads the video, audio and image extension lists from app resources and stores the
 * folder. parseStream reads the response, passes it to FileListParser, which also sets parent, and
 * then flags drives. getFiles and getParentEntry return null until a response has been parsed.
 */
package com.tordanix.request2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.obvavio.tordanix.ArrayIds;
import com.tordanix.core.HttpTask;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParserException;

public final class FileListRequest extends HttpTask implements DirectoryListingTask {
    FileInfo parent;

    List videoExtensions;
    List audioExtensions;
    List imageExtensions;

    FileInfo directory;

    private List files;

    public FileListRequest(Context context, FileInfo folder) {
        Resources r = context.getResources();

        videoExtensions = Arrays.asList(r.getStringArray(ArrayIds.video_extensions));
        audioExtensions = Arrays.asList(r.getStringArray(ArrayIds.audio_extensions));
        imageExtensions = Arrays.asList(r.getStringArray(ArrayIds.image_extensions));

        directory = folder;
    }

    @Override
    protected final void parseStream(InputStream stream) throws IOException, XmlPullParserException {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one string; an empty stream makes next() throw NoSuchElementException.
        String responseText = new Scanner(stream).useDelimiter("\\A").next();
        files = new FileListParser(this).parseList(responseText);

        /* directories listed directly under "Volumes" are marked as drives */

        String[] segments = directory.getURL().replace("file://", "").split("/");
        List<String> withoutEmpty = new ArrayList<String>();
        for (String s : segments) {
            if (s.length() > 0) {
                withoutEmpty.add(s);
            }
        }

        if (withoutEmpty.size() == 1 && withoutEmpty.get(0).equals("Volumes")) {
            for (FileInfo file : (List<FileInfo>) files) {
                if (file.getFileType() == FileType.Directory) {
                    file.IsHDD = true;
                }
            }
        }
    }

    @Override
    protected final String getUrlSuffix() {
        // Directory and UpOneLevel entries are browsed; any other entry is sent instead as an
        // in_play command, with its encoded URL as the input.
        if (directory.getFileType() == FileType.Directory || directory.getFileType() == FileType.UpOneLevel) {
            return "/requests/browse.xml?uri=" + Uri.encode(directory.getURL());
        }

        return "/requests/status.xml?command=in_play&input=" + Uri.encode(directory.getURL());
    }

    @Override
    public final String fetchResponse() {
        return "";
    }

    @Override
    public final List getFiles() {
        return files;
    }

    @Override
    public final FileInfo getParentEntry() {
        return parent;
    }

    @Override
    public final FileInfo getFolder() {
        return directory;
    }
}
