package com.bytedance.crash.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.dumper.DumpSections;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashDumperTest {
    private static int count(String text, String section) {
        int n = 0;
        for (String line : text.split("\n")) {
            if (line.startsWith(section + "\t")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachSectionIsWrittenOnceWithTheEarliestCrash() throws Exception {
        File dump = new File(RuntimeEnvironment.getApplication().getFilesDir(), "npth/dump.txt");
        CrashDumper dumper = new CrashDumper(dump);
        dumper.dumpCrash(CrashType.JAVA, 1500, true, true);
        dumper.dumpCrash(CrashType.ANR, 1200, true, true);
        String text = FileUtils2.readFile(dump);
        for (String section : new String[]{"common", "locale", "process", "memory", "threads", "logs", "device", "extra", "state", "detail", "app"}) {
            assertEquals(section, 1, count(text, section));
        }
        assertEquals("JAVA", DumpSections.read(dump, "detail").getString("crash_type"));
        JSONObject header = new JSONObject();
        CrashDumper.dumpAllInfo(header, new JSONObject(), dump);
        assertNotNull(header.getJSONObject("memory"));
        assertEquals("JAVA", header.getJSONObject("state").getString("crash_type"));
    }
}
