package com.ss.android.lark.openplatform.openapi.api.audio.background;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle;
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.UIHelper;

/**
 * The small floating cover shown while background audio is on and its detail page is away. It
 * sits on the top activity and moves to each activity that is resumed while it shows; its colour
 * tells playing from paused.
 */
public final class BgAudioFloatManager {
    private static final BgAudioFloatManager INSTANCE = new BgAudioFloatManager();

    private final AppLifecycleListener follower = new AppLifecycleListener() {
        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }
    };
    private String iconUrl;
    private boolean playing;
    private ImageView floatView;

    private BgAudioFloatManager() {
    }

    public static BgAudioFloatManager getInstance() {
        return INSTANCE;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void showPlayingState() {
        show(true);
    }

    public void showPausedState() {
        show(false);
    }

    public void dismiss() {
        AppLifecycle.getInstance().removeListener(follower);
        detach();
    }

    private void show(boolean playing) {
        this.playing = playing;
        AppLifecycle.getInstance().addListener(follower);
        Activity top = AppLifecycle.getInstance().getTopActivity();
        if (floatView == null && top != null) {
            attach(top);
        } else if (floatView != null) {
            render();
        }
    }

    private void attach(Activity activity) {
        detach();
        floatView = new ImageView(activity);
        floatView.setId(R.id.bg_audio_float_view);
        int size = UIHelper.dp2px(48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, size / 3, size * 2);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, params);
        if (iconUrl != null) {
            Glide.with(activity).load(iconUrl).into(floatView);
        }
        render();
    }

    private void render() {
        floatView.setSelected(playing);
        floatView.setBackgroundColor(UIHelper.getColor(playing ? R.color.microapp_m_bg_audio_playing
                : R.color.microapp_m_bg_audio_paused));
    }

    private void detach() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
