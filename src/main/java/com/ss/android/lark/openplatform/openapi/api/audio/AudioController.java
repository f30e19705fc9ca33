/*
 * Defines the abstract contract for an audio service that addresses players by integer ID,
 * together with the plain data holders it passes around. A concrete controller is obtained from
 * the app context's service provider through getInstance, and init does nothing but trigger that
 * lookup. Shared state, namely the event listener, per-player callbacks and pending-event flags,
 * lives in one AudioHolder kept on the context singleton. Several operations report their outcome
 * through an AudioCallback instead of a return value.
 */
package com.ss.android.lark.openplatform.openapi.api.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.SparseArray;

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext;
import com.ss.android.lark.openplatform.common.service.AppServiceProvider;
import com.ss.android.lark.openplatform.common.service.ContextSingletonInstance;
import com.ss.android.lark.openplatform.openapi.api.entity.AudioRequestEntity;

import java.util.HashMap;
import java.util.Map;

public abstract class AudioController {


  /**
   * Mutable per-player settings and status flags; state is volatile so a write on one thread is
   * seen by reads on another without locking.
   */
  public static class AudioOptions {
    public String src;
    public volatile int state;
    public boolean prepared;
    public boolean autoplayEnabled;
    public boolean loopEnabled;
    public boolean obeyMuteSwitch;
    public int bufferedLevel;
    public boolean released;
    public float playbackRate;
    public float volume;
    public boolean paused;
    public boolean ended;
    public int focusType;
    public boolean isBgAudio;
    public AudioManager.OnAudioFocusChangeListener focusListener;
  }

  /**
   * Snapshot of one player's settings and progress, built by getState implementations.
   */
  public static class AudioState {
    public String src;
    public long startTime;
    public boolean paused;
    public long currentTime;
    public long duration;
    public boolean obeyMuteSwitch;
    public int buffered;
    public boolean autoplay;
    public boolean loop;
    public boolean released;
    public float volume;
    public float playbackRate;

    public boolean isBgAudio;

    @Override
    public String toString() {
      return "AudioState{" +
          "src='" + src + '\'' +
          ", startTime=" + startTime +
          ", paused=" + paused +
          ", currentTime=" + currentTime +
          ", duration=" + duration +
          ", obeyMuteSwitch=" + obeyMuteSwitch +
          ", buffered=" + buffered +
          ", autoplay=" + autoplay +
          ", loop=" + loop +
          ", volume=" + volume +
          ", playbackRate=" + playbackRate +
          ", isBgAudio=" + isBgAudio +
          '}';
    }
  }

  public interface AudioEventListener {
    void onEvent(int playerId, String evt, Map<String, Object> objectMap);
  }

  public interface AudioCallback {
    void onSuccess();

    void onFail(String msg, Throwable error);
  }

  /**
   * Always returns the holder kept on the ContextSingletonInstance, so every controller and player
   * sees the same listener, callbacks and pending events.
   */
  public static AudioHolder getAudioData() {
    return ContextSingletonInstance.getInstance().audioDataInstance;
  }

  public static class AudioHolder {
    public AudioEventListener callback;
    public boolean active;
    /**
     * Keyed by player ID; SparseArray avoids boxing the int keys.
     */
    public final SparseArray<AudioPlayerManager.AudioPlayerCallback> playerCallbacks = new SparseArray<>();
    public final Map<String, Boolean> pendingEvents = new HashMap<>();
  }

  /**
   * Players keyed by ID; protected so subclasses own and fill the map.
   */
  protected SparseArray<AudioPlayer> players = new SparseArray<>();

  /**
   * Only resolves the controller for the app context through getInstance and discards the result.
   */
  public static void init(Context context, IAppContext appContext) {
    getInstance(appContext);
  }

  /**
   * Synchronized on the class, so concurrent lookups are serialized; the instance is whatever the
   * app context's service provider returns.
   */
  public static synchronized AudioController getInstance(IAppContext appContext) {
    return AppServiceProvider.of(appContext).getAudioController();
  }

  public abstract boolean initialize(IAppContext appContext);

  public abstract void requestAudio(int playerID, AudioCallback callback);

  public abstract void addListener(AudioPlayer audioPlayer, AudioCallback callback);

  public abstract void removeListener(int playerID, AudioCallback callback);

  public abstract void setMuted(int playerId, boolean muted, AudioCallback callback);

  public abstract void stopAll();

  public abstract void release();

  public abstract void seekTo(int playerId, int position, AudioCallback callback);

  public abstract AudioState getState(int playerId, AudioRequestEntity entity);

  public abstract boolean isPlaying(int playerId, AudioRequestEntity entity);
}
