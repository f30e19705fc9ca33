package com.bytedance.ee.bear.drive.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.LocalOpenEntity;
import com.bytedance.ee.bear.drive.core.DriveActivity;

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
}
