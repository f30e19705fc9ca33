package com.ss.android.lark.mail.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.guidemgr.model.request.BubbleGuideRequest;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.utils.LarkContext;

/**
 * What the mail module takes from the app it runs in: feature gates, one-time guides and avatar
 * loading. It is reached under several names (get, depend, getInstance, getDependency).
 */
public final class Host {
    private static final Host INSTANCE = new Host();

    private final FeatureGatingDependency featureGatingDependency = new FeatureGatingDependency();
    private final GuideDependency guideDependency = new GuideDependency();
    private final ImageDependency imageDependency = new ImageDependency();

    private Host() {
    }

    public static Host get() {
        return INSTANCE;
    }

    public static Host depend() {
        return INSTANCE;
    }

    public static Host getInstance() {
        return INSTANCE;
    }

    public static Host getDependency() {
        return INSTANCE;
    }

    /** The app's feature gates. */
    public FeatureGatingDependency getFeatureGatingDependency() {
        return featureGatingDependency;
    }

    /** The app's one-time guides, each shown until it is removed. */
    public GuideDependency getGuideDependency() {
        return guideDependency;
    }

    public ImageDependency getImageDependency() {
        return imageDependency;
    }

    public static final class FeatureGatingDependency {
        public boolean isFeatureEnabled(String key) {
            return FeatureGatingModule.getFeatureGatingService().isEnable(key);
        }

        public boolean isEnabled(String key) {
            return isFeatureEnabled(key);
        }
    }

    public static final class GuideDependency {
        private static SharedPreferences prefs() {
            return LarkContext.getApplication().getSharedPreferences("mail_guide", Context.MODE_PRIVATE);
        }

        public boolean shouldShowGuidePage(String key) {
            return !prefs().getBoolean(key, false);
        }

        public void removeGuidePage(String key) {
            prefs().edit().putBoolean(key, true).apply();
        }

        /** Shows the guide once: it is removed as soon as it appears. */
        public void showGuide(String key, BubbleGuideRequest request) {
            if (!shouldShowGuidePage(key)) {
                return;
            }
            removeGuidePage(key);
            request.show(key);
        }
    }

    public static final class ImageDependency {
        public void loadAvatar(Context context, String url, String key, ImageView view, int width, int height) {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            ImageLoader.with(context).load(url).override(width, height).centerCrop().into(view);
        }
    }
}
