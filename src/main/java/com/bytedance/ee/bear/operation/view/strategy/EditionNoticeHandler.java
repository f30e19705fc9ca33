package com.bytedance.ee.bear.operation.view.strategy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.operation.view.EmptyOperationModel;
import com.bytedance.ee.bear.operation.view.OperationPresenter;
import com.bytedance.ee.bear.operation.view.OperationViewImpl;
import com.ss.android.lark.kacrc.R;

/** Shows the edition notice in a panel over the host; closing it closes the host. */
class EditionNoticeHandler implements StrategyHandler {
    private final String source;

    EditionNoticeHandler(String source) {
        this.source = source;
    }

    @Override
    public void handle(FragmentActivity activity) {
        NoticeDialog dialog = new NoticeDialog();
        Bundle args = new Bundle();
        args.putString("source", source);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "edition_notice");
    }

    public static class NoticeDialog extends DialogFragment {
        private OperationPresenter presenter;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.bear_operation_edition_notice, container, false);
            String source = requireArguments().getString("source");
            presenter = new OperationPresenter(new EmptyOperationModel(),
                    new OperationViewImpl(root, this, requireContext(), source), "edition_notice");
            presenter.create();
            return root;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            presenter.destroy();
        }
    }
}
