/*
 * Holds drawable resource ids under static names, each read from R when the class initialises: the
 * notification icon, five ic_ icons and six file_ icons. The mix of naming styles is only
 * spelling; every constant is a plain int id, usable wherever Android expects a drawable resource.
 */
package com.obvavio.tordanix;

/**
 * Aliases for drawable ids taken from the generated R class.
 */
public final class DrawableIds {

    public static final int NOTIFICATION_ICON = R.drawable.ic_notification;
    public static final int playIcon = R.drawable.ic_play;
    public static final int pauseIcon = R.drawable.ic_pause;
    public static final int editIcon = R.drawable.ic_edit;
    public static final int testIcon = R.drawable.ic_test;
    public static final int deleteIcon = R.drawable.ic_delete;
    public static final int folderIcon = R.drawable.file_folder;
    public static final int hddIcon = R.drawable.file_hdd;
    public static final int videoIcon = R.drawable.file_video;
    public static final int audioIcon = R.drawable.file_audio;
    public static final int imageIcon = R.drawable.file_image;
    public static final int genericFileIcon = R.drawable.file_generic;
}
