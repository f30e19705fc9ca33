/*
 * Renders a step info onto a single UDEmptyState widget: an illustration picked by imageType, an
 * optional title and description, and one primary button that routes to the button's next step.
 * create binds the widget from the activity through ButterKnife, so it must run before showPage.
 * The uniContext set by setUniContext is read when the button is clicked and passed to the router.
 */
package com.ss.lark.android.passport.biz.feature.show_page.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriren.component.universe_design.emptystate.UDEmptyState;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passport.base.core.log.PassportLog;
import com.ss.android.lark.passport.infra.base.architecture.mvp.BaseView;
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.android.lark.passport.infra.base.router.RouterScene;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener;
import com.ss.android.lark.passport.signinsdk_api.entity.ButtonInfo;
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer;
import com.ss.lark.android.passport.biz.feature.show_page.ShowPageStepInfo;

import java.util.List;

public class ShowPageView extends BaseView<ShowPageContract.View2.Presenter>
        implements ShowPageContract.View2 {

    public final Activity activity;
    protected final CommonUiContainer uiContainer;
    @BindView(R.id.ud_empty_state)
    UDEmptyState mUDEmptyState;

    private ShowPageContract.View2.Presenter presenter;

    @Override
    public void create() {
        // Binds against the activity's content, so the layout must be set before this call.
        ButterKnife.bind(this, this.activity);
    }

    @Override
    public void destroy() {
        // Only the delegate reference is cleared; the widget binding and uniContext stay.
        this.presenter = null;
    }

    UniContext uniContext;

    @Override
    public UniContext getUniContext() {
        return uniContext;
    }

    @Override
    public void showPage(final ShowPageStepInfo showPageStepInfo) {
        PassportLog.info("ShowPageView", "n_page_show_page_start，showView enter");
        // A null step info leaves the widget as the layout defined it.
        if (showPageStepInfo == null) {
            PassportLog.error("ShowPageView", "n_page_show_page_start,showPageStepInfo is null");
            return;
        }
        // Only 1 and 2 change the illustration; any other value keeps the current image.
        switch (showPageStepInfo.imageType) {
            case 1:
                mUDEmptyState.setImageRes(
                        R.drawable.illustration_empty_positive_complete);
                break;
            case 2:
                mUDEmptyState.setImageRes(
                        R.drawable.illustration_empty_positive_im_default);
                break;
            default:
                break;
        }
        String title = showPageStepInfo.title;
        // An empty or null title or subtitle is skipped rather than clearing the widget's text.
        if (!TextUtils.isEmpty(title)) {
            this.mUDEmptyState.setTitle(title);
        }
        if (!TextUtils.isEmpty(showPageStepInfo.subTitle)) {
            this.mUDEmptyState.setDesc(showPageStepInfo.subTitle);
        }

        List<ButtonInfo> buttonList = showPageStepInfo.buttonList;
        // Only the first button is used and further entries are ignored; a null first entry leaves
        // the widget without a click listener.
        if (buttonList != null && buttonList.size() > 0) {
            final ButtonInfo button = buttonList.get(0);
            if (button != null) {
                // Empty text keeps the existing primary label, but the click listener is still
                // attached.
                if (!TextUtils.isEmpty(button.text)) {
                    this.mUDEmptyState.setPrimaryText(button.text);
                }
                this.mUDEmptyState.setPrimaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // uniContext is read at click time, so a later setUniContext call changes
                        // the route's context; no result listener is passed.
                        RouterHelper.route(activity, button.next, RouterScene.ALL.value, uniContext,
                                BizFlowHelper.fromActivity(activity), (RouterResultListener) null);

                    }
                });
            }
        }
        PassportLog.info("ShowPageView", "n_page_show_page_start,showview has completed");

    }

    @Override
    public synchronized void setUniContext(UniContext option) {
        this.uniContext = option;

    }

    @Override
    public void setDelegate(ShowPageContract.View2.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Construction does not bind views; create does.
     */
    public ShowPageView(Activity activity, CommonUiContainer uiContainer) {
        this.activity = activity;
        this.uiContainer = uiContainer;
    }

}
