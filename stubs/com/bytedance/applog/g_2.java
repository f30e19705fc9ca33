// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The AppLog instance. */
public interface g_2 {
    void a(Context context, t config);
    t g();
    /** Records an event (v3). */
    void a(String event, JSONObject params);
    void a(String event, Bundle params);
    /** Records a misc log of a type. */
    void b(String type, JSONObject log);
    /** Uploads the recorded events now. */
    void i();
    void a(String userUniqueId);
    void a(i_2 observer);
    void b(i_2 observer);
    void a(h_2 observer);
    void a(s hook);
    void b(s hook);
    <T> T b(String key, T defaultValue);
    <T> T a(String key, T defaultValue, Class<T> type);
    void a(Map<String, String> ssidGroup);
    JSONObject A();
    void a(HashMap<String, Object> customHeader);
    void a(Account account);
    void a(j_2 provider);
    void c(String abSdkVersion);
    void b(Activity activity);
    void c(Activity activity);
    boolean o();
    void c(boolean encryptAndCompress);
    boolean B();
    void p();
    void d(boolean forbidPhoneDetail);
    boolean q();
    String n();
    String r();
    String s();
    String t();
    String u();
    String v();
    String w();
    String x();
    y_2 y();
    void a(boolean autoUpgrade);
    void b(boolean unitUpgrade);
    void e(String registerUri);
    void b(boolean etVerify, String etUrl);
    void b(String[] sendLogUris);
    void a(t uriConfig);
    String a(Context context, String url, boolean isUrl, Level level);
    void a(Context context, Map<String, String> params, boolean isUrl, Level level);
}
