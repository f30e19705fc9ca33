package com.bytedance.ee.bear.middleground.permission;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports what the user does on the embedded documents' access page. */
public final class PermissionReporter {
    static final String VIEW = "ccm_embedded_files_access_view";
    static final String CLICK = "ccm_embedded_files_access_click";

    private PermissionReporter() {
    }

    public static void reportPageView(boolean privateChat) {
        send(VIEW, "chat_type", privateChat ? "private" : "group");
    }

    public static void reportBackClick() {
        send(CLICK, "click", "back");
    }

    public static void reportRevokeSingle(String token) {
        send(CLICK, "click", "revoke_single", "file_id", token);
    }

    public static void reportGrantAllClick() {
        send(CLICK, "click", "grant_all");
    }

    public static void reportRevokeAllClick() {
        send(CLICK, "click", "revoke_all");
    }

    public static void reportBatchDialogShow(boolean revoke, int count, boolean privateChat) {
        send(VIEW, "dialog", revoke ? "revoke_all" : "grant_all", "file_count", String.valueOf(count),
                "chat_type", privateChat ? "private" : "group");
    }

    public static void reportBatchDialogAction(boolean confirmed, boolean revoke, int count, boolean privateChat) {
        send(CLICK, "click", confirmed ? "confirm" : "cancel", "dialog", revoke ? "revoke_all" : "grant_all",
                "file_count", String.valueOf(count), "chat_type", privateChat ? "private" : "group");
    }

    private static void send(String event, String... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // string values are always accepted
        }
        Statistics.sendEvent(event, params);
    }
}
