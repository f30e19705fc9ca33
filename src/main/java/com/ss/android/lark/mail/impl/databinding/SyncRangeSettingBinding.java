package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_sync_range_setting. */
public final class SyncRangeSettingBinding {
    public final View root;
    public final TextView backButton;
    public final TextView saveButton;
    public final RecyclerView recyclerView;

    private SyncRangeSettingBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        saveButton = root.findViewById(R.id.save_button);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static SyncRangeSettingBinding inflate(LayoutInflater inflater) {
        return new SyncRangeSettingBinding(inflater.inflate(R.layout.mail_sync_range_setting, null, false));
    }

    public static SyncRangeSettingBinding bind(View root) {
        return new SyncRangeSettingBinding(root);
    }
}
