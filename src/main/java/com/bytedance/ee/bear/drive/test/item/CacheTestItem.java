package com.bytedance.ee.bear.drive.test.item;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.bytedance.ee.bear.drive.config.DriveConfig;
import com.bytedance.ee.bear.drive.file.DriveFileConfig;
import com.bytedance.ee.bear.drive.test.adapter.TestItem;
import com.bytedance.ee.util.io.FileUtils;

import java.io.File;

/** Empties the drive caches of the default config and tells how much was freed. */
public class CacheTestItem implements TestItem {
    private final Context context;

    public CacheTestItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "Clear drive cache";
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return v -> {
            DriveFileConfig config = DriveFileConfig.of(null);
            long freed = 0;
            for (DriveCache cache : DriveConfig.getInstance().getCacheManager().getCaches(config)) {
                freed += cache.getSize(config.getCacheKey());
                delete(cache.getDir(config.getCacheKey()));
            }
            Toast.makeText(context, "Freed " + FileUtils.formatSize(context, freed), Toast.LENGTH_SHORT).show();
        };
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
