package com.gardatia.sandbox.netsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.app.impl.VpnImpl;
import com.gardatia.sandbox.controller.ControllerTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The netguard: the VPN service hands its netguard commands to ZNetGuardService, the SDP tunnel asks
 * it which apps may go out, both by the rule file that the controller writes from its VPN policy.
 */
@RunWith(RobolectricTestRunner.class)
public class NetguardTest extends ControllerTestBase {
    private static final String CHAT = "com.example.chat";

    /** The controller's VPN policy for the mobile network (CHAT blocked, or nothing), which NetguardSync
     * writes out as the rule file that the netguard reads. */
    private void policy(boolean blockChat) throws Exception {
        login();
        File rule = tmp.newFile();
        Files.write(rule.toPath(), ("{\"mobile\":[{\"key\":\"u-def\",\"u-def\":{\"ctrl\":0},\"app\":["
                + (blockChat ? "{\"pkg\":\"" + CHAT + "\",\"ctrl\":1}" : "") + "]}]}").getBytes());
        assertTrue(VpnImpl.setBlockRule(rule));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logout() {
        ControllerApi.logout(app);
    }

    private ServiceController<UUNetService> netService() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = CHAT;
        shadowOf(app.getPackageManager()).installPackage(chat);
        return Robolectric.buildService(UUNetService.class).create();
    }

    /** Guarding alone reads the policy, blocks CHAT, and follows the controller's policy change. */
    @Test
    public void netServiceGuardsByTheControllersRules() throws Exception {
        policy(true);
        ServiceController<UUNetService> service = netService();
        service.withIntent(new Intent(app, UUNetService.class).putExtra("ZNetguard_Command", 1)).startCommand(0, 1);
        assertEquals(1, UUNetService.getCurWorkMode());
        NetguardApiImpl rules = new NetguardApiImpl();
        assertFalse(rules.isAllowed(CHAT));
        assertTrue(rules.isAllowed(app.getPackageName()));
        policy(false);
        assertTrue(rules.isAllowed(CHAT));
        service.withIntent(new Intent(app, UUNetService.class).putExtra("ZNetguard_Command", 0)).startCommand(0, 2);
        assertEquals(0, UUNetService.getCurWorkMode());
        service.destroy();
    }

    /** Without the user's consent to the VPN, guarding asks it in VpnAuthActivity, and goes on once given. */
    @Test
    public void guardingAsksTheVpnConsentFirst() throws Exception {
        policy(true);
        ServiceController<UUNetService> service = netService();
        Intent consent = new Intent("com.example.VPN_CONSENT");
        ShadowVpnService.setPrepareResult(consent);
        service.withIntent(new Intent(app, UUNetService.class).putExtra("ZNetguard_Command", 1)).startCommand(0, 1);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnAuthActivity.class.getName(), ask.getComponent().getClassName());
        VpnAuthActivity activity = Robolectric.buildActivity(VpnAuthActivity.class, ask).create().get();
        assertEquals(consent, shadowOf(activity).getNextStartedActivityForResult().intent);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("ZNetguard_Command", 0));
        assertTrue(activity.isFinishing());
        service.destroy();
    }

    /** The SDP tunnel brought up with the netguard asks it per app until the tunnel stops. */
    @Test
    public void sdpTunnelAsksTheNetguardPerApp() throws Exception {
        policy(true);
        VpnServiceBaseImpl sdp = new VpnServiceBaseImpl();
        ServiceController<UUNetService> service = netService();
        sdp.beforeEstablish(service.get().new Builder(), Collections.singletonList("10.0.0.2/32"), new HashMap<>());
        sdp.start(-1, 1);
        assertFalse(sdp.isAllowed(CHAT));
        assertTrue(sdp.isAllowed("com.example.mail"));
        sdp.stop();
        assertTrue(sdp.isAllowed(CHAT));
        assertEquals("1.5 KB/s", sdp.changeSpeedToString(1536));
        assertEquals("1.5 MB", sdp.changeTotalToString(1572864));
        service.destroy();
    }
}
