/*
 * Handles two named events coming from a web page and forwards their parameters to a listener.
 * addEvents registers the event names, and handleEvent parses the event's JSON params and calls
 * whichever listener matches. A toast-close event passes its app link to the AppLinkListener. A
 * register-close event passes its onboarding flag and names to the PageCloseListener and then
 * replies to the page. Each constructor sets only one listener, so the other kind of event is
 * parsed but goes nowhere. Every event, matched or not, is finally passed to the base class.
 */
package com.ss.android.lark.ug.onboarding.tour.page.form;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.apiplugin.BaseApiPlugin;
import com.norriren.framework.apiplugin.LKEvent;
import com.norriren.framework.apiplugin.entity.LKPluginHandleResult;
import com.norriren.framework.apiplugin.event.EventRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingEventPlugin extends BaseApiPlugin {
    private AppLinkListener appLinkListener;
    private PageCloseListener pageCloseListener;

    static {
        Covode.recordClassIndex(162804);
    }

    /**
     * Leaves pageCloseListener null, so register-close events on this instance reach no listener
     * but still get a reply.
     */
    public OnboardingEventPlugin(AppLinkListener appLinkListener) {
        this.appLinkListener = appLinkListener;
    }

    public OnboardingEventPlugin(PageCloseListener pageCloseListener) {
        this.pageCloseListener = pageCloseListener;
    }

    @Override
    public void addEvents(EventRegistry events) {
        events.addEvent("biz.ug.guide.toast.close");
        events.addEvent("biz.ug.register.close");
    }

    private final String toastCloseEvent = "biz.ug.guide.toast.close";

    private final String registerCloseEvent = "biz.ug.register.close";

    @Override
    public LKPluginHandleResult handleEvent(LKEvent event) {
        String eventName = event.getEventName();
        JSONObject jsonObject = event.getParams();
        if ("biz.ug.guide.toast.close".equals(eventName)) {
            String applink = jsonObject.optString("applink");
            if (applink == null) {
                applink = "";
            }
            if (this.appLinkListener != null) {
                appLinkListener.onAppLink(applink);
            }
        } else if ("biz.ug.register.close".equals(eventName)) {
            // Only the exact string "1" stops onboarding; "true", "0" or a missing key all give
            // false.
            boolean stopOnboarding = TextUtils.equals(jsonObject.optString("stop_onboarding"), "1");
            String tenant_name = jsonObject.optString("tenant_name");
            String user_name = jsonObject.optString("user_name");
            if (this.pageCloseListener != null) {
                pageCloseListener.closePage(stopOnboarding, tenant_name, user_name);
            }
            // The reply {"result":"done"} is sent after the listener call whether or not a
            // listener was set, so the page always gets an answer to a register-close event.
            JSONObject data = new JSONObject();
            try {
                data.put("result", "done");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            event.sendResult(data);
        }
        // Runs for both handled events and any other event, so the base class always sees the
        // event as well.
        return super.handleEvent(event);
    }

    @Override
    public void onRelease() {

    }
}
