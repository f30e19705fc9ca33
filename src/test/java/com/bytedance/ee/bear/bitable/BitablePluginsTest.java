package com.bytedance.ee.bear.bitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.bytedance.ee.bear.document.DocumentFragment;
import com.bytedance.ee.bear.document.DocumentPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitablePluginsTest {
    static final String BASE = "https://docs.example/base/bascnToken1";

    @Test
    public void docsAndInfra29_debugBuildSavesThePagesDumpAsText() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DocumentFragment page = DocumentPages.open(BASE);
        DocumentPages.call(page, "biz.bitable.saveDebugFile", "{\"fileName\":\"../dump\",\"data\":\"rows: 3\"}", "d1");
        assertTrue(DocumentPages.lastScript(page), DocumentPages.lastScript(page).contains("\"code\":0"));
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dump.txt");
        assertEquals("rows: 3", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        DocumentPages.call(page, "biz.bitable.saveDebugFile", "{\"data\":\"no name\"}", "d2");
        assertTrue(DocumentPages.lastScript(page).contains("\"code\":1"));
    }
}
