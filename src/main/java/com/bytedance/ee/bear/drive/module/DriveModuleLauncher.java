package com.bytedance.ee.bear.drive.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.LocalOpenEntity;
import android.os.Bundle;

import com.bytedance.ee.bear.content.expand.ExpandWrapper;
import com.bytedance.ee.bear.drive.config.DriveConfig;
import com.bytedance.ee.bear.drive.core.DriveActivity;
import com.bytedance.ee.bear.drive.core.DriveExpandActivity;
import com.bytedance.ee.bear.drivesdk.DriveSdkConfig;

import java.util.ArrayList;
import java.util.List;

/** Opens files in the drive preview. */
public class DriveModuleLauncher {
    /** Opens the files on this device, showing the one at index first. */
    public void openLocalFiles(Context context, List<LocalOpenEntity> entities, int index) {
        Intent intent = new Intent(context, DriveActivity.class)
                .putExtra(DriveActivity.EXTRA_OPEN_ENTITIES, new ArrayList<BaseOpenEntity>(entities))
                .putExtra(DriveActivity.EXTRA_OPEN_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final String EXTRA_SDK_CONFIG = "extra_drive_sdk_config";

    /**
     * Opens the files in the drive preview, in expand mode when the drive's expand state says so,
     * with config and the caller's extras.
     */
    public void startShowActivityForOpen(Activity activity, ArrayList<BaseOpenEntity> entities, int index,
                                         DriveSdkConfig config, Bundle extras) {
        boolean expanded = DriveConfig.getInstance().getExpandState().isExpanded();
        Intent intent = new Intent(activity, expanded ? DriveExpandActivity.class : DriveActivity.class)
                .putExtra(DriveActivity.EXTRA_OPEN_ENTITIES, entities)
                .putExtra(DriveActivity.EXTRA_OPEN_INDEX, index)
                .putExtra(EXTRA_SDK_CONFIG, config)
                .putExtra(ExpandWrapper.EXTRA_EXPAND, expanded);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
