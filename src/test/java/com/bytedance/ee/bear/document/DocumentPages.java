package com.bytedance.ee.bear.document;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.DocsTestSupport;

import org.robolectric.Robolectric;

/** Opens a document link's page the way its host does, and plays the page's bridge calls. */
public final class DocumentPages {
    private DocumentPages() {
    }

    public static DocumentFragment open(String url) {
        return open(url, null);
    }

    public static DocumentFragment open(String url, android.os.Bundle arguments) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DocumentFragment fragment = (DocumentFragment) DocumentFragmentFactory.create(url, arguments);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The page calls handlerName with data (JSON text); the call's answer is the page's last script. */
    public static void call(DocumentFragment page, String handlerName, String data, String callbackId) throws InterruptedException {
        String message = com.alibaba.fastjson.JSON.toJSONString(new java.util.LinkedHashMap<String, Object>() {{
            put("handlerName", handlerName);
            put("data", data);
            put("callbackId", callbackId);
        }});
        DocWebView web = page.getWeb();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bear://return/_fetchQueue/" + message);
        DocsTestSupport.await(() -> true);
    }

    public static String lastScript(DocumentFragment page) {
        return shadowOf(page.getWeb()).getLastEvaluatedJavascript();
    }
}
