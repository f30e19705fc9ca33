/*
 * Sets up a dialog's root view: an empty-state panel gets a title and a description formatted with
 * the edition name for source. The panel's close action and the empty state's primary button both
 * dismiss the dialog. create must run after rootView is inflated, because initViews looks up the
 * title panel and the empty-state view by id. destroy does nothing.
 */
package com.bytedance.ee.bear.operation.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.i18n.I18nFormatter;
import com.bytedance.ee.bear.quoto.EditionNameHelper;
import com.bytedance.ee.bear.widgets.BaseClickListener;
import com.bytedance.ee.bear.widgets.panel.CommonActionPanelLayout;
import com.bytedance.ee.bear.widgets.universedesign.SpaceEmptyState;
import com.norriren.framework.mvp.IView;
import com.ss.android.lark.kacrc.R;

public class OperationViewImpl implements OperationView {
    private final View rootView;
    public final DialogFragment dialog;
    private CommonActionPanelLayout actionPanel;
    private final Context context;
    private final String source;
    private SpaceEmptyState emptyState;

    static {
        Covode.recordClassIndex(26732);
    }

    public OperationViewImpl(View rootView, DialogFragment dialog, Context context, String source) {
        this.rootView = rootView;
        this.dialog = dialog;
        this.context = context;
        this.source = source;
    }

    private void initViews() {
        // Both views must exist in rootView's layout, since they are used immediately after
        // lookup.
        actionPanel = rootView.findViewById(R.id.title_panel);
        emptyState = rootView.findViewById(R.id.ud_empty_state_view);
        actionPanel.setOnActionListener(new CommonActionPanelLayout.SimpleActionListener() {
            static {
                Covode.recordClassIndex(26733);
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        });
        emptyState.setTitle(context.getString(R.string.CreationMobile_Activity_Plan_Desc1));
        // The edition name chosen for source fills the "edition" placeholder of the description
        // string.
        emptyState.setDesc(I18nFormatter.format(context, R.string.CreationMobile_Activity_Plan_Desc2, "edition",
                EditionNameHelper.getEditionName(context, source)
            ));
        emptyState.setPrimaryClickListener(new BaseClickListener() {
            static {
                Covode.recordClassIndex(26734);
            }

            @Override
            protected void onViewClicked(View view) {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void create() {
        initViews();
    }

    @Override
    public void destroy() {

    }

    public void setDelegate(OperationViewDelegate operationViewDelegate) {

    }

    @Override
    public void setViewDelegate(IView.IViewDelegate delegate) {
        // The cast throws ClassCastException if the presenter supplies a delegate that is not an
        // OperationViewDelegate.
        setDelegate((OperationViewDelegate) delegate);
    }
}
