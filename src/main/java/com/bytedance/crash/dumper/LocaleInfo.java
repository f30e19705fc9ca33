package com.bytedance.crash.dumper;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/** The locale section: language tag and time zone. */
public final class LocaleInfo {
    private LocaleInfo() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "locale", DumpSections.json("language", Locale.getDefault().toLanguageTag(),
                "timezone", TimeZone.getDefault().getID()));
    }
}
