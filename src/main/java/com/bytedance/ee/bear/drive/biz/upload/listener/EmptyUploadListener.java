/*
 * Gives every DriveUploadService.UploadListener callback an empty body. An instance can be passed
 * wherever a listener is required but no reaction is wanted, or subclassed to override only the
 * callbacks needed.
 */
package com.bytedance.ee.bear.drive.biz.upload.listener;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.middleground.drive.export.DriveUploadService;
import com.bytedance.ee.bear.middleground.drive.export.ProgressingEntity;

/**
 * No-op implementation of the upload listener.
 */
public class EmptyUploadListener implements DriveUploadService.UploadListener {
    static {
        Covode.recordClassIndex(18920);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFileUpdate(String str, int i, long j) {
    }

    @Override
    public void onCountChanged(int i, int i2) {
    }

    @Override
    public void onResult(String str, DriveUploadService.UploadInfo uploadInfo) {
    }

    @Override
    public void onStatusChanged(int i) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(int i, ProgressingEntity progressingEntity) {
    }
}
