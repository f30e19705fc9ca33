package com.bytedance.ee.bear.drive.core;

import com.bytedance.ee.bear.browser.plugin.PluginHost;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity;

/** The drive preview as its plugins see it: the file it shows, and its abilities. */
public interface DriveHost extends PluginHost {
    FileContext getFileContext();

    /** The page's ability of this class, or null. */
    <T> T getAbility(Class<T> cls);

    /** The file a drive page shows. */
    final class FileContext {
        private final BaseOpenEntity openEntity;

        public FileContext(BaseOpenEntity openEntity) {
            this.openEntity = openEntity;
        }

        public BaseOpenEntity getOpenEntity() {
            return openEntity;
        }
    }
}
