package com.gardatia.sandbox.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.time.RangeTimeHelper;
import com.gardatia.sandbox.controller.model.ShareManager;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths of the controller. */
@RunWith(RobolectricTestRunner.class)
public class SandboxControllerRulesTest extends ControllerTestBase {
    /**
     * After logout no app starts (the logout also turns the sandbox off: -120), and host calls
     * needing a user are refused. The host's login reads the user's name under a blanked key,
     * finds none and is refused too.
     */
    @Test
    public void loggedOutRefusesLaunchAndPolicy() {
        login();
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(policy(PKG)));
        assertEquals(0, launch(PKG));
        assertTrue(ControllerApi.logout(app));
        assertEquals(-120, launch(PKG));
        assertFalse(UUSandboxSdk.Permissions.setAppPerm(policy(PKG)));
        assertFalse(ControllerApi.login(app, "token-1", "alice", "corp", false));
        assertEquals(-120, launch(PKG));
    }

    /** The host's watermark text and client id are read under blanked keys: none is found, both are refused. */
    @Test
    public void hostSettingsUnderBlankedKeysRefused() {
        login();
        assertFalse(ControllerApi.setWatermarkText(app, "Confidential"));
        assertFalse(ControllerApi.setClientId(app, "corp-cid"));
    }

    /** A policy that forbids the launch itself refuses the app (-110); an unparsable one is refused. */
    @Test
    public void launchForbiddenAndBadPolicy() {
        login();
        assertTrue(UUSandboxSdk.Permissions.setAppPerm("{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\""
                + PKG + "\"},\"permission\":{\"launch\":{\"ctl\":2}}}}"));
        assertEquals(-110, launch(PKG));
        assertFalse(UUSandboxSdk.Permissions.setAppPerm("{\"content\":"));
    }

    /** A repeating window whose rule has ended does not hide a later window that holds now: the app is refused (-109). */
    @Test
    public void endedTimeWindowLeavesLaterWindowInForce() {
        login();
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        SimpleDateFormat at = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        at.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat until = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        until.setTimeZone(TimeZone.getTimeZone("UTC"));
        String ended = "{\"start\":\"" + at.format(now - 240 * hour) + "\",\"end\":\"" + at.format(now - 239 * hour)
                + "\",\"tz\":\"Asia/Shanghai\",\"rrule\":\"FREQ=DAILY;UNTIL=" + until.format(now - 120 * hour) + "\"}";
        String current = "{\"start\":\"" + at.format(now - hour) + "\",\"end\":\"" + at.format(now + hour)
                + "\",\"tz\":\"Asia/Shanghai\",\"rrule\":\"FREQ=DAILY\"}";
        assertTrue(UUSandboxSdk.Permissions.setAppPerm("{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\""
                + PKG + "\"},\"permission\":{\"range_time\":{\"ctl\":3,\"act\":{\"on\":2,\"out\":1},\"lst\":[" + ended + "," + current + "]}}}}"));
        assertEquals(-109, launch(PKG));
    }

    /** A daily window kept in New York time opens at 09:00 there after the clock change, not a device-zone hour later. */
    @Test
    public void dailyWindowFollowsItsZone() {
        PermissionRangeTime.RangeTimeItem window = new PermissionRangeTime.RangeTimeItem();
        window.mStart = "2024/01/15 22:00:00"; // GMT+8 text: 09:00 in New York
        window.mEnd = "2024/01/15 23:00:00";
        window.mTz = "America/New_York";
        window.mTr = "FREQ=DAILY";
        long julyNineThirty = Instant.parse("2024-07-15T13:30:00Z").toEpochMilli();
        assertTrue(RangeTimeHelper.isTimeInRange(julyNineThirty, Collections.singletonList(window)));
    }

    /** Shares into the app itself are always allowed, whatever the sharing app's policy. */
    @Test
    public void shareToSelfAlwaysAllowed() {
        login();
        assertTrue(UUSandboxSdk.Permissions.setAppPerm("{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\""
                + PKG + "\"},\"permission\":{\"share\":{\"ctl\":2}}}}"));
        assertTrue(ShareManager.checkAllowShare(app, new ComponentName(app.getPackageName(), "x.Share"), PKG));
        assertFalse(ShareManager.checkAllowShare(app, new ComponentName("com.example.chat", "x.Share"), PKG));
    }

    /** A log record whose file name climbs out of the logger folder is dropped. */
    @Test
    public void logRecordOutsideFolderDropped() {
        login();
        Bundle record = new Bundle();
        record.putString("a2upkg", PKG);
        record.putString("file", "../escape");
        resolver.call(RCV, "6", "call_arg_logger_record", record);
        File outside = new File(new File(ControllerContext.getVsaSdcardPath("logger")).getParentFile(), "escape.vpcl");
        assertFalse(outside.exists());
    }

    /** Files the engine asks to open by path may not climb out with "..". */
    @Test
    public void openByPathRefusesTraversal() throws Exception {
        File secret = tmp.newFile("secret.txt");
        Uri traversal = Uri.parse(RCV + "/open_file_by_path" + tmp.getRoot().getAbsolutePath() + "/x/../secret.txt");
        assertNull(app.getContentResolver().openFileDescriptor(traversal, "r"));
        Uri direct = Uri.parse(RCV + "/open_file_by_path" + secret.getAbsolutePath());
        assertTrue(app.getContentResolver().openFileDescriptor(direct, "r") != null);
    }

    /** A client call with a method that is not a number is handed back unserved. */
    @Test
    public void clientCallWithBadMethod() {
        assertNull(resolver.call(CLIENT, "not-a-number", null, null));
        assertNull(resolver.call(CLIENT, "4", null, null));
    }
}
