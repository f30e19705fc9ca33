/*
 * Shows a full-screen detail page for background audio that both mirrors and drives the shared
 * BgAudioManager singleton. On create it builds an AudioToolbarDepend adapter that forwards
 * toolbar queries and commands to the manager, fills the toolbar from it, and registers a
 * play-state listener that updates the position label and play/pause button and reports changes to
 * the static click callback. While the page is paused a floating mini-view from
 * BgAudioFloatManager stands in for it and is removed on resume, unless mDestroyFromExit marks
 * that the page is closing because playback ended, was closed or was exited.
 */
package com.ss.android.lark.openplatform.openapi.api.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageModule;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.openplatform.base.activity.BaseActivity;
import com.ss.android.lark.openplatform.openapi.api.audio.background.AudioToolbarDepend;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioFloatManager;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioManager;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioModel;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioPlayStateListener;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioTimeUtils;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioToolBar;
import com.suite.lark.component.logger.trace.LogTracer;

import java.util.Map;

public class BgAudioDetailActivity extends BaseActivity {

    public BgAudioToolBar mBgAudioToolBar;
    private AudioToolbarDepend mAudioToolbarDependImpl;
    /**
     * Static so genIntent can hand the callback over before the activity exists; handlers call it
     * without a null check, so the page must be launched with an intent from genIntent.
     */
    public static BgAudioClickCallback mIBgAudioDetailClickCallback;
    private BgAudioPlayStateListener mBgAudioPlayStateListener;
    /**
     * Set before finish() on exit, end of playback and audio close; onPause reads it so those
     * closes do not pop up the floating view.
     */
    public boolean mDestroyFromExit;

    /**
     * Replaces any earlier callback in the static field; the returned intent carries no extras.
     */
    public static Intent genIntent(Context packageContext, BgAudioClickCallback bgAudioClickCallback) {
        mIBgAudioDetailClickCallback = bgAudioClickCallback;
        return new Intent(packageContext, BgAudioDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lark_brand_activity_bg_audio_detail);
        mBgAudioToolBar = findViewById(R.id.bg_audio_tool_bar);
        initListener();
        initToolbar();
        RelativeLayout rootView = findViewById(R.id.bg_audio_detail_root_view);
        // Tapping the root view notifies the callback first and then closes the page.
        rootView.setOnClickListener(v -> {
            mIBgAudioDetailClickCallback.onRootClick();
            finish();
        });
        //注册BgManager状态上报的接口
        registerPlayStateListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the manager from calling into this destroyed page's toolbar.
        unregisterPlayStateListener();
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        // A plain pause (going to background, or onDismiss) leaves the flag false and shows the
        // floating view; exit paths set it and skip this.
        if (!mDestroyFromExit) {
            showFloatView();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The floating view is only meant while this page is not in front, so it is reset to
        // paused and hidden whenever the page returns.
        removeFloatView();
        super.onResume();
    }

    private void initListener() {
        // Each method calls BgAudioManager.getInstance() on every use rather than caching it, so
        // the toolbar always talks to the current manager.
        mAudioToolbarDependImpl = new AudioToolbarDepend() {
            @Override
            public long getDuration() {
                return BgAudioManager.getInstance().getDuration();
            }

            @Override
            public long getCurrentPosition() {
                return BgAudioManager.getInstance().getCurrentPosition();
            }

            @Override
            public String getTitle() {
                return BgAudioManager.getInstance().getTitle();
            }

            @Override
            public String getIconUrl() {
                return BgAudioManager.getInstance().getIconUrl();
            }

            @Override
            public boolean isPlaying() {
                return BgAudioManager.getInstance().isPlaying();
            }

            @Override
            public void play() {
                BgAudioManager.getInstance().play();
            }

            @Override
            public void pause() {
                BgAudioManager.getInstance().pause();
            }

            @Override
            public void exit() {
                AppBrandLogger.i("BgAudioDetailActivity", "exit");
                // The flag is set before finish() so the onPause that follows does not show a
                // floating view for audio that is being destroyed.
                mDestroyFromExit = true;
                mIBgAudioDetailClickCallback.onExit();
                BgAudioManager.getInstance().destroy();
                BgAudioFloatManager.getInstance().dismiss();
                finish();
            }

            @Override
            public void stop() {
                BgAudioManager.getInstance().stop();
            }
        };
    }


    private void initToolbar() {
        mBgAudioToolBar.setVideoToolbarDepend(mAudioToolbarDependImpl);

        // Dismiss finishes without setting mDestroyFromExit, so onPause still shows the floating
        // view and playback carries on.
        mBgAudioToolBar.setBgAudioToolBarCallback(new BgAudioToolBar.BgAudioToolBarCallback() {
            @Override
            public void onDismiss() {
                //退出后台音频播放详情页
                AppBrandLogger.i("BgAudioDetailActivity", "initToolbar onDismiss");
                finish();
            }
        });

        mBgAudioToolBar.setTitle(mAudioToolbarDependImpl.getTitle());
        mBgAudioToolBar.setIcon(mAudioToolbarDependImpl.getIconUrl());
        mBgAudioToolBar.initView();

        // Position and duration are read once here; afterwards the position changes only through
        // onPlayProgress, and the duration label is not refreshed.
        mBgAudioToolBar.setPosition(BgAudioTimeUtils.formatTime(mAudioToolbarDependImpl.getCurrentPosition(), BgAudioTimeUtils.MmTimeFormat.HOUR));
        mBgAudioToolBar.setDuration(BgAudioTimeUtils.formatTime(mAudioToolbarDependImpl.getDuration(), BgAudioTimeUtils.MmTimeFormat.HOUR));
        updatePlayAndPauseButton();
    }

    /**
     * Chooses the button state from the manager's current playing flag, used once during toolbar
     * setup.
     */
    private void updatePlayAndPauseButton() {
        if (mAudioToolbarDependImpl.isPlaying()) {
            mBgAudioToolBar.showPlayingState();
        } else {
            mBgAudioToolBar.showPausedState();
        }
    }

    /**
     * The floating view copies the icon and play/pause state from the manager at the moment the
     * page is paused.
     */
    private void showFloatView() {
        AppBrandLogger.i("BgAudioDetailActivity", "showFloatView");
        BgAudioFloatManager.getInstance().setIcon(mAudioToolbarDependImpl.getIconUrl());
        if (mAudioToolbarDependImpl.isPlaying()) {
            BgAudioFloatManager.getInstance().showPlayingState();
        } else {
            BgAudioFloatManager.getInstance().showPausedState();
        }
    }

    /**
     * Puts the floating view in its paused state before dismissing it.
     */
    private void removeFloatView() {
        AppBrandLogger.i("BgAudioDetailActivity", "removeFloatView");
        BgAudioFloatManager.getInstance().showPausedState();
        BgAudioFloatManager.getInstance().dismiss();
    }

    private void registerPlayStateListener() {
        mBgAudioPlayStateListener = new BgAudioPlayStateListener() {

            @Override
            public void onAudioUpdated(BgAudioModel iAudioModel) {

            }

            @Override
            public void onPlayProgress(int currentIndex, BgAudioModel frontModel, long frontPlayTime) {
                // Ticks arriving while not playing are ignored, so the label stays at the last
                // position seen during playback.
                if (BgAudioManager.getInstance().isPlaying()) {
                    mBgAudioToolBar.setPosition(BgAudioTimeUtils.formatTime(frontPlayTime, BgAudioTimeUtils.MmTimeFormat.HOUR));
                }
            }

            @Override
            public void onPlayEvent(String eventType, BgAudioModel audioModel, Map<String, Object> contextMap) {
                // Only play, pause and ended are handled; any other event type is ignored, and a
                // null eventType would throw a NullPointerException from the string switch.
                switch (eventType) {
                    case "play":
                        mBgAudioToolBar.showPlayingState();
                        mIBgAudioDetailClickCallback.onPlayStateChanged(true);
                        break;
                    case "pause":
                        mBgAudioToolBar.showPausedState();
                        mIBgAudioDetailClickCallback.onPlayStateChanged(false);
                        break;
                    case "ended":
                        mDestroyFromExit = true;
                        finish();
                        break;
                    default:

                }
            }

            @Override
            public void onAudioClosed(BgAudioModel iAudioModel, boolean manually) {
                // Closing the audio, whether manual or not, ends the page the same way as ended,
                // without a floating view.
                mDestroyFromExit = true;
                finish();
            }

        };
        // Registered last in onCreate, after the toolbar is set up, because the callbacks write to
        // mBgAudioToolBar.
        BgAudioManager.getInstance().addPlayStateListener(mBgAudioPlayStateListener);
    }

    private void unregisterPlayStateListener() {
        BgAudioManager.getInstance().removePlayStateListener(mBgAudioPlayStateListener);
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context;
        }
        // Apply the app language to the created configuration context
        LanguageModule.getInstance().getMonitor().record("lancet_hook_create_configuration", context);
        LogTracer.trace("modules/biz/openplatform/miniapp/", "BgAudioDetailActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageModule.getInstance().getContextProvider().wrapContext(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when the optimizer holds a context and on API 21 or later, a pre-draw pass is
        // dispatched on stop; any Throwable is swallowed so onStop cannot fail from it.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Flush pending pre-draw listeners once the activity is stopped
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 后台音频点击回调接口
     */
    public interface BgAudioClickCallback {
        /**
         * @apiNote onPlayStateChanged: 监听播放停状态改变
         * @param isPlay true 为开始播放  false 为暂停
         */
        void onPlayStateChanged(boolean isPlay);


        /**
         * @apiNote onRootClick: 被点击返回
         */
        void onRootClick();

        /**
         * @apiNote onExit: 退出后台音频播放
         */
        void onExit();
    }

}
