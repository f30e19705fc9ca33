/*
 * Binds the onboarding debug screen to DebugPreferenceStore and the onboarding service. init
 * restores three checkboxes from the store, each defaulting to unchecked, and registers this
 * BaseDebugPreferences object as their change listener. It also gives a clear-cache entry a click
 * handler. Every entry is null-checked, so any of them may be absent from the XML, and all four
 * follow the inherited enabled flag.
 */
package com.bytedance.ee.bear.debug.onboarding;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.debug.BaseDebugPreferences;
import com.bytedance.ee.bear.debug.lynxtools.DebugPreferenceStore;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.onboarding.export.OnboardingService;

import org.koin.java.KoinJavaComponent;

public class OnBoardingDebugPreferences extends BaseDebugPreferences {
    static {
        Covode.recordClassIndex(14641);
    }

    public OnBoardingDebugPreferences(PreferenceScreen preferenceScreen, Activity activity) {
        super(preferenceScreen, activity);
    }

    @Override
    public void init() {
        CheckBoxPreference guideSwitch = (CheckBoxPreference) preferenceScreen.findPreference("lark_docs_newer_guide_switch");
        if (null != guideSwitch) {
            guideSwitch.setOnPreferenceChangeListener(this);
            // The listener is attached before setChecked, but setChecked does not call the change
            // listener, so restoring the stored value triggers no handler.
            guideSwitch.setChecked(DebugPreferenceStore.get("lark_docs_newer_guide_switch", false));
            guideSwitch.setEnabled(enabled);
        }

        CheckBoxPreference globalOnBoardingEnable = (CheckBoxPreference) preferenceScreen.findPreference("global_onboarding_enable");
        if (null != globalOnBoardingEnable) {
            globalOnBoardingEnable.setEnabled(enabled);
            globalOnBoardingEnable.setChecked(DebugPreferenceStore.get("global_onboarding_enable", false));
            globalOnBoardingEnable.setOnPreferenceChangeListener(this);
        }

        CheckBoxPreference globalOnBoardingNativeOnlyEnable = (CheckBoxPreference) preferenceScreen.findPreference("global_onboarding_native_only_enable");
        if (null != globalOnBoardingNativeOnlyEnable) {
            globalOnBoardingNativeOnlyEnable.setEnabled(enabled);
            globalOnBoardingNativeOnlyEnable.setChecked(DebugPreferenceStore.get("global_onboarding_native_only_enable", false));
            globalOnBoardingNativeOnlyEnable.setOnPreferenceChangeListener(this);
        }

        Preference clearOnboardingCache = preferenceScreen.findPreference("clear_onboarding_cache");
        // A disabled preference receives no clicks, so the enabled flag also keeps the cache clear
        // from running.
        if (null != clearOnboardingCache) {
            clearOnboardingCache.setEnabled(enabled);
            clearOnboardingCache.setOnPreferenceClickListener(preference -> clearOnboardingCache(preference));
        }
    }

    private boolean clearOnboardingCache(Preference preference) {
        // Clears the guide store's cache through the Koin-provided OnboardingService, then
        // confirms with a success toast of duration 0 on the inherited context. The true return
        // marks the click as handled.
        KoinJavaComponent.<OnboardingService>get(OnboardingService.class).getGuideStore().clearCache();
        Toast.showSuccessText(this.context, "clear finish!\uff5e", 0);
        return true;
    }
}
