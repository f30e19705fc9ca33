package com.ss.android.lark.openplatform.openapi.api.audio.background;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a mini app's background audio (one at a time) and tells the listeners of its events,
 * and of its progress once a second while it plays.
 */
public final class BgAudioManager {
    private static final String TAG = "BgAudioManager";
    private static final BgAudioManager INSTANCE = new BgAudioManager();
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final List<BgAudioPlayStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long position = getCurrentPosition();
                for (BgAudioPlayStateListener listener : listeners) {
                    listener.onPlayProgress(0, model, position);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
    private BgAudioModel model;
    private MediaPlayer player;
    private boolean prepared;

    private BgAudioManager() {
    }

    public static BgAudioManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the background audio with the given one, which plays once prepared. */
    public void setAudio(BgAudioModel audio) {
        release();
        model = audio;
        player = new MediaPlayer();
        try {
            player.setDataSource(audio.src);
        } catch (Exception e) {
            AppBrandLogger.i(TAG, "bad source ", audio.src, " ", e);
            release();
            return;
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            play();
        });
        player.setOnCompletionListener(mp -> notifyEvent("ended"));
        player.prepareAsync();
        for (BgAudioPlayStateListener listener : listeners) {
            listener.onAudioUpdated(audio);
        }
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public String getTitle() {
        return model != null ? model.title : null;
    }

    public String getIconUrl() {
        return model != null ? model.iconUrl : null;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void play() {
        if (prepared && !player.isPlaying()) {
            player.start();
            notifyEvent("play");
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyEvent("pause");
        }
    }

    /** Pauses and goes back to the start. */
    public void stop() {
        if (prepared) {
            pause();
            player.seekTo(0);
        }
    }

    /** Ends the background audio on the user's request. */
    public void destroy() {
        BgAudioModel closed = model;
        release();
        if (closed != null) {
            for (BgAudioPlayStateListener listener : listeners) {
                listener.onAudioClosed(closed, true);
            }
        }
    }

    public void addPlayStateListener(BgAudioPlayStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayStateListener(BgAudioPlayStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyEvent(String event) {
        AppBrandLogger.i(TAG, event);
        for (BgAudioPlayStateListener listener : listeners) {
            listener.onPlayEvent(event, model, Collections.emptyMap());
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        model = null;
    }
}
