package com.bytedance.crash.dumper;

import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A crash dump file: one line per section, "name" TAB json. Sections are appended as the dumper
 * writes them; pushTo copies written sections into a report header.
 */
public final class DumpSections {
    private DumpSections() {
    }

    public static synchronized void append(File dumpFile, String name, JSONObject section) {
        FileUtils2.appendFile(dumpFile, name + "\t" + section + "\n");
    }

    /** The last section of that name, or null. */
    public static JSONObject read(File dumpFile, String name) {
        String content = FileUtils2.readFile(dumpFile);
        JSONObject found = null;
        for (String line : content.split("\n")) {
            int tab = line.indexOf('\t');
            if (tab > 0 && line.substring(0, tab).equals(name)) {
                try {
                    found = new JSONObject(line.substring(tab + 1));
                } catch (JSONException ignored) {
                }
            }
        }
        return found;
    }

    /** Puts each named section that was written into header, under its name. */
    public static void pushTo(JSONObject header, File dumpFile, String... names) {
        for (String name : names) {
            JSONObject section = read(dumpFile, name);
            if (section != null) {
                try {
                    header.put(name, section);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
