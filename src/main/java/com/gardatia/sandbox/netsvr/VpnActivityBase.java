/*
 * Base callback set for the VPN authorization activity. Every hook is a no-op by default, so a
 * subclass overrides only what it needs. The activity attaches itself through setActivity before
 * onVpnActivityCreate runs.
 */
package com.gardatia.sandbox.netsvr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;

/*
 * VpnActivity 的事件对应回调
 */

public abstract class VpnActivityBase {
    private Activity mActivity;

    static {
        Covode.recordClassIndex(191565);
    }

    public void onVpnActivityCreate(Bundle savedInstanceState) {}
    public void onVpnActivityBackPressed() {}
    public void onVpnActivityDestroy() {}
    public void onVpnActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onVpnActivityResume() {}
    public void onVpnActivityStop() {}
    public void onVpnActivityNewIntent(Intent intent) {}
    public void onVpnActivityWindowFocusChanged(boolean hasFocus) {}

    public final Activity getActivity() {
        return mActivity;
    }

    public final void setActivity(Activity activity) {
        mActivity = activity;
    }
}
