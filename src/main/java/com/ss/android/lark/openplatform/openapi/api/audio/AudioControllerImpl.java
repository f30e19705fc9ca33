package com.ss.android.lark.openplatform.openapi.api.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext;
import com.ss.android.lark.openplatform.openapi.api.entity.AudioRequestEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio controller of one mini app: each player plays through a MediaPlayer, asks for the
 * audio focus before it plays, and reports its events to its own callback and to the app's
 * listener.
 */
public class AudioControllerImpl extends AudioController {
    private static final String TAG = "AudioController";
    private AudioManager audioManager;

    @Override
    public boolean initialize(IAppContext appContext) {
        audioManager = (AudioManager) appContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null;
    }

    @Override
    public synchronized void addListener(AudioPlayer audioPlayer, AudioCallback callback) {
        AudioOptions options = audioPlayer.options;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(options.src);
        } catch (Exception e) {
            mediaPlayer.release();
            callback.onFail("invalid src: " + options.src, e);
            return;
        }
        audioPlayer.mediaPlayer = mediaPlayer;
        players.put(audioPlayer.playerId, audioPlayer);
        mediaPlayer.setLooping(options.loopEnabled);
        mediaPlayer.setVolume(options.volume, options.volume);
        mediaPlayer.setOnPreparedListener(mp -> {
            options.prepared = true;
            emit(audioPlayer.playerId, "canplay");
            if (options.autoplayEnabled) {
                requestAudio(audioPlayer.playerId, callback);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            options.ended = true;
            options.paused = true;
            emit(audioPlayer.playerId, "ended");
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            emit(audioPlayer.playerId, "error");
            return true;
        });
        options.paused = true;
        mediaPlayer.prepareAsync();
        callback.onSuccess();
    }

    /** Plays the player once the audio focus is granted. */
    @Override
    public synchronized void requestAudio(int playerID, AudioCallback callback) {
        AudioPlayer player = players.get(playerID);
        if (player == null) {
            callback.onFail("no player " + playerID, null);
            return;
        }
        AudioOptions options = player.options;
        if (!options.prepared) {
            // Plays as soon as it is prepared.
            options.autoplayEnabled = true;
            callback.onSuccess();
            return;
        }
        AudioManager.OnAudioFocusChangeListener listener = options.focusListener != null ? options.focusListener
                : change -> {
                    if (change == AudioManager.AUDIOFOCUS_LOSS) {
                        pause(player);
                    }
                };
        options.focusListener = listener;
        int granted = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                options.focusType != 0 ? options.focusType : AudioManager.AUDIOFOCUS_GAIN);
        if (granted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            callback.onFail("audio focus not granted", null);
            return;
        }
        player.mediaPlayer.start();
        options.paused = false;
        options.ended = false;
        emit(playerID, "play");
        callback.onSuccess();
    }

    @Override
    public synchronized void removeListener(int playerID, AudioCallback callback) {
        AudioPlayer player = players.get(playerID);
        if (player == null) {
            callback.onFail("no player " + playerID, null);
            return;
        }
        players.remove(playerID);
        releasePlayer(player);
        callback.onSuccess();
    }

    @Override
    public synchronized void setMuted(int playerId, boolean muted, AudioCallback callback) {
        AudioPlayer player = players.get(playerId);
        if (player == null) {
            callback.onFail("no player " + playerId, null);
            return;
        }
        float volume = muted ? 0f : player.options.volume;
        player.mediaPlayer.setVolume(volume, volume);
        callback.onSuccess();
    }

    @Override
    public synchronized void stopAll() {
        for (int i = 0; i < players.size(); i++) {
            AudioPlayer player = players.valueAt(i);
            if (player.options.prepared) {
                pause(player);
                player.mediaPlayer.seekTo(0);
                emit(player.playerId, "stop");
            }
        }
    }

    @Override
    public synchronized void release() {
        for (int i = 0; i < players.size(); i++) {
            releasePlayer(players.valueAt(i));
        }
        players.clear();
    }

    @Override
    public synchronized void seekTo(int playerId, int position, AudioCallback callback) {
        AudioPlayer player = players.get(playerId);
        if (player == null || !player.options.prepared) {
            callback.onFail("player " + playerId + " not ready", null);
            return;
        }
        player.mediaPlayer.seekTo(position);
        emit(playerId, "seeked");
        callback.onSuccess();
    }

    @Override
    public synchronized AudioState getState(int playerId, AudioRequestEntity entity) {
        AudioPlayer player = players.get(playerId);
        if (player == null) {
            return null;
        }
        AudioOptions options = player.options;
        AudioState state = new AudioState();
        state.src = options.src;
        state.paused = options.paused;
        state.obeyMuteSwitch = options.obeyMuteSwitch;
        state.autoplay = options.autoplayEnabled;
        state.loop = options.loopEnabled;
        state.released = options.released;
        state.volume = options.volume;
        state.playbackRate = options.playbackRate;
        state.isBgAudio = options.isBgAudio;
        if (options.prepared && !options.released) {
            state.currentTime = player.mediaPlayer.getCurrentPosition();
            state.duration = player.mediaPlayer.getDuration();
            state.buffered = options.bufferedLevel;
        }
        return state;
    }

    @Override
    public synchronized boolean isPlaying(int playerId, AudioRequestEntity entity) {
        AudioPlayer player = players.get(playerId);
        return player != null && player.options.prepared && !player.options.released
                && player.mediaPlayer.isPlaying();
    }

    private void pause(AudioPlayer player) {
        if (player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
            player.options.paused = true;
            emit(player.playerId, "pause");
        }
    }

    private void releasePlayer(AudioPlayer player) {
        player.options.released = true;
        player.mediaPlayer.release();
        if (player.options.focusListener != null) {
            audioManager.abandonAudioFocus(player.options.focusListener);
        }
    }

    private void emit(int playerId, String event) {
        AppBrandLogger.i(TAG, "player ", playerId, " ", event);
        Map<String, Object> data = new HashMap<>();
        data.put("state", event);
        AudioHolder holder = getAudioData();
        AudioPlayerManager.AudioPlayerCallback playerCallback = holder.playerCallbacks.get(playerId);
        if (playerCallback != null) {
            playerCallback.onEvent(event, data);
        }
        if (holder.active && holder.callback != null) {
            holder.callback.onEvent(playerId, event, data);
        }
    }
}
