package com.bytedance.ee.bear.drive.core;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.LocalOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.OnlineOpenEntity;
import com.bytedance.ee.bear.domain.BearUrl;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.FileUtils;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The drive preview: the files it was opened with (extra EXTRA_OPEN_ENTITIES, or the file link that
 * is the intent's data), showing the one at EXTRA_OPEN_INDEX: its name, and for a file on this
 * device its size, or that it is missing.
 */
public class DriveActivity extends BaseActivity {
    public static final String EXTRA_OPEN_ENTITIES = "extra_open_entities";
    public static final String EXTRA_OPEN_INDEX = "extra_open_index";

    private BaseOpenEntity openEntity;

    protected String getTag() {
        return "DriveActivity";
    }

    /** The file shown, or null when the page was opened with none. */
    public BaseOpenEntity getOpenEntity() {
        return openEntity;
    }

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.drive_activity_preview);
        @SuppressWarnings("unchecked")
        List<BaseOpenEntity> entities = (List<BaseOpenEntity>) getIntent().getSerializableExtra(EXTRA_OPEN_ENTITIES);
        BearUrl link = BearUrl.parse(getIntent().getDataString());
        if (entities == null && link != null) {
            entities = Collections.singletonList(new OnlineOpenEntity(link.getToken()));
        }
        int index = getIntent().getIntExtra(EXTRA_OPEN_INDEX, 0);
        if (entities == null || index < 0 || index >= entities.size()) {
            Logger.e(getTag(), "nothing to open at " + index);
            finish();
            return;
        }
        openEntity = entities.get(index);
        ((TextView) findViewById(R.id.drive_preview_title)).setText(openEntity.getFileName());
        ((TextView) findViewById(R.id.drive_preview_info)).setText(describe(openEntity));
    }

    private String describe(BaseOpenEntity entity) {
        if (entity instanceof LocalOpenEntity) {
            File file = new File(String.valueOf(((LocalOpenEntity) entity).getFilePath()));
            return file.isFile() ? FileUtils.formatSize(this, file.length()) : getString(R.string.drive_preview_file_missing);
        }
        return "";
    }
}
