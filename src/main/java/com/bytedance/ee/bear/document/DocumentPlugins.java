package com.bytedance.ee.bear.document;

import com.bytedance.ee.bear.bitable.plugin.BitableDebugPlugin;
import com.bytedance.ee.bear.doc.vote.VotePlugin;
import com.bytedance.ee.bear.document.orientation.UnspecifiedOrientationPlugin;
import com.bytedance.ee.bear.document.sendtoim.SendToImPlugin;

import java.util.ArrayList;
import java.util.List;

import com.norriren.framework.utils.DevEnvUtil;
import com.ss.android.lark.docs.icon.type.DocumentTypes;
import com.ss.android.lark.utils.LarkContext;

/** The plugins a document page runs, by the document's type number. */
public final class DocumentPlugins {
    private DocumentPlugins() {
    }

    public static List<DocumentPlugin> forType(int objType) {
        List<DocumentPlugin> plugins = new ArrayList<>();
        plugins.add(new UnspecifiedOrientationPlugin());
        plugins.add(new SendToImPlugin());
        plugins.add(new VotePlugin());
        if (objType == DocumentTypes.BITABLE.getValue()) {
            // The page may save its debug dumps only in a debug build.
            if (DevEnvUtil.isDebugMode(LarkContext.getApplication())) {
                plugins.add(new BitableDebugPlugin());
            }
        }
        return plugins;
    }
}
