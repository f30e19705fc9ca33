package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of mail_compose_doc_auth. */
public final class ComposeDocAuthBinding {
    public final View root;
    public final CommonTitleBar titleBar;
    public final TextView notice;
    public final RecyclerView recyclerView;

    private ComposeDocAuthBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        notice = root.findViewById(R.id.notice);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static ComposeDocAuthBinding inflate(LayoutInflater inflater) {
        return new ComposeDocAuthBinding(inflater.inflate(R.layout.mail_compose_doc_auth, null, false));
    }

    public static ComposeDocAuthBinding bind(View root) {
        return new ComposeDocAuthBinding(root);
    }
}
