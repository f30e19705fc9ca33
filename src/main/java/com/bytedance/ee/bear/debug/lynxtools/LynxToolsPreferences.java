/*
 * Binds the Lynx debug screen's preferences to DebugPreferenceStore and to Lynx services fetched
 * from Koin. init seeds the summaries from the store, applies the inherited enabled flag to every
 * entry, and attaches the handlers. Those handlers cover a template URL that is saved and opened
 * as a page, a pinned version confirmed through a dialog, and a dev-tool scan whose result is
 * checked against the server. The current version is shown read-only. init must run after the
 * screen's XML is inflated, because each entry it looks up is cast and used directly.
 */
package com.bytedance.ee.bear.debug.lynxtools;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.debug.BaseDebugPreferences;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.lynx.api.CCMLynxPageRouter;
import com.bytedance.ee.bear.lynx.api.LynxDevToolScanner;
import com.bytedance.ee.bear.lynx.api.LynxService;
import com.bytedance.ee.bear.lynx.api.params.LynxPageParams;
import com.bytedance.ee.util.app.AppContextHolder;
import com.ss.android.lark.kacrc.R;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class LynxToolsPreferences extends BaseDebugPreferences {

    static {
        Covode.recordClassIndex(14609);
    }

    public LynxToolsPreferences(PreferenceScreen preferenceScreen, Activity activity) {
        super(preferenceScreen, activity);
    }

    @Override
    public void init() {
        // The entry's key is lynx_source_url, but its value is saved in DebugPreferenceStore under
        // lynx_template_url, so both names matter when changing either one.
        EditTextPreference lynxUrlPreference = (EditTextPreference) preferenceScreen.findPreference("lynx_source_url");
        lynxUrlPreference.setSummary(DebugPreferenceStore.get("lynx_template_url", ""));
        lynxUrlPreference.setEnabled(enabled);
        lynxUrlPreference.setOnPreferenceChangeListener(
                (preference, value) -> onTemplateUrlChange(lynxUrlPreference, preference, value));
        EditTextPreference lynxSpecificVersionPreference = (EditTextPreference) preferenceScreen.findPreference("lynx_specific_version");
        lynxSpecificVersionPreference.setSummary(DebugPreferenceStore.get("lynx_specific_version", ""));
        lynxSpecificVersionPreference.setEnabled(enabled);
        lynxSpecificVersionPreference.setOnPreferenceChangeListener(
                (preference, value) -> onSpecificVersionChange(lynxSpecificVersionPreference, preference, value));

        PreferenceScreen dynamicPreference = (PreferenceScreen) preferenceScreen.findPreference("lynx_dev_tool_scan");
        dynamicPreference.setEnabled(enabled);
        dynamicPreference.setOnPreferenceClickListener(
                preference -> scanDevTools(preference));

        PreferenceScreen currentVersionPreference = (PreferenceScreen) preferenceScreen.findPreference("lynx_current_version");
        currentVersionPreference.setEnabled(enabled);
        String currentVersion = KoinJavaComponent.<LynxService>get(LynxService.class)
                .getCurrentVersion(activity);
        // An empty or null version leaves the summary from the XML in place.
        if (!TextUtils.isEmpty(currentVersion)) {
            currentVersionPreference.setSummary(currentVersion);
        }
    }

    private boolean onSpecificVersionChange(EditTextPreference lynxSpecificVersionPreference,
                                            Preference preference,
                                            Object o) {
        String value = o.toString();
        // Returning true right away lets the text field accept the new value before the user
        // answers the dialog. The store is written only from the callbacks: the first saves the
        // value and the second clears it.
        new LynxConfirmDialog(activity).show(value,
                () -> applySpecificVersion(lynxSpecificVersionPreference, value),
                () -> clearSpecificVersion(lynxSpecificVersionPreference));
        return true;
    }

    /**
     * Resets both the summary and the stored pin to empty, and returns null as the Kotlin Unit
     * result.
     */
    private Unit clearSpecificVersion(EditTextPreference lynxSpecificVersionPreference) {
        lynxSpecificVersionPreference.setSummary("");
        DebugPreferenceStore.set("lynx_specific_version", "");
        return null;
    }

    private Unit applySpecificVersion(EditTextPreference lynxSpecificVersionPreference, String value) {
        lynxSpecificVersionPreference.setSummary(value);
        DebugPreferenceStore.set("lynx_specific_version", value);
        return null;
    }

    private boolean scanDevTools(Preference preference) {
        // The scanner reports what it read through onScannedUrl.
        KoinJavaComponent.<LynxDevToolScanner>get(LynxDevToolScanner.class).scan(activity, this::onScannedUrl);
        return true;
    }

    private Boolean onScannedUrl(String url) {
        showServerCheckResult(url);
        return true;
    }

    private void showServerCheckResult(String url) {
        // A null or empty URL shows nothing. Otherwise checkServer's boolean picks the success or
        // failure toast, shown with duration 0.
        if (!TextUtils.isEmpty(url)) {
            boolean connected = KoinJavaComponent.<LynxService>get(LynxService.class)
                    .checkServer(url);
            if (connected) {
                Toast.showSuccessText(AppContextHolder.appContext, activity.getResources()
                        .getString(R.string.Doc_Debug_linkto_lynx_server), 0);
            } else {
                Toast.showFailureText(AppContextHolder.appContext, activity.getResources()
                        .getString(R.string.Doc_Debug_linkto_lynx_server_fails), 0);
            }
        }
    }

    private boolean onTemplateUrlChange(EditTextPreference lynxUrlPreference, Preference preference, Object o) {
        // EditTextPreference passes its text as a String, which the CharSequence cast accepts.
        String value = ((CharSequence) o).toString();
        lynxUrlPreference.setSummary(value);
        DebugPreferenceStore.set("lynx_template_url", value);
        // An empty URL still clears the stored value and the summary but opens no page. A
        // non-empty URL is saved and then opened with a default LynxPageParams.
        if (!TextUtils.isEmpty(value)) {
            KoinJavaComponent.get(CCMLynxPageRouter.class).open(preferenceScreen.getContext(), value, new LynxPageParams());
        }
        return true;
    }

}
