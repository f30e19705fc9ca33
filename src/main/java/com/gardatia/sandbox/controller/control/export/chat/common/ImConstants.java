package com.gardatia.sandbox.controller.control.export.chat.common;

import java.util.HashMap;
import java.util.Map;

/** The IM apps the controller knows; 1 marks an IM app that may also run outside the sandbox. */
public class ImConstants {
    public static final Map<String, Integer> sPkg = new HashMap<>();

    static {
        sPkg.put("com.tencent.mm", 1);
        sPkg.put("com.tencent.mobileqq", 1);
    }
}
