package com.bytedance.ee.bear.drive.biz.preview.more;

import com.bytedance.ee.bear.drive.biz.preview.AbsDrivePreviewPlugin;
import com.bytedance.ee.bear.drive.biz.preview.more.manager.DriveIMAttachmentMoreMenuManager;

/** The "more" menu of a chat attachment's preview. */
public class DriveImFileMoreMenuPlugin extends AbsDrivePreviewPlugin {
    public DriveIMAttachmentMoreMenuManager createMoreMenuManager(DriveIMAttachmentMoreMenuManager.Sence sence) {
        return new DriveIMAttachmentMoreMenuManager(sence);
    }
}
