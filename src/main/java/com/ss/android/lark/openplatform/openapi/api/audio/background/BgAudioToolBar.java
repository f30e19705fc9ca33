package com.ss.android.lark.openplatform.openapi.api.audio.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ss.android.lark.kacrc.R;

/**
 * The background audio's controls: cover, title, position and duration, play or pause, exit
 * (ends the audio) and close (leaves it playing). Its child views come from the layout.
 */
public class BgAudioToolBar extends LinearLayout {
    public interface BgAudioToolBarCallback {
        void onDismiss();
    }

    private AudioToolbarDepend depend;
    private BgAudioToolBarCallback callback;
    private String title;
    private String iconUrl;

    public BgAudioToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoToolbarDepend(AudioToolbarDepend depend) {
        this.depend = depend;
    }

    public void setBgAudioToolBarCallback(BgAudioToolBarCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** Shows the title and cover set before, and joins the buttons to the depend and callback. */
    public void initView() {
        ((TextView) findViewById(R.id.bg_audio_title)).setText(title);
        if (iconUrl != null) {
            Glide.with(this).load(iconUrl).into((ImageView) findViewById(R.id.bg_audio_icon));
        }
        findViewById(R.id.bg_audio_play_pause).setOnClickListener(v -> {
            if (depend.isPlaying()) {
                depend.pause();
            } else {
                depend.play();
            }
        });
        findViewById(R.id.bg_audio_exit).setOnClickListener(v -> depend.exit());
        findViewById(R.id.bg_audio_close).setOnClickListener(v -> callback.onDismiss());
    }

    public void setPosition(String position) {
        ((TextView) findViewById(R.id.bg_audio_position)).setText(position);
    }

    public void setDuration(String duration) {
        ((TextView) findViewById(R.id.bg_audio_duration)).setText(duration);
    }

    public void showPlayingState() {
        setPlaying(true);
    }

    public void showPausedState() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        TextView button = findViewById(R.id.bg_audio_play_pause);
        button.setSelected(playing);
        button.setText(playing ? R.string.microapp_m_bg_audio_pause : R.string.microapp_m_bg_audio_play);
    }
}
