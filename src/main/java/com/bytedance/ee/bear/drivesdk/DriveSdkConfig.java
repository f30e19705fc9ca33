package com.bytedance.ee.bear.drivesdk;

import java.io.Serializable;

/** How the drive preview opens: from a preview (replacing it), and whether it reloads the file. */
public class DriveSdkConfig implements Serializable {
    public boolean mIsFromPreview;
    public boolean mShouldForceRefresh;

    public static DriveSdkConfig create() {
        return new DriveSdkConfig();
    }
}
