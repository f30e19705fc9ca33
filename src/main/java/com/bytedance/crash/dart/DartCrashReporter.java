/*
 * Queues Dart crash reports for background upload. upload records the calling thread's name and
 * the current time on the caller's thread, then hands an UploadTask to RuntimeExecutor. When it
 * runs, the task gets the CrashMonitor, builds a CrashEntity through DartCrashAssembler, wraps the
 * entity's JSON in a DART request and uploads it with the attachment. The static disabled flag,
 * set by setDisabled, turns upload into a no-op. The callback gets the result even when assembly
 * or upload throws, but not when no monitor exists.
 */
package com.bytedance.crash.dart;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.IUploadCallback;
import com.bytedance.crash.entity.CrashEntity;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadRequestFactory;

import java.util.Map;

public class DartCrashReporter {

    /**
     * Checked only when a report is queued, so tasks already handed to the executor still run
     * after setDisabled(true).
     */
    private static boolean disabled;

    static {
        Covode.recordClassIndex(7224);
    }

    public static void upload(String stack) {
        // The stack string becomes the header, and no extra maps or callback are passed, so nobody
        // is told the result.
        upload(stack, null, null, null);
    }

    public static void upload(String header, Map<? extends String, ? extends String> crashInfo, Map<String, String> persistKeyValues, IUploadCallback callback) {

        if (disabled) {
            return;
        }

        // Time and thread name are captured here, before the executor hop, so the report names the
        // reporting thread rather than an executor thread.
        long ts = System.currentTimeMillis();
        String threadName = Thread.currentThread().getName();

        RuntimeExecutor.execute(
            new UploadTask(
                threadName,
                ts,
                header,
                crashInfo,
                persistKeyValues,
                callback));
    }

    public static void setDisabled(boolean disabled) {
        DartCrashReporter.disabled = disabled;
    }

    static class UploadTask implements Runnable {
        private final long timestamp;
        private final String threadName;
        private final String message;
        private final Map<? extends String, ? extends String> extraMap;
        private final Map<String, String> customMap;
        private final IUploadCallback callback;

        static {
            Covode.recordClassIndex(7225);
        }

        UploadTask(String threadName,
                   long timestamp,
                   String message,
                   Map<? extends String, ? extends String> extraMap,
                   Map<String, String> customMap,
                   IUploadCallback callback
        ) {
            this.timestamp = timestamp;
            this.message = message;
            this.extraMap = extraMap;
            this.customMap = customMap;
            this.callback = callback;
            this.threadName = threadName;
        }

        @Override
        public void run() {
            CrashMonitor monitor = CrashMonitorHolder.getMonitor();
            // Without a monitor the task returns before the callback, so the caller never hears
            // about this report.
            if (monitor == null) {
                return;
            }

            // Stays false if assembly or upload throws, so the callback then reports failure.
            boolean success = false;

            try {
                CrashEntity entity = DartCrashAssembler.assemble(
                    monitor,
                    threadName,
                    timestamp,
                    message,
                    extraMap,
                    customMap
                );

                // The boolean returned by uploadCrash is exactly what the callback receives.
                success = CrashUploader.uploadCrash(
                    UploadRequestFactory.create(
                        CrashType.DART,
                        entity.getContent().getJson()
                    ),
                    entity.getAttachment()
                );
            } catch (Throwable ignored) {

            }

            if (callback != null) {
                try {
                    // Exceptions from the callback are swallowed so they cannot escape into the
                    // executor thread.
                    callback.afterUpload(success);
                } catch (Throwable ignored) {

                }
            }

        }
    }
}
