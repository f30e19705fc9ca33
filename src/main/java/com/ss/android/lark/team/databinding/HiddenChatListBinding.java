package com.ss.android.lark.team.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;

/** View binding of hidden_chat_list.xml. */
public final class HiddenChatListBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private HiddenChatListBinding(View rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HiddenChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return new HiddenChatListBinding(inflater.inflate(R.layout.hidden_chat_list, null, false));
    }
}
