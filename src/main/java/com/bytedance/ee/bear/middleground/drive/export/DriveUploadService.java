package com.bytedance.ee.bear.middleground.drive.export;

/** The drive's upload service, as its listeners see it: the events of an upload and its result. */
public interface DriveUploadService {

    /** Hears one upload: start, files, counts, status, progress, each file's result, the end. */
    interface UploadListener {
        void onStart();

        void onFileUpdate(String str, int i, long j);

        void onCountChanged(int i, int i2);

        void onResult(String str, UploadInfo uploadInfo);

        void onStatusChanged(int i);

        void onFinish();

        void onProgress(int i, ProgressingEntity progressingEntity);
    }

    /** The result of one uploaded file. */
    class UploadInfo {
    }
}
