package com.bytedance.ee.bear.lark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ee.bear.profile.VerticalScrollInterceptLayout;
import com.ss.android.lark.kacrc.R;

/** View binding of half_profile.xml. */
public final class HalfProfileBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View shadow;
    @Nullable
    public final VerticalScrollInterceptLayout profileContainer;
    @Nullable
    public final View window;
    @Nullable
    public final LinearLayout container;
    @Nullable
    public final TextView aeInfoDialogContent;
    @Nullable
    public final Button exitButton;

    private HalfProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.shadow = rootView.findViewById(R.id.shadow);
        this.profileContainer = rootView.findViewById(R.id.profileContainer);
        this.window = rootView.findViewById(R.id.window);
        this.container = rootView.findViewById(R.id.container);
        this.aeInfoDialogContent = rootView.findViewById(R.id.aeInfoDialogContent);
        this.exitButton = rootView.findViewById(R.id.exitButton);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HalfProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HalfProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.half_profile, parent, attachToParent));
    }

    @NonNull
    public static HalfProfileBinding bind(@NonNull View root) {
        return new HalfProfileBinding((LinearLayout) root);
    }
}
