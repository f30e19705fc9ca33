package com.ss.android.lark.team.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** View binding of team_loading.xml. */
public final class TeamLoadingBinding {
    @NonNull
    private final View rootView;

    TeamLoadingBinding(View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
