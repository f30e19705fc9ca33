/*
 * A debug activity for the WebView kernel SDK that shows loader and settings state and lets a
 * tester switch kernel options, pull settings, download a core and restart the app. onCreate
 * either opens the page directly (the "forDebug" extra) or first checks a time-based MD5 token and
 * then applies a JSON config passed in the intent URL. startDebug builds the views and wires each
 * control to SdkContext preferences, SettingsStore, SettingManager or flag files. Download
 * progress flows back through a load listener into setLogString and showToast, which post to the
 * log view so that background callbacks can update the UI.
 */
package com.bytedance.lynx.webview.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.sdkadapt.Version;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTWebSDKDebug extends Activity {
    /**
     * Reflects and toggles the kernel-enabled preference; it is initialised from the stored value
     * in startDebug.
     */
    private Switch mUseTTWebView;
    private TextView mBasicInfo;
    /**
     * Target of every setLogString and showToast post, so both require startDebug to have assigned
     * it first.
     */
    public TextView mLogInfo;
    /**
     * Set to this activity in startDebug; the posted UI runnables only act when it is non-null.
     */
    public Context mContext;

    /**
     * Registered with SettingManager on each settings pull and removed again by the load listener
     * once a download succeeds or fails.
     */
    public SettingManager.CheckUpdateListener mCheckUpdateListener;

    /**
     * Reads the "url" extra and applies every "setting" query parameter as debug settings. For
     * example "?setting=%7B%22a%22%3A1%7D" decodes to {"a":1}, which is passed to
     * applyDebugSettings. A URL with no query, a malformed URL or invalid JSON raises an
     * exception, which is caught and reported with a toast.
     */
    private void applyJsonConfig() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            String query = new URL(url).getQuery();
            String[] splits = query.split("&");
            for (String s : splits) {
                String[] keyValues = s.split("=");
                // Pairs that split into anything other than exactly two parts are skipped, so a
                // value holding a raw '=' is ignored.
                if (keyValues.length == 2 && keyValues[0].equals("setting")) {
                    String jsonString = URLDecoder.decode(keyValues[1], "UTF-8");
                    JSONObject json = new JSONObject(jsonString);
                    SettingsStore.getInstance().applyDebugSettings(json);
                }
            }
        } catch (Exception e) {
            showToast("配置应用失败" + e);
        }
    }

    /**
     * Returns the builder SettingManager already holds; otherwise builds one from the app info, or
     * returns null when no provider or no app info is available. A download event is reported
     * after each of the two null checks passes.
     */
    private SettingManager.RequestBuilder getBuilder() {
        SettingManager manager = SettingManager.getInstance();
        if (manager.getRequestBuilder() != null) {
            return manager.getRequestBuilder();
        } else {
            AppInfoProvider sdkManager = SdkContext.getAppInfoProvider();
            if (sdkManager == null) {
                return null;
            }
            com.bytedance.lynx.webview.util.DownloadEventReporter.report(DownloadEventType.InitSetting_has_appInfo);
            AppInfo appInfo = sdkManager.getAppInfo();
            if (appInfo == null) {
                return null;
            }
            com.bytedance.lynx.webview.util.DownloadEventReporter.report(DownloadEventType.InitSetting_has_miniappInfo);
            String appId = appInfo.getAppId();
            String channel = appInfo.getChannel();
            String versionCode = appInfo.getUpdateVersionCode();
            String did = appInfo.getDeviceId();
            return new SettingManager.RequestBuilder().setAppId(appId).setChannel(channel).setUpdateVersionCode(versionCode).setDeviceId(did);
        }
    }

    private void startDebug() {
        // Assigned before any UI callback can run, because setLogString and showToast check
        // mContext before touching the UI.
        mContext = this;
        setContentView(R.layout.ttwebview_debug_page);
        mBasicInfo = (TextView) findViewById(R.id.version_info);
        mLogInfo = (TextView) findViewById(R.id.log_info);

        // Starts with the loader's load log, so the state of the current kernel load is visible
        // before any action is taken.
        mLogInfo.setText(SdkContext.getLoader().getLoadLog());

        mUseTTWebView = (Switch) findViewById(R.id.use_ttwebview);

        Button bootButton = (Button) findViewById(R.id.reboot);
        Button checkSettingButton = (Button) findViewById(R.id.pull_ttwebview);
        ((Button) findViewById(R.id.pull_debug_core)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOnlineCore();
            }
        });

        final SettingManager settingManager = SettingManager.getInstance();

        updateBasicInfo();

        boolean useTTWebView = SdkContext.getInstance().getPreferences().isKernelEnabled();
        mUseTTWebView.setChecked(useTTWebView);
        mUseTTWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean b = ((Switch) view).isChecked();
                // Stores the new switch state along with a reason string; the change is only
                // persisted here and has no effect on the current page.
                SdkContext.getInstance().getPreferences().setKernelEnabled(b, "Disable by SdkDebug");
            }
        });

        bootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart runs as a posted SDK task: it launches the app's own launch intent
                // with CLEAR_TOP and then ends the process, so the next start reloads the kernel
                // from scratch.
                SdkContext.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Intent startTTWebView = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                        if (null != startTTWebView) {
                            startTTWebView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        mContext.startActivity(startTTWebView);
                        exit();
                    }

                    private void exit() {
                        exitWithStatus(0);
                    }

                    // Logs an exception carrying the status and call site before System.exit, so
                    // the self-kill appears in the logs.
                    private void exitWithStatus(int status) {
                        Exception exception = new Exception("SelfKill log System.exit called,status = " + status);
                        ComponentLogger.logCallSite("com.bytedance.ttwebview:sdk", "TTWebSDKDebug$4", "46");
                        Log.e("SelfKillAddLog", exception);
                        System.exit(status);
                    }
                });
            }
        });

        mCheckUpdateListener = new SettingManager.CheckUpdateListener() {
            @Override
            public void onCheckSuccess(JSONObject responseJson, boolean downgradeVersion) {
                // The current version and MD5 are read from preferences before the response is
                // stored, so the comparison below is against what is installed now.
                String oldSDKVersionCode = SdkContext.getInstance().getPreferences().getSoVersionCode();
                String oldSoMd5 = SdkContext.getInstance().getPreferences().getSoMd5();
                String sdkVersionCode;
                String md5;
                try {
                    sdkVersionCode = responseJson.getString("sdk_upto_so_versioncode");
                    md5 = responseJson.getString("sdk_upto_so_md5");
                } catch (JSONException e) {
                    showToast(getString(R.string.read_conf_error_hits) + e.toString());
                    return;
                }

                SettingsStore.getInstance().updateSettings(responseJson);

                // A difference in either the version code or the MD5 is enough to start a
                // download; only when both match is the core reported as current.
                if (!oldSDKVersionCode.equals(sdkVersionCode) || !oldSoMd5.equals(md5)) {
                    showToast(getString(R.string.get_new_version));
                    updateCoreProgress();
                    SettingsStore.getInstance().startCoreDownload();
                } else {
                    showToast(getString(R.string.is_latest_version));
                }
            }

            @Override
            public void onCheckFailed(JSONObject error) {
                setLogString(getString(R.string.setting_pull_failed) + error.toString() + "|" + SdkContext.getLoader().getLoadLog());
                showToast(getString(R.string.setting_pull_failed));
            }
        };
        checkSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the log, marks a debug update as running and registers the listener
                // before requesting, so the response reaches onCheckSuccess or onCheckFailed.
                setLogString("");
                SettingsStore.setDebugUpdating(true);
                settingManager.addCheckUpdateListener(mCheckUpdateListener);
                settingManager.requestSettings();
            }
        });

        final Switch useBoeSwitch = this.findViewById(R.id.use_boe);
        // The switch state is the existence of this flag file: checking creates it and unchecking
        // deletes it.
        final File webViewBoeFlag = new File(com.bytedance.lynx.webview.util.PathUtils.getBoeFlagDir( ), "ttnet_boe.flag");
        useBoeSwitch.setChecked(webViewBoeFlag.exists());
        useBoeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = ((Switch) (v)).isChecked();
                boolean isOK = false;
                try {
                    isOK = opened ? webViewBoeFlag.createNewFile() : webViewBoeFlag.delete();
                } catch (Exception e) {
                    e.printStackTrace( );
                }
                // On failure the switch is reset to whether the file actually exists, so the UI
                // never shows a state the file system lacks.
                if (!isOK) {
                    showToast("modify ttnet_boe.flag failed");
                    useBoeSwitch.setChecked(webViewBoeFlag.exists());
                }
            }
        });

        final Switch enableNeltogSwitch = this.findViewById(R.id.enable_netlog);
        // Net logging is controlled through a command-line file; when it exists its contents are
        // written as flags that point the log output at a netlog.json file under the package's
        // data directory.
        final File commandLineFlag = new File(com.bytedance.lynx.webview.util.PathUtils.getCommandLineDir( ), "webview-command-line");
        enableNeltogSwitch.setChecked(commandLineFlag.exists());
        enableNeltogSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = ((Switch) (v)).isChecked();
                boolean isOK = false;
                try {
                    if (opened) {
                        boolean fileCreated = commandLineFlag.createNewFile();
                        String packageName = v.getContext( ).getPackageName( );
                        // Command-line flags that make the kernel write a net log into the app's data directory
                        String contents = String.format("_ --log-net-log=\"/data/user/0/%s/app_webviewbytedance_%s/netlog.json\" --net-log-capture-mode=\"Default\"", packageName, packageName, packageName, packageName);
                        FileOutputStream fileOutputStream = new FileOutputStream(commandLineFlag);
                        fileOutputStream.write(contents.getBytes(StandardCharsets.UTF_8));
                        fileOutputStream.close( );
                        // Success depends on createNewFile, not on the write; afterwards the
                        // switch is re-synced with the file if this is false.
                        isOK = fileCreated;
                    } else {
                        isOK = commandLineFlag.delete( );
                    }
                } catch (Exception e) {
                    e.printStackTrace( );
                }
                if (!isOK) {
                    showToast(opened ? "enable netlog failed." : "disable netlog failed.");
                    enableNeltogSwitch.setChecked(commandLineFlag.exists( ));
                }
            }
        });

        final Switch shouldOverrideSetting = this.findViewById(R.id.should_override_setting_origin);
        // Mirrors the override-setting-origin preference; every toggle writes straight back to
        // preferences.
        shouldOverrideSetting.setChecked(SdkContext.getInstance().getPreferences().shouldOverrideSettingOrigin());
        shouldOverrideSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean changed = ((Switch) (v)).isChecked();
                SdkContext.getInstance().getPreferences().setOverrideSettingOrigin(changed);
            }
        });

        final Switch sccDebugSwitch = this.findViewById(R.id.debug_scc);
        // Toggles the SCC debug recorder, whose records updateBasicInfo prints when it is enabled.
        sccDebugSwitch.setChecked(SccDebugRecorder.isEnabled());
        sccDebugSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = ((Switch) (v)).isChecked();
                SccDebugRecorder.setEnabled(enabled);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void updateBasicInfo() {
        String sdkVersion = Version.SDK_VERSION;
        String type = SdkContext.isKernelLoaded() ? "TTWebView_loadso" : "System_WebView";
        String version = SdkContext.getInstance().getLoadedSoVersion();
        String soMd5 = CoreSoInfo.getInstance().getSoMd5();
        String uptoSoMd5 = SettingsStore.getInstance().getString("sdk_upto_so_md5");
        String uptoSoVersion = SettingsStore.getInstance().getString("sdk_upto_so_versioncode");

        final SettingManager manager = SettingManager.getInstance();
        if (manager.getRequestBuilder() == null) {
            manager.setRequestBuilder(this.getBuilder());
        }

        String url = SettingManager.getRequestUrl();
        // The static request URL has priority; otherwise a URL is built from the manager's host,
        // falling back to the builder's host when the manager's host is empty.
        if (url == null && manager.getRequestBuilder() != null) {
            String url_key = !TextUtils.isEmpty(manager.getHost()) ? manager.getHost() : manager.getRequestBuilder().getHost();
            url = manager.getRequestBuilder().buildUrl(url_key);
        }
        // Placeholders that are shown when no app info provider or app info is available.
        String aid = "0";
        String did = "00000000";


        AppInfoProvider sdkManager = SdkContext.getAppInfoProvider();
        if (sdkManager != null) {
            AppInfo appInfo = sdkManager.getAppInfo();
            if (appInfo != null) {
                aid = appInfo.getAppId();
                did = appInfo.getDeviceId();
            }
        }

        JSONObject settingConfig = manager.getSettings();
        // Both SCC flags default to true; the per-process lookup only runs when settings exist and
        // enable the process switch.
        boolean sccEnable = true;
        boolean curProcessSccSwitch = true;
        if (null != settingConfig) {
            sccEnable = settingConfig.optBoolean("scc_cs_enable", true);
            boolean processSwitchEnable = settingConfig.optBoolean("scc_cs_enable_process_switch", false);
            if (processSwitchEnable) {
                String curProcessName = com.bytedance.lynx.webview.util.ProcessUtils.getCurrentProcessName(this);
                curProcessSccSwitch = SettingsStore.getInstance().isProcessFeatureEnabled(curProcessName, ProcessFeatureIndex.ENABLE_SAFE_BROWSING.value(), true);
            }
        }

        int sdkSccVersion = SdkContext.getSdkSccVersion();
        int kernelSccVersion = SdkContext.getInstance().getKernelSccVersion();
        String sccInfo = "";
        if (SccDebugRecorder.isEnabled()) {
            List<Map<String, Object>> sccList = SccDebugRecorder.getRecords();
            if (null != sccList && sccList.size() > 0) {
                // Iterates backwards, so the last record in the list is printed first, one JSON
                // object per line.
                for (int i = sccList.size() - 1; i >= 0; i--) {
                    sccInfo += (new JSONObject(sccList.get(i)).toString() + "\n");
                }
            }
        }

        mBasicInfo.setText(String.format("%s : %s\ncurSoMd5 : %s\nuptoSoVersion : %s\nuptoSoMd5 : %s\nSDK version : %s\ndid : %s\naid : %s\nurl : %s\nua : %s\n" +
                                         "cur_process_scc_enable: %b\nscc_enable : %b\nsdk_scc_version: %d \nkernel_scc_version: %d\nscc_info: %s",
                                         type, version, soMd5, uptoSoVersion, uptoSoMd5, sdkVersion, did, aid, url, TTWebSdk.getUserAgentString(), curProcessSccSwitch, sccEnable, sdkSccVersion, kernelSccVersion, sccInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The "forDebug" extra opens the page without the token check, and in that case no JSON
        // config from the URL is applied.
        if (intent.getBooleanExtra("forDebug", false)) {
            startDebug();
        } else {
            String token = intent.getStringExtra("token");
            if (TextUtils.isEmpty(token)) {
                this.finish();
                return;
            }

            // The token is the hex MD5 of the current time divided into 10,000,000 ms windows. For
            // example, a time of 1,700,000,000,000 ms gives "170000", and the caller's token must
            // equal the MD5 hex of that string.
            String dynamicCode = String.valueOf(System.currentTimeMillis() / 10000000);
            String tokenCode = "";
            try {
                byte[] bytes = dynamicCode.getBytes("utf-8");
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(bytes);
                tokenCode = com.bytedance.lynx.webview.util.HexUtils.toHexString(messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!tokenCode.equals(token)) {
                String message;
                // The first message is chosen when the current window began less than three
                // minutes (180,000 ms) ago, so a token from the previous window has only just
                // stopped matching; the second message is shown otherwise.
                if ((System.currentTimeMillis() % 10000000) < 1000 * 60 * 3) {
                    message = "二维码可能刚刚过期, 请刷新网址再试。";
                } else {
                    message = "请检查手机时间是否正确";
                }

                Toast.makeText(SdkContext.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }

            // startDebug must run before applyJsonConfig, because a failure there calls showToast,
            // which posts to mLogInfo.
            startDebug();
            applyJsonConfig();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onStop() {
        super.onStop();
        // Only when EnterTransitionCrashOptimizer has a context and the API level is 21 or higher
        // does it dispatch a pre-draw pass on the decor view; any throwable from that call is
        // swallowed.
        if (EnterTransitionCrashOptimizer.getContext( ) != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            } else {
                try {
                    getWindow( ).getDecorView( ).getViewTreeObserver( ).dispatchOnPreDraw( );
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (!ClipboardGuard.isProtectionEnabled()) {
            super.startActivityForResult(intent, requestCode, options);
            return;
        }

        if (!ClipboardGuard.isExternalPasteAllowed()
                && ClipboardGuard.isExternalTarget(this, intent)) {
            UDToast.show(this, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }

        if (ClipboardHook.interceptStart(ClipboardGuard.isExternalTarget(this, intent), intent, this))
            return;

        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Can be called from any thread; the text is posted to the log view and prefixed with the
     * core-upgrade hint string.
     */
    public void setLogString(final String text) {
        mLogInfo.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    mLogInfo.setText(getString(R.string.core_upgrade_hits) + text);
                }
            }
        });
    }

    /**
     * Posts the toast through mLogInfo so that callers on background threads, such as settings or
     * loader callbacks, show it on the UI thread.
     */
    public void showToast(final String msg) {
        mLogInfo.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Prepares a core download. It refreshes the info, resets the stored download state, clears
     * the SDK init listener and installs a load listener that reports each stage in the log. Both
     * terminal callbacks clear the debug-updating flag and unregister the settings check listener.
     */
    public void updateCoreProgress() {
        updateBasicInfo();
        setLogString(getString(R.string.get_new_version));
        final SettingManager settingManager = SettingManager.getInstance();

        SdkContext.getInstance().getPreferences().resetDownloadState();
        SdkContext.setInitListener((TTWebSdk.InitListener) null);
        SdkContext.getLoader().setLoadListener(new TTWebSdk.LoadListener() {
            @Override
            public void onDownloadProgress(long downloadSize, long totalSize) {
                // Multiplies before dividing so integer percentages stay exact, for example
                // 3,000,000 of 12,000,000 gives 300,000,000 / 12,000,000 = 25%.
                setLogString(getString(R.string.core_download_progress) + " " + downloadSize * 100 / totalSize + "%");
            }

            @Override
            public void onDecompress() {
                setLogString(getString(R.string.begin_decompress_core));
            }

            @Override
            public void onDex2Oat() {
                setLogString(getString(R.string.begin_compile_core));
            }

            @Override
            public void onSuccess() {
                SettingsStore.setDebugUpdating(false);
                setLogString(getString(R.string.upgrade_success_reboot));
                settingManager.removeCheckUpdateListener(mCheckUpdateListener);
            }

            @Override
            public void onFail(int status, String s) {
                SettingsStore.setDebugUpdating(false);
                setLogString(getString(R.string.core_load_failed) + " code: " + status + " msg: " + s + "|" + SdkContext.getLoader().getLoadLog());
                settingManager.removeCheckUpdateListener(mCheckUpdateListener);
            }
        });

        setLogString(getString(R.string.prepare_to_download));
    }

    /**
     * Starts a download of a core version described by a cookie instead of fetched settings. All
     * four values must be present, and the last three digits of the version must fit the CPU
     * architecture.
     */
    public void updateOnlineCore() {
        String uptoSoVersion = null;
        String uptoSoMd5 = null;
        String uptoSoSign = null;
        String uptoUrl = null;
        String versionCookie = CookieManager.getInstance().getCookie("https://versions.example/");

        if (TextUtils.isEmpty(versionCookie)) {
            Toast.makeText(SdkContext.getInstance().getContext(), "no version configured.", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first cookie pair is parsed. For example
        // "versionCookie=sdk_upto_so_versioncode#123450|sdk_upto_so_md5#ab|..." is split on '|'
        // and then on '#' into key and value, and unknown keys are ignored.
        String[] pairs = versionCookie.split(";");
        if (pairs.length > 0) {
            String firstPair = pairs[0];
            try {
                String[] tmp = firstPair.split("=", 2);
                if (tmp[0].equals("versionCookie")) {
                    String[] values = tmp[1].split("\\|");
                    for (String s : values) {
                        String[] subList = s.split("#");
                        if (subList[0].equals("sdk_upto_so_versioncode")) {
                            uptoSoVersion = subList[1];
                        } else if (subList[0].equals("sdk_upto_so_md5")) {
                            uptoSoMd5 = subList[1];
                        } else if (subList[0].equals("sdk_signdata")) {
                            uptoSoSign = subList[1];
                        } else if (subList[0].equals("sdk_download_url")) {
                            uptoUrl = subList[1];
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SdkContext.getInstance().getContext(), "Parse Versions failed.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (TextUtils.isEmpty(uptoSoVersion) || TextUtils.isEmpty(uptoSoMd5)
                || TextUtils.isEmpty(uptoSoSign) || TextUtils.isEmpty(uptoUrl)) {
            Toast.makeText(SdkContext.getInstance().getContext(), "no version resolved.", Toast.LENGTH_LONG).show();
        } else {
            String verLastThree = uptoSoVersion.substring(uptoSoVersion.length() - 3);
            String architecture = SdkContext.getCpuArch();
            // For example, a version ending "450" is accepted only on "64", and one ending "350"
            // only on "32". A version ending exactly "400" matches neither and is rejected.
            if ((Integer.parseInt(verLastThree) > 400 && architecture.equals("64")) ||
                    (Integer.parseInt(verLastThree) < 400 && architecture.equals("32"))) {
                // The flag and the progress listener are set before downloadCore, so the first
                // progress callbacks are already shown in the log.
                SettingsStore.setDebugUpdating(true);
                updateCoreProgress();
                SettingsStore.getInstance().downloadCore(uptoSoVersion, uptoSoMd5, uptoUrl, uptoSoSign);
                Toast.makeText(mContext, "将更新内核" + uptoSoVersion, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "内核位数不对－" + uptoSoVersion, Toast.LENGTH_LONG).show();
            }
        }
    }


}
