package com.ss.android.lark.team.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;

/** View binding of chat_type_select.xml. */
public final class ChatTypeSelectBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private ChatTypeSelectBinding(View rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return new ChatTypeSelectBinding(inflater.inflate(R.layout.chat_type_select, null, false));
    }
}
