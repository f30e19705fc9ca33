// Stand-in for Meizu's push SDK receiver (com.meizu.message), which no registry serves: it takes
// the broadcasts of Meizu's push service and logs them; the push service itself is on the device.
package com.meizu.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MzMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MzMessageReceiver", "push " + (intent == null ? null : intent.getAction()));
    }
}
