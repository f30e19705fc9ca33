package com.ss.android.lark.quicklaunchbar.ai;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ss.android.lark.featuregating.FeatureGatingModule;

/** Whether the AI assistant and the quick launch bar show in pages, from their feature gates. */
public final class QuickLaunchBarAiConfig {
    private static final QuickLaunchBarAiConfig INSTANCE = new QuickLaunchBarAiConfig();
    private final MutableLiveData<Boolean> myAiEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> launchBarEnabled = new MutableLiveData<>();

    private QuickLaunchBarAiConfig() {
    }

    public static QuickLaunchBarAiConfig getInstance() {
        return INSTANCE;
    }

    public LiveData<Boolean> getMyAiEnabled() {
        myAiEnabled.setValue(FeatureGatingModule.getFeatureGatingService().isEnable("lark.my_ai.quick_launch_bar"));
        return myAiEnabled;
    }

    public LiveData<Boolean> getLaunchBarEnabled() {
        launchBarEnabled.setValue(FeatureGatingModule.getFeatureGatingService().isEnable("lark.navigation.quick_launch_bar"));
        return launchBarEnabled;
    }
}
