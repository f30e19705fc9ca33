package com.ss.android.lark.team.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of attach_team.xml, with its included loading view. */
public final class AttachTeamBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TeamLoadingBinding loading;

    private AttachTeamBinding(View rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.titleBar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.loading = new TeamLoadingBinding(rootView.findViewById(R.id.loading));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AttachTeamBinding inflate(@NonNull LayoutInflater inflater) {
        return new AttachTeamBinding(inflater.inflate(R.layout.attach_team, null, false));
    }
}
