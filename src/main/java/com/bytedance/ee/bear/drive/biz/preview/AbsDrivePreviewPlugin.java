package com.bytedance.ee.bear.drive.biz.preview;

import com.bytedance.ee.bear.drive.core.AbsDrivePlugin;

/** A plugin of the drive preview of one file. */
public abstract class AbsDrivePreviewPlugin extends AbsDrivePlugin {
}
