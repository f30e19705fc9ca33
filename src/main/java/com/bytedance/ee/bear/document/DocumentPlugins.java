package com.bytedance.ee.bear.document;

import com.bytedance.ee.bear.bitable.card.view.form.BitableSharePlugin;
import com.bytedance.ee.bear.bitable.plugin.BitableDebugPlugin;
import com.bytedance.ee.bear.bitable.plugin.BitableDiscussPlugin;
import com.bytedance.ee.bear.bitable.plugin.BitableReportPlugin;
import com.bytedance.ee.bear.bitable.pro.BitableProPlugin;
import com.bytedance.ee.bear.bitable.pro.applypro.BitableApplyProPlugin;
import com.bytedance.ee.bear.bitable.titlebar.BitableCatalogPlugin;
import com.bytedance.ee.bear.bitable.titlebar.BitableShadowPlugin;
import com.bytedance.ee.bear.bitable.titlebar.BitableTitlePlugin;
import com.bytedance.ee.bear.bitable.titlebar.ExtensionHeaderPlugin;
import com.bytedance.ee.bear.document.permapply.PermApplyPlugin;
import com.bytedance.ee.bear.document.titlebar.TitlePlugin;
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
        plugins.add(new PermApplyPlugin());
        if (objType != DocumentTypes.BITABLE.getValue()) {
            plugins.add(new TitlePlugin(false, false));
        } else {
            plugins.add(new BitableTitlePlugin());
            plugins.add(new BitableShadowPlugin());
            plugins.add(new BitableCatalogPlugin());
            plugins.add(new ExtensionHeaderPlugin(false));
            plugins.add(new BitableProPlugin());
            plugins.add(new BitableApplyProPlugin());
            plugins.add(new BitableSharePlugin());
            plugins.add(new BitableDiscussPlugin());
            plugins.add(new BitableReportPlugin());
            // The page may save its debug dumps only in a debug build.
            if (DevEnvUtil.isDebugMode(LarkContext.getApplication())) {
                plugins.add(new BitableDebugPlugin());
            }
        }
        return plugins;
    }
}
