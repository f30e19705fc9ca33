/*
 * Binds the network debug screen's checkboxes and entries to values in DebugPreferenceStore. init
 * restores each checkbox from the store with its own default and registers this object, a
 * BaseDebugPreferences, as its change listener. Two plain entries open the append-params editor
 * and the request page. Entries that may be missing from the XML are null-checked, while the
 * append-params and main-process entries must exist.
 */
package com.bytedance.ee.bear.debug.net;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.debug.AppendParamsActivity;
import com.bytedance.ee.bear.debug.BaseDebugPreferences;
import com.bytedance.ee.bear.debug.lynxtools.DebugPreferenceStore;
import com.bytedance.ee.util.app.AppBuildInfo;
import com.ss.android.lark.kacrc.R;

public class NetDebugPreferences extends BaseDebugPreferences {
    static {
        Covode.recordClassIndex(14625);
    }

    public NetDebugPreferences(PreferenceScreen preferenceScreen, Activity activity) {
        super(preferenceScreen, activity);
    }

    @Override
    public void init() {
        //使用Rust网络库
        CheckBoxPreference rustNet = (CheckBoxPreference) preferenceScreen.findPreference("rust_net_enable");
        // Rust networking defaults to on when nothing is stored.
        if (null != rustNet) {
            rustNet.setOnPreferenceChangeListener(this);
            rustNet.setChecked(DebugPreferenceStore.get("rust_net_enable", Boolean.TRUE));
            rustNet.setEnabled(enabled);
        }

        CheckBoxPreference appendParams = (CheckBoxPreference) preferenceScreen.findPreference("header_append_params_enable");
        if (null != appendParams) {
            // The append-params switch is usable only in a debug build, and only when the screen
            // is enabled.
            appendParams.setEnabled(enabled && AppBuildInfo.isDebug());
            appendParams.setChecked(DebugPreferenceStore.get("header_append_params_enable", false));
            appendParams.setOnPreferenceChangeListener(this);
        }

        CheckBoxPreference appendParamsRn = (CheckBoxPreference) preferenceScreen.findPreference("header_append_params_enable_rn");
        if (null != appendParamsRn) {
            // The RN switch's enabled state depends on the stored append-params value, read once
            // when init runs. The RN switch itself defaults to checked.
            boolean openApi = DebugPreferenceStore.get("header_append_params_enable", false);
            appendParamsRn.setEnabled(enabled && openApi);
            appendParamsRn.setChecked(DebugPreferenceStore.get("header_append_params_enable_rn", true));
            appendParamsRn.setOnPreferenceChangeListener(this);
        }

        Preference appendParamsEntry = preferenceScreen.findPreference("header_append_params");
        appendParamsEntry.setOnPreferenceClickListener(
                preference -> openAppendParams(preference));

        // 请求拦截
        CheckBoxPreference requestInterceptCheckBox = (CheckBoxPreference) preferenceScreen.findPreference("net_interceptable");
        // Request interception defaults to off when nothing is stored.
        if (null != requestInterceptCheckBox) {
            requestInterceptCheckBox.setEnabled(enabled);
            requestInterceptCheckBox.setChecked(
                    DebugPreferenceStore.get("net_interceptable", false));
            requestInterceptCheckBox.setOnPreferenceChangeListener(this);
        }

        // 主进程main请求
        Preference requestMain = preferenceScreen.findPreference("net_main_process");
        requestMain.setOnPreferenceClickListener(preference -> openRequestPage(preference));
    }

    private boolean openRequestPage(Preference preference) {
        // When the screen is disabled, the click is still consumed but nothing opens.
        if (!enabled) {
            return true;
        }
        Intent main = new Intent(activity, RequestActivity.class);
        activity.startActivity(main);
        return true;
    }

    private boolean openAppendParams(Preference preference) {
        if (!enabled) {
            return true;
        }
        Intent intent = new Intent(activity, AppendParamsActivity.class);
        // AppendParamsActivity receives its title and the preferences name through these two
        // extras. It uses the same enabled guard as openRequestPage.
        intent.putExtra("key_title", activity.getResources().getString(R.string.Doc_Debug_add_header_request));
        intent.putExtra("key_sp_name", "header_append_params_sp_name");
        activity.startActivity(intent);
        return true;
    }
}
