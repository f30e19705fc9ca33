package com.bytedance.ee.android.file.picker.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of file_picker_confirm.xml. */
public final class ConfirmBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final RecyclerView recyclerView;

    private ConfirmBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.titleBar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.file_picker_confirm, null, false));
    }

    @NonNull
    public static ConfirmBinding bind(@NonNull View root) {
        return new ConfirmBinding((LinearLayout) root);
    }
}
