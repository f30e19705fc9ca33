package com.ss.android.lark.team.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.widget.ptr.LKUIPtrFrameLayout;

/** View binding of team_event.xml. */
public final class TeamEventBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final LKUIPtrFrameLayout fullListPtrLayout;
    @NonNull
    public final RecyclerView recyclerView;

    private TeamEventBinding(View rootView) {
        this.rootView = rootView;
        this.fullListPtrLayout = rootView.findViewById(R.id.fullListPtrLayout);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TeamEventBinding inflate(@NonNull LayoutInflater inflater) {
        return new TeamEventBinding(inflater.inflate(R.layout.team_event, null, false));
    }
}
