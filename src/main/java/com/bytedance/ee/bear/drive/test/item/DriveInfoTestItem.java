package com.bytedance.ee.bear.drive.test.item;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.bytedance.ee.bear.drive.config.DriveConfig;
import com.bytedance.ee.bear.drive.file.DriveFileConfig;
import com.bytedance.ee.bear.drive.test.adapter.TestItem;

/** Shows where the drive keeps its caches for the default config. */
public class DriveInfoTestItem implements TestItem {
    private final Context context;

    public DriveInfoTestItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "Drive info";
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return v -> {
            DriveFileConfig config = DriveFileConfig.of(null);
            StringBuilder info = new StringBuilder();
            for (DriveCache cache : DriveConfig.getInstance().getCacheManager().getCaches(config)) {
                info.append(cache.getDir(config.getCacheKey())).append('\n');
            }
            Toast.makeText(context, info.toString().trim(), Toast.LENGTH_LONG).show();
        };
    }
}
