package com.gardatia.sandbox.controller.model.media;

/** Media kinds by MIME type: 1 audio, 2 video, 3 image, 0 any other file. */
public class MediaFile {
    public static final int FILE_TYPE_NONE = 0;
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;

    public static int getFileTypeForMimeType(String mimeType) {
        if (mimeType == null) {
            return FILE_TYPE_NONE;
        }
        if (mimeType.startsWith("audio/")) {
            return FILE_TYPE_AUDIO;
        }
        if (mimeType.startsWith("video/")) {
            return FILE_TYPE_VIDEO;
        }
        if (mimeType.startsWith("image/")) {
            return FILE_TYPE_IMAGE;
        }
        return FILE_TYPE_NONE;
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}
