/*
 * Parses a directory-browse XML response into FileInfo entries, classifying each file by its
 * extension against the lists held by the owning FileListRequest. It walks the document with a
 * pull parser, acts only on element start tags and builds a new list on each call. After the loop
 * it writes back into the owner: when the browsed folder has a non-empty parent path, owner.parent
 * gets an UpOneLevel entry that points there. The owner's directory must therefore be set before
 * parseList runs, and the parent entry comes back as a side effect rather than in the returned
 * list.
 */
package com.tordanix.request2;

import com.tordanix.command.PlayerType;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class FileListParser {
    final FileListRequest owner;

    FileListParser(FileListRequest fileListRequest) {
        owner = fileListRequest;
    }

    private static String parentUrl(FileInfo info) {
        StringBuilder result = new StringBuilder();
        String[] segments = info.getURL().replace("file://", "").replace("%2F", "/").split("/");
        for (int i = 0; i < segments.length - 1; i++) {
            result.append(segments[i]).append("/");
        }

        return "file://" + result.toString();
    }

    public final List parseList(String input) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(input));

        List result = new ArrayList<FileInfo>();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    if (name.equals("element")) {
                        // The name and type attributes are required, because a missing one comes
                        // back null and the equals calls below would throw.
                        String fileName = parser.getAttributeValue(null, "name");

                        // The listing's own .. entry is skipped; the up-one-level entry is built
                        // separately after the loop.
                        if (fileName.equals("..")) {
                            break;
                        }

                        FileType fileType;

                        FileInfo file = new FileInfo();

                        file.setFileName(fileName);

                        String type = parser.getAttributeValue(null, "type");

                        if (type.equals("dir")) {
                            // The .. entry was skipped above, so every dir here is a Directory.
                            fileType = FileType.Directory;
                        } else {
                            // The text after the last dot is uppercased before the lookup, so the
                            // extension lists match only uppercase values; e.g. clip.mkv is looked
                            // up as MKV.
                            int i = fileName.lastIndexOf(".");
                            if (i != -1) {
                                String suffix = fileName.substring(i + 1).toUpperCase();

                                if (owner.videoExtensions.contains(suffix)) {
                                    fileType = FileType.Video;
                                } else if (owner.audioExtensions.contains(suffix)) {
                                    fileType = FileType.Audio;
                                } else if (owner.imageExtensions.contains(suffix)) {
                                    fileType = FileType.Image;
                                } else {
                                    fileType = FileType.Generic;
                                }
                            } else {
                                // A name with no dot cannot be classified and counts as Generic.
                                fileType = FileType.Generic;
                            }
                        }

                        file.setFileType(fileType);

                        file.setURL(parser.getAttributeValue(null, "uri"));
                        // The size and modification_time attributes must be present and numeric,
                        // or parseLong throws NumberFormatException and the whole parse fails.
                        // modification_time is in seconds, hence the factor of 1000 for Date's
                        // milliseconds.
                        file.FileSize = Long.parseLong(parser.getAttributeValue(null, "size"));
                        file.DateChanged = new Date(Long.parseLong(parser.getAttributeValue(null, "modification_time")) * 1000L);
                        file.PlayerType = PlayerType.VLC;
                        result.add(file);
                    }
                    break;
            }
            eventType = parser.next();
        }

        if (parentUrl(owner.directory).replace("file://", "").length() != 0) {
            owner.parent = new FileInfo();
            owner.parent.setFileType(FileType.UpOneLevel);
            owner.parent.setURL(parentUrl(owner.directory));
            owner.parent.setFileName("..");
        }

        return result;
    }
}
