package com.gardatia.sandbox.controller.model.media;

import android.net.Uri;

import com.android.sandbox.controller.utility.AppEnv;

/**
 * The media store of the isolated storage, served by MediaProvider at
 * "<package>.gardatia.sandbox.media", laid out as the system's: external/images/media,
 * external/video/media, external/audio/media and external/file.
 */
public final class MediaStore {
    public static final String AUTHORITY_SUFFIX = ".gardatia.sandbox.media";

    static Uri base() {
        return Uri.parse("content://" + AppEnv.getPackageName() + AUTHORITY_SUFFIX);
    }

    public static final class Images {
        public static final class Media {
            public static final Uri EXTERNAL_CONTENT_URI = base().buildUpon().appendPath("external").appendPath("images").appendPath("media").build();
        }
    }

    public static final class Video {
        public static final class Media {
            public static final Uri EXTERNAL_CONTENT_URI = base().buildUpon().appendPath("external").appendPath("video").appendPath("media").build();
        }
    }

    public static final class Audio {
        public static final class Media {
            public static final Uri EXTERNAL_CONTENT_URI = base().buildUpon().appendPath("external").appendPath("audio").appendPath("media").build();
        }
    }

    public static final class Files {
        public static Uri getContentUri(String volumeName) {
            return base().buildUpon().appendPath(volumeName).appendPath("file").build();
        }
    }
}
