/*
 * A test row titled with the local-file string. Tapping it opens a file picker, and the chosen
 * files are opened through the drive module launcher. The picked path strings are turned into file
 * paths and names, wrapped as local open entities and opened together.
 */
package com.bytedance.ee.bear.drive.test.item;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.contract.drive.sdk.entity.open.LocalOpenEntity;
import com.bytedance.ee.bear.drive.module.DriveModuleLauncher;
import com.bytedance.ee.bear.drive.test.adapter.TestItem;
import com.bytedance.ee.bear.fileselector.api.FileSelectCallback;
import com.bytedance.ee.bear.fileselector.api.FileSelectConfig;
import com.bytedance.ee.bear.fileselector.FileSelectLauncher;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.FileUtils;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.utils.UriPathUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalFileTestItem implements TestItem {
    public Context context;
    /**
     * Tag used when logging failures from the file selection callback.
     */
    private final String tag = "localFileTestItem";

    @Override
    public String getTitle() {
        return (String) context.getText(R.string.Bitable_Attachment_LocalFile);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Returns a new method reference on each call, each one routing to onItemClicked.
        return this::onItemClicked;
    }


    public LocalFileTestItem(Context context) {
        this.context = context;
    }

    // Adds an item after letting the big-collection monitor inspect the list
    public static boolean addChecked(List list, Object item) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(item);
    }

    private void onItemClicked(View view) {
        // The picker needs a fragment manager, so taps are ignored unless the context is a
        // FragmentActivity.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FileSelectConfig config = FileSelectConfig.filePickerBuilder().setCallback(new FileSelectCallback() {
            @Override public void onFileSelected(List<String> paths, boolean isAllowMultiple) {
                try {
                    DriveModuleLauncher entry = new DriveModuleLauncher();
                    List<LocalOpenEntity> entities = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        // Each selected string is parsed as a Uri and resolved to a file path, and
                        // the file name is taken from that path.
                        String filePath = UriPathUtils.getPath(context, Uri.parse(paths.get(i)));
                        String fileName = FileUtils.getFileName(filePath);
                        // Each entity gets the file name, an empty string, null and the resolved
                        // path, in that order.
                        addChecked(entities, new LocalOpenEntity(fileName, "", null, filePath));
                    }
                    // Everything selected is passed to the launcher in a single call, with 0 as
                    // the last argument.
                    entry.openLocalFiles(context, entities, 0);
                } catch (Exception e) {
                    // Any exception while resolving or opening is logged with the tag, and if the
                    // failure happens before the launch, nothing is opened.
                    Logger.errorMessage(tag, "onSelectFileList: " + e);
                }
            }
        }).build();
        // Shows the picker using the activity's base context and its support fragment manager,
        // with the tag string "Test".
        FileSelectLauncher.show(activity.getBaseContext(), activity.getSupportFragmentManager(), config, "Test");
    }

}
