package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.crash.anr.AnrManager;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.dart.DartCrashReporter;
import com.bytedance.crash.general.GeneralInfoCollector;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.runtime.PropertiesConfig;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The crash SDK as the Application starts it (Npth.init): ANR upload, Dart upload, app info. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    @After
    public void tearDown() {
        PropertiesConfig.getValues().remove("upload_url");
    }

    @Test
    public void anrOfAnEarlierRunIsUploadedThenRemoved() throws Exception {
        FileUtils2.deleteFile(AnrManager.getAnrDir());
        File run = new File(AnrManager.getAnrDir(), "1000-42");
        File anr = new File(run, "5000");
        FileUtils2.writeFile(new File(anr, "stack.txt"), "at Main.loop");
        FileUtils2.writeFile(new File(anr, "summary.json"), "{\"process_name\":\"app\",\"pid\":42,\"crash_time\":5000,\"start_time\":1000}");
        try (LoopbackServer server = new LoopbackServer()) {
            PropertiesConfig.getValues().put("upload_url", server.url());
            AnrManager.uploadAnr(CrashMonitorHolder.getDefault(), 0);
            JSONObject body = new JSONObject(server.take());
            assertEquals("ANR", body.getString("crash_type"));
            assertEquals("at Main.loop", body.getJSONObject("content").getString("stack"));
        }
        assertFalse(run.exists());
    }

    @Test
    public void liveAnrCheckRecordsTheMainThreadForTheNextRun() throws Exception {
        for (int i = 0; i < 100 && !AnrManager.isRunning(); i++) {
            Thread.sleep(20);
        }
        AnrManager.checkAnr(0);
        File[] records = new File(AnrManager.getAnrDir(), CrashDirs.getAnrDirName()).listFiles();
        assertEquals(1, records.length);
        JSONObject summary = new JSONObject(FileUtils2.readFile(new File(records[0], "summary.json")));
        assertEquals(android.os.Process.myPid(), summary.getInt("pid"));
        assertTrue(FileUtils2.readFile(new File(records[0], "stack.txt")).contains("at "));
    }

    @Test
    public void dartCrashIsUploadedWithItsMaps() throws Exception {
        LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        try (LoopbackServer server = new LoopbackServer()) {
            PropertiesConfig.getValues().put("upload_url", server.url());
            Map<String, String> info = new HashMap<>();
            info.put("page", "home");
            DartCrashReporter.upload("#0 main (app.dart:3)", info, null, results::add);
            JSONObject content = new JSONObject(server.take()).getJSONObject("content");
            assertEquals("#0 main (app.dart:3)", content.getString("data"));
            assertEquals("home", content.getJSONObject("extra").getString("page"));
            assertTrue(results.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void withoutAnUploadUrlTheCallbackHearsFailure() throws Exception {
        LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        DartCrashReporter.upload("#0 main", null, null, results::add);
        assertFalse(results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void appInfoIsKeptAndPutIntoReports() throws Exception {
        GeneralInfoCollector.warmUp();
        JSONObject report = new JSONObject();
        GeneralInfoCollector.putAppInfo(report, 0);
        assertEquals("com.ss.android.lark.kacrc", report.getJSONObject("app").getString("package"));
        assertNotNull(GeneralInfoCollector.getDeviceId());
        assertEquals(GeneralInfoCollector.getDeviceId(), GeneralInfoCollector.getDeviceId());
    }
}
