package com.gardatia.sandbox.netsvr;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.gardatia.gdcacomm.service.UUVPNBridgeService;
import com.gardatia.sdp.invoke.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The notification receiver and the bridge service (the VPN consent activity: NetguardTest). */
@RunWith(RobolectricTestRunner.class)
public class SecureAccessServiceTest {
    @Test
    public void notificationClickLooksForTheAppsTask() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "A");
        Shadows.shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
        new NotificationClickReceiver().onReceive(app, new Intent());
    }

    @Test
    public void bridgeAnswersStatusAndTicketToOtherApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setTicket("tk", app);
        UUVPNBridgeService service = Robolectric.buildService(UUVPNBridgeService.class).create().get();
        Messenger bridge = new Messenger(service.onBind(new Intent()));
        List<Message> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));
        for (int what : new int[]{20001, 40001}) {
            Message m = Message.obtain(null, what);
            m.setData(new Bundle());
            m.replyTo = client;
            bridge.send(m);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(20002, replies.get(0).what);
        assertEquals(40002, replies.get(1).what);
        assertEquals("tk", replies.get(1).getData().getString("ticket"));
    }
}
