package com.bytedance.ee.bear.document.permapply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ss.android.lark.kacrc.R;

/** The page's cover when the user may not see the document (or it is forbidden). */
public class NoPermissionFragment extends Fragment {
    private static final String ARG_FORBIDDEN = "forbidden";
    private static final String ARG_CAN_APPLY = "can_apply";

    static NoPermissionFragment newInstance(boolean forbidden, boolean canApply) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORBIDDEN, forbidden);
        args.putBoolean(ARG_CAN_APPLY, canApply);
        NoPermissionFragment fragment = new NoPermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doc_no_permission_layout, container, false);
        Bundle args = requireArguments();
        TextView text = view.findViewById(R.id.no_permission_text);
        text.setText(args.getBoolean(ARG_FORBIDDEN) ? R.string.Doc_Permission_Forbidden : R.string.Doc_Permission_NoPermission);
        view.findViewById(R.id.no_permission_apply_hint).setVisibility(args.getBoolean(ARG_CAN_APPLY) ? View.VISIBLE : View.GONE);
        return view;
    }
}
