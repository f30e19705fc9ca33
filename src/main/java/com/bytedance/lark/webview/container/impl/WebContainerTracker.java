package com.bytedance.lark.webview.container.impl;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Reports the web container's load steps, errors and clicks as statistics events. */
public final class WebContainerTracker {
    public static final WebContainerTracker INSTANCE = new WebContainerTracker();

    private WebContainerTracker() {
    }

    private static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
        Statistics.sendEvent(event, params);
    }

    public void reportInit(String scene, String appId, String url, String traceId) {
        send("wb_container_init", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportBindSuccess(String scene, String appId, String url, String traceId) {
        send("wb_container_bind_success", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportLoadFail(String scene, String reason, String appId, String url, String traceId) {
        send("wb_container_load_fail", "scene", scene, "reason", reason, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportLoadUrl(String bizType, boolean tabMode, String appId, String url, String traceId, String containerScene) {
        send("wb_container_load_url", "biz_type", bizType, "tab_mode", tabMode, "app_id", appId, "url", url,
                "trace_id", traceId, "container_scene", containerScene);
    }

    public void reportLoadUrlCost(String bizType, boolean tabMode, String appId, String url, String traceId, String cost,
            String containerScene) {
        send("wb_container_load_url_cost", "biz_type", bizType, "tab_mode", tabMode, "app_id", appId, "url", url,
                "trace_id", traceId, "cost", cost, "container_scene", containerScene);
    }

    public void reportSafeUrlCheck(String scene, Boolean safe, String appId, String url, String traceId) {
        send("wb_container_safe_url_check", "scene", scene, "safe", safe, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportWebViewType(String url, String webViewType, String traceId) {
        send("wb_container_webview_type", "url", url, "webview_type", webViewType, "trace_id", traceId);
    }

    public void reportErrorPage(String scene, String desc, String appId, String url, String traceId, boolean custom) {
        send("wb_container_error_page", "scene", scene, "desc", desc, "app_id", appId, "url", url, "trace_id", traceId,
                "custom", custom);
    }

    public void reportTimeoutErrorPage(String scene, String appId, String url, String traceId) {
        send("wb_container_timeout_error_page", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportRenderGone(String scene, String appId, String url, String traceId) {
        send("wb_container_render_gone", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportRetryLoadMeta(String scene, String appId, String url, String traceId) {
        send("wb_container_retry_load_meta", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportSccError(String safeUrl, String errorType, String errorLevel, String errorInfo, String scene,
            String appId, String traceId) {
        send("wb_container_scc_error", "url", safeUrl, "error_type", errorType, "error_level", errorLevel,
                "error_info", errorInfo, "scene", scene, "app_id", appId, "trace_id", traceId);
    }

    public void reportNavigationClick(boolean canGoBack, boolean close, String url, String traceId) {
        send("wb_container_navigation_click", "can_go_back", canGoBack, "close", close, "url", url, "trace_id", traceId);
    }

    public void reportDestroyView(String scene, boolean tabMode, String appId, String url, String traceId) {
        send("wb_container_destroy_view", "scene", scene, "tab_mode", tabMode, "app_id", appId, "url", url,
                "trace_id", traceId);
    }

    public void reportPageNotFinished(String scene, String appId, String url, String traceId) {
        send("wb_container_page_not_finished", "scene", scene, "app_id", appId, "url", url, "trace_id", traceId);
    }

    public void reportEvent(String eventName, String url, Map<String, Object> params, String traceId) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        try {
            json.put("url", url);
            json.put("trace_id", traceId);
        } catch (JSONException ignored) {
            // keys are never null
        }
        Statistics.sendEvent(eventName, json);
    }
}
