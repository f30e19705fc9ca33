/*
 * Waits for the first file-system event matching a mask on one path, within DurationTask's time
 * limit. run starts a FileObserver whose events go to setResult as a pair of the event code and
 * the watched file's absolute path. On a result or timeout, postResult stops that observer and
 * removes it from the static list.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.FileObserver;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileObserveTask extends DurationTask<Pair<Integer ,String>> {
    static {
        Covode.recordClassIndex(191254);
    }

    /**
     * Holds each observer started by any task until that task posts a result or is cancelled.
     */
    private static final List<FileObserver> sObservers = new ArrayList<>();
    public final File file;
    private final int action;

    private android.os.FileObserver fov;

    public FileObserveTask(File file, int mask) {
        this.file = file;
        this.action = mask;
    }

    @Override
    public void cancel() {
        super.cancel();
        sObservers.remove(fov);
    }


    @Override
    public void postResult(boolean isTimeOut, Pair<Integer ,String> result) {
        if (fov != null) {
            fov.stopWatching();
            sObservers.remove(fov);
        }

        if (sObservers.isEmpty()) {
            UUSandboxLog.a("FileObserveTask", "no observer");
        }
    }

    @Override
    protected boolean run() {
        android.os.FileObserver observer = new FileObserver(file.getAbsolutePath(), action) {
            @Override
            public void onEvent(int event, String path) {
                UUSandboxLog.a("FileObserveTask","onEvent"+ event+"\t"+path);
                // Reports the watched file's own path, not the event's path argument.
                setResult(new Pair<>(event,FileObserveTask.this.file.getAbsolutePath()));
            }
        };

        fov = observer;
        observer.startWatching();
        sObservers.add(observer);
        return true;
    }
}
