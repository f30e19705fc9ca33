// Stand-in for the Xiaomi push SDK's message receiver, a vendor jar that no registry serves: the
// broadcast receiver through which the SDK hands pushes to the app. No Xiaomi push service runs
// here, so nothing is delivered to it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;

public abstract class PushMessageReceiver extends BroadcastReceiver {
}
