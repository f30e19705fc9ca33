/*
 * Shows the embedded documents of a chat and lets the user grant or revoke the chat's access to
 * each one, or to all loaded ones at once. onDoCreate reads a BatchAuthorizeInfo extra, builds the
 * views, binds a BatchAuthorizeViewModel and an adapter, restores any list kept across a
 * configuration change, registers observers, and then requests the first page. From then on the
 * view model's LiveData drives the screen: pages are appended to the adapter, state nodes switch
 * the bulk button, and operation results patch rows in place before counts are recalculated. The
 * adapter's list is the shared state: observers mutate it, and bulk actions and configuration
 * retention read it. onStop and createConfigurationContext are routed through static hooks that
 * call the superclass and then run extra platform and language handling.
 */
package com.bytedance.ee.bear.middleground.permission.batchauthorize;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.LinearLayoutManagerWrapper;
import com.bytedance.ee.bear.middleground.permission.PermissionReporter;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.utils.BatchAuthorizeUtils;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.BatchAuthorizeViewModel;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.EmbededDocumentInfo;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.AuthorizeStateNode;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.SingeAuthorizeNode;
import com.bytedance.ee.bear.middleground_permission_export.model.batchauthorize.BatchAuthorizeInfo;
import com.bytedance.ee.bear.widgets.BaseTitleBar;
import com.bytedance.ee.bear.widgets.dialog.BearUDDialogBuilder;
import com.bytedance.ee.util.ui.UiUtils;
import com.bytedance.ee.log.Logger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.button.UDButton;
import com.norriren.component.universe_design.image.UDAvatar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.ss.android.lark.image.entity.AvatarImage;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.util.ArrayList;

public class BatchAuthorizeActivity extends BaseActivity {
    /**
     * Holds every node loaded so far across all pages. Its data list is what bulk grant and revoke
     * act on and what is retained across a configuration change.
     */
    public DocumentAuthAdapter authAdapter;
    private BaseTitleBar baseTitleBar;
    private BatchAuthorizeInfo info;
    private RecyclerView mContentView;
    public BatchAuthorizeViewModel viewModel;
    public TextView mAuthTx;
    private TextView chatTips;
    public SmartRefreshLayout smartRefreshLayout;
    public TextView mAuthBatchAction;
    /**
     * True until the first document data arrives after creation, so the page-view event is
     * reported only once per activity instance.
     */
    public boolean isCreateIn = true;
    /**
     * Set only when a configuration-change restore already refilled the adapter. It makes the
     * append observer ignore the one page the ViewModel delivers again, and that observer resets
     * it afterwards.
     */
    private boolean skipRestoredPage;
    private LinearLayout recycleLayout;
    /**
     * 支持lottie动画loading
     */
    private BearLottieView mBearLottieView;
    private LinearLayout authLayout;
    /**
     * 加载失败
     */
    private LinearLayout failLayout;
    /**
     * 重载按钮
     */
    private UDButton retryButton;

    /**
     * The loading animation is cancelled on destroy so it does not keep running for a finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBearLottieView != null) {
            mBearLottieView.cancelAnimation();
        }
    }

    /**
     * Returns a copy of the loaded nodes so the next instance can refill its adapter. It is null
     * when onDoCreate finished early on a missing extra, because the adapter was never built in
     * that case.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return authAdapter == null ? null : new ArrayList<>(authAdapter.getData());
    }

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        isCreateIn = true;
        setContentView(R.layout.activity_batch_authorize);
        // Everything after this point reads info, so a missing extra ends the activity before any
        // view or view model is set up.
        info = (BatchAuthorizeInfo) getIntent().getSerializableExtra("key_batch_authorize");
        if (info == null){
            finish();
            return;
        }
        // initView must run first: initData attaches the adapter to the RecyclerView that initView
        // looks up, and initView already reads info for the chat header.
        initView();
        initData(info);
        // The list is restored before observers are registered, so the append observer can rely on
        // skipRestoredPage being set when the last page is delivered again.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof ArrayList) {
            authAdapter.getData().addAll((ArrayList<EmbededDocumentInfo.NodeInfo>) retained);
        }
        registerObserver();
        // The refetch is skipped only when this is a configuration-change recreate and the
        // retained ViewModel already holds a non-empty page. The append observer then gets that
        // last value again; it is not appended twice because the retained list holds every page.
        if (getLastNonConfigurationInstance() == null
            || viewModel.getDocNewData().getValue() == null
            || viewModel.getDocNewData().getValue().getResult() == null
            || viewModel.getDocNewData().getValue().getResult().isEmpty()){
            // A fresh start, or a restore whose view model holds no usable page, triggers a normal
            // first-page fetch.
            viewModel.getEmbededDocumentInfo();
        } else if (retained instanceof ArrayList) {
            // If the retained object is not a list, the flag stays false. The page delivered again
            // is then appended to the empty adapter, so at least the last page is shown.
            skipRestoredPage = true;
        }
    }

    /**
     * ViewModelProviders.of(this) returns the same view model across configuration changes, so its
     * LiveData and paging progress outlive the recreated activity.
     */
    private void initData(final BatchAuthorizeInfo info) {
        viewModel = ViewModelProviders.of(this).get(BatchAuthorizeViewModel.class);
        viewModel.setInfo(info);
        authAdapter = new DocumentAuthAdapter();
        authAdapter.setChatType(info.getChatType());
        // A single row toggle wraps its node in a list and grants or revokes just that node. It
        // passes false as the second argument, where the bulk dialog passes true. A revoke is also
        // reported with the document token.
        authAdapter.setOnItemCheckListener(new AuthorizeItemListener.OnItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, EmbededDocumentInfo.NodeInfo node, boolean isChecked) {
                if (isChecked){
                    viewModel.batchAuthorize(BatchAuthorizeUtils.toNodeList(node), false);
                } else {
                    viewModel.cancelBatchAuthorize(BatchAuthorizeUtils.toNodeList(node), false);
                    PermissionReporter.reportRevokeSingle(node.getObject_token());
                }
            }
        });
        mContentView.setLayoutManager(new LinearLayoutManagerWrapper(this));
        mContentView.setAdapter(authAdapter);

    }

    private void initView(){
        baseTitleBar = findViewById(R.id.batch_auth_title_bar);
        // The back arrow calls quitBatch before finish so the view model can update the card
        // state, then reports the click.
        baseTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitBatch();
                finish();
                PermissionReporter.reportBackClick();
            }
        });
        baseTitleBar.setTitle(R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_Title);//文档权限
        mAuthTx = findViewById(R.id.auth_text);
        authLayout = findViewById(R.id.auth_content);
        chatTips = findViewById(R.id.chat_tips);
        chatTips.setText(BatchAuthorizeUtils.getChatTips(info.getChatType(), this));
        mAuthBatchAction = findViewById(R.id.auth_action);
        // The bulk button starts hidden and is shown only once a non-empty page or a bulk-capable
        // state arrives.
        mAuthBatchAction.setVisibility(View.GONE);
        mContentView = findViewById(R.id.doc_content);

        mBearLottieView = findViewById(R.id.loading_anim_view);
        // The loading animation starts as soon as the view exists; registerObserver shows the
        // loading panel again before data arrives.
        mBearLottieView.playAnimation();
        mAuthBatchAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's action is taken from the current state at click time.
                // MODE_ALL_BATCH asks to grant all, MODE_ALL_DISBATCH asks to revoke all, and any
                // other state does nothing.
                final AuthorizeStateNode.BatchAuthorizeState state = viewModel.getStateData().getValue().getState();
                final boolean private_ = BatchAuthorizeUtils.isPrivateChat(viewModel.getInfo().getChatType());
                switch (state){
                    case MODE_ALL_BATCH:{
                        // The count is computed once before the dialog opens and reused for the
                        // show, confirm and cancel reports, so all three events carry the same
                        // number.
                        final int size = viewModel.getHasPermissionResultSize(false);
                        showBatchAuthorizeDialog(R.string.LarkCCM_EmbeddedFiles_GrantAllPermissionConfirm_Title_Mobile,
                                private_ ? R.string.LarkCCM_EmbeddedFiles_GrantAllPermissionConfirm_ToUser_Subtitle_Mobile : R.string.LarkCCM_EmbeddedFiles_GrantAllPermissionConfirm_ToGroup_Subtitle_Mobile,
                                (dialog, which) -> {
                                    // This loading toast stays up until the operation-result
                                    // observer or the single-result observer calls
                                    // Toast.cancelLoading.
                                    Toast.showLoading(BatchAuthorizeActivity.this, BatchAuthorizeActivity.this.getString(R.string.LarkCCM_EmbeddedFiles_PermissionGranting_Toast_Mobile));
                                    viewModel.batchAuthorize((ArrayList<EmbededDocumentInfo.NodeInfo>) authAdapter.getData(), true);
                                    PermissionReporter.reportBatchDialogAction(true, false, size, private_);
                                },
                                (dialog, which) -> PermissionReporter.reportBatchDialogAction(false, false, size, private_)
                                );
                        // The dialog-shown event is reported right after show is called, without
                        // waiting for the user's choice.
                        PermissionReporter.reportBatchDialogShow(false, size, private_);
                        PermissionReporter.reportGrantAllClick();
                        break;
                    }
                    case MODE_ALL_DISBATCH:{
                        final int size = viewModel.getHasPermissionResultSize(true);
                        showBatchAuthorizeDialog(R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_RevokeAll_Title,
                                private_ ? R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_RevokeAll_Subtitle_Private : R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_RevokeAll_Subtitle_Group,
                                (dialog, which) -> {
                                    Toast.showLoading(BatchAuthorizeActivity.this, BatchAuthorizeActivity.this.getString(R.string.LarkCCM_EmbeddedFiles_PermissionRevoking_Toast_Mobile));
                                    viewModel.cancelBatchAuthorize((ArrayList<EmbededDocumentInfo.NodeInfo>) authAdapter.getData(), true);
                                    PermissionReporter.reportBatchDialogAction(true, true, size, private_);
                                },
                                (dialog, which) -> PermissionReporter.reportBatchDialogAction(false, true, size, private_));
                        PermissionReporter.reportBatchDialogShow(true, size, private_);
                        PermissionReporter.reportRevokeAllClick();
                        break;
                    }
                    default:
                        break;
                }

            }
        });
        initChatView();
        recycleLayout = findViewById(R.id.recycle_layout);
        smartRefreshLayout = findViewById(R.id.auth_list_refresh_layout);

        // Pull-to-refresh is off. Only load-more is enabled, and each load-more requests the next
        // page, which the docNewData observer appends.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Logger.d("BatchAuthorizeActivity", "setOnLoadmoreListener");
                viewModel.getEmbededDocumentInfo();
            }
        });
        failLayout = findViewById(R.id.loadingFailedLayout);
        retryButton = findViewById(R.id.retryBtn);
        // Retry requests data again and switches back to the loading panel. The docNewData
        // observer later chooses between content and the failure panel.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getEmbededDocumentInfo();
                handleLoadingShow(true, false);
            }
        });

    }

    private void initChatView(){
        UDAvatar chatAvatar = findViewById(R.id.avatarView);
        String imageToken = info.getChatAvatar();
        // A 40dp size converted to pixels is used as both the width and the height of the avatar
        // request.
        final int src = UiUtils.dp2px(40);
        AvatarImage image = AvatarImage.Builder.obtain(imageToken, "", src, src).build();
        Glide.with(this)
                .load(image)
                .placeholder(R.drawable.facade_common_avatar_place_holder)
                .into(chatAvatar);
        TextView title = findViewById(R.id.chatTitle);
        TextView desp = findViewById(R.id.chatDesp);
        String chatDesp = BatchAuthorizeUtils.getChatDescription(info.getChatType(), this, info.getChatDesp());
        title.setText(info.getChatName());
        // The title and description are hidden rather than shown empty when their text is empty.
        title.setVisibility(TextUtils.isEmpty(info.getChatName()) ? View.GONE : View.VISIBLE);
        desp.setText(chatDesp);
        desp.setVisibility(!TextUtils.isEmpty(chatDesp) ? View.VISIBLE : View.GONE);
    }

    private void registerObserver() {
        // The loading panel is shown before observing, because an observer may receive a value as
        // soon as it is registered.
        handleLoadingShow(true, true);
        // This first docNewData observer only reports the page view once. The second observer on
        // the same LiveData, registered below, updates the list.
        viewModel.getDocNewData().observe(BatchAuthorizeActivity.this, new Observer<EmbededDocumentInfo.EmbededData>() {
            @Override
            public void onChanged(EmbededDocumentInfo.EmbededData embededData) {
                if (isCreateIn) {
                    isCreateIn = false;
                    PermissionReporter.reportPageView(BatchAuthorizeUtils.isPrivateChat(viewModel.getInfo().getChatType()));
                }
            }
        });
        viewModel.getStateData().observe(BatchAuthorizeActivity.this, new Observer<AuthorizeStateNode>() {
            @Override
            public void onChanged(AuthorizeStateNode stateNode) {
                if (stateNode == null){
                    return;
                }
                // MODE_UNABLE hides the bulk button. The two bulk modes show it with a grant-all
                // or revoke-all label, and the click handler in initView reads the same states.
                switch (stateNode.getState()){
                    case MODE_UNABLE:
                        mAuthBatchAction.setVisibility(View.GONE);
                        break;
                    case MODE_ALL_BATCH:
                        mAuthBatchAction.setVisibility(View.VISIBLE);
                        mAuthBatchAction.setText(getString(R.string.LarkCCM_EmbeddedFiles_GrantAllPermission_Button_Mobile));
                        break;
                    case MODE_ALL_DISBATCH:
                        mAuthBatchAction.setVisibility(View.VISIBLE);
                        mAuthBatchAction.setText(getString(R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_RevokeAll));
                        break;
                    default:
                        break;
                }
                // The summary text is refreshed for every non-null state, including MODE_UNABLE.
                String desp = BatchAuthorizeUtils.getAuthStateText(BatchAuthorizeActivity.this, stateNode);
                mAuthTx.setText(desp);
            }
        });
        viewModel.getSingleAuthList().observe(BatchAuthorizeActivity.this, new Observer<SingeAuthorizeNode>() {
            @Override
            public void onChanged(SingeAuthorizeNode singeAuthorizeNode) {
                // The loading toast is cancelled even when the node is null, so a failed single
                // operation does not leave it on screen.
                Toast.cancelLoading();
                if (singeAuthorizeNode == null){
                    return;
                }
                // A negative position means the node is not in the loaded list. No row is touched,
                // but counts are still recalculated below.
                int position = BatchAuthorizeUtils.findNodePosition(singeAuthorizeNode, (ArrayList<EmbededDocumentInfo.NodeInfo>) authAdapter.getData());
                if (position >= 0){
                    EmbededDocumentInfo.NodeInfo info = authAdapter.getItem(position);
                    info.setChat_has_permission(singeAuthorizeNode.isHasPermission());
                    // A no-share-permission error also clears the sender flag on that node and
                    // redraws the whole list; any other result redraws only that row.
                    if (singeAuthorizeNode.getErrorCode() == BatchAuthorizeUtils.ERROR_NO_SHARE_PERMISSION){
                        info.setSender_has_share_permission(false);
                        authAdapter.notifyDataSetChanged();
                    } else {
                        authAdapter.notifyItemChanged(position);
                    }
                }

                viewModel.updatePermissionAndNoCount();
            }
        });
        // For a non-empty page, this observer shows the content and appends the page unless it is
        // the one restored page to skip. It then redraws and recounts. For an empty page, the
        // failure panel appears only when the fetch failed and nothing is loaded. Example: the
        // first fetch fails with an empty adapter, so handleLoadingShow(false, false) shows the
        // failure panel. If a later load-more fails after page one, the adapter is not empty and
        // the content stays visible.
        viewModel.getDocNewData().observe(BatchAuthorizeActivity.this, new Observer<EmbededDocumentInfo.EmbededData>() {
            @Override
            public void onChanged(EmbededDocumentInfo.EmbededData embededData) {
                if (embededData.getResult() != null && embededData.getResult().size() > 0){
                    mAuthBatchAction.setVisibility(View.VISIBLE);
                    handleLoadingShow(false, true);
                    if (!skipRestoredPage) {
                        authAdapter.getData().addAll(embededData.getResult());
                    }
                    skipRestoredPage = false;
                    authAdapter.notifyDataSetChanged();
                    viewModel.updatePermissionAndNoCount();
                } else {
                    handleLoadingShow(false, embededData.isDataSuccess() || !authAdapter.isDataEmpty());
                }
            }
        });
        // Bulk results are written into the adapter's existing node objects, then the list is
        // redrawn and counts are recomputed. A null or empty result only cancels the toast.
        viewModel.getAuthOperateData().observe(BatchAuthorizeActivity.this, new Observer<ArrayList<SingeAuthorizeNode>>() {
            @Override
            public void onChanged(ArrayList<SingeAuthorizeNode> nodeList) {
                Toast.cancelLoading();
                if (nodeList != null && nodeList.size() > 0 ) {
                    BatchAuthorizeUtils.applyAuthorizeResults((ArrayList<EmbededDocumentInfo.NodeInfo>) authAdapter.getData(), nodeList);
                    authAdapter.notifyDataSetChanged();
                    viewModel.updatePermissionAndNoCount();
                }
            }
        });

        // Any value emitted here, true or false, starts a revoke of every loaded document in bulk
        // mode.
        viewModel.getCancelAuth().observe(BatchAuthorizeActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.cancelBatchAuthorize(((ArrayList) authAdapter.getData()), true);
            }
        });

        // Each paging answer ends the load-more spinner at once and enables load-more only while
        // the view model reports that more pages exist.
        viewModel.getHasPages().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Logger.d("BatchAuthorizeActivity", "getHasPages onchanges " + aBoolean);
                smartRefreshLayout.finishLoadmore(0);
                smartRefreshLayout.setEnableLoadmore(aBoolean);
            }
        });

    }


    /**
     * @param isShow 是否显示loading页
     * @param isSuccess 是否加载成功
     */
    public void handleLoadingShow(boolean isShow, boolean isSuccess) {
        // Only one of three panels is visible at a time: the loading animation, the list with its
        // auth header, or the failure layout. The auth header is made INVISIBLE rather than GONE,
        // so it keeps its layout space.
        mBearLottieView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mBearLottieView.playAnimation();
            recycleLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            authLayout.setVisibility(View.INVISIBLE);
        } else {
            mBearLottieView.cancelAnimation();
            if (isSuccess) {
                authLayout.setVisibility(View.VISIBLE);
                recycleLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
            } else {
                recycleLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.INVISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * super.onBackPressed runs first and finishes the activity; quitBatch then still works because
     * it only calls the view model.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        quitBatch();
    }

    /**
     * Shared by the back arrow and the system back button, so the card state is updated however
     * the user leaves.
     */
    public void quitBatch() {
        viewModel.updateCardState();
    }

    /**
     * Both the title and the message are string resource ids. The message is resolved here to a
     * string, and the primary and secondary buttons run the confirm and cancel listeners.
     */
    public void showBatchAuthorizeDialog(int mTitle, int mMessage, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){
        new BearUDDialogBuilder(this)
            .setTitle(mTitle)
            .setMessage(getString(mMessage))
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.CreationMobile_Docs_EmbeddedFiles_AccessDetails_ConfirmButton,
                R.color.primary_fill_default,
                positive)
            .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Doc_Reminder_Button_Cancel,
                R.color.text_title,
                negative)
            .setDialogStyle(R.style.ActionSheetDialogStyle)
            .show();
    }

    /**
     * Exposes super.onStop to the static hook, which cannot call super itself.
     */
    public void superOnStop() {
        super.onStop();
    }

    /**
     * Exposes super.createConfigurationContext for the same reason as superOnStop.
     */
    public Context superCreateConfigurationContext(Configuration configuration) {
        return super.createConfigurationContext(configuration);
    }

    /**
     * super.onStop is reached only through hookOnStop, so the hook must keep calling superOnStop
     * first.
     */
    @Override
    protected void onStop() {
        hookOnStop(this);
    }

    public static void hookOnStop(BatchAuthorizeActivity instance) {
        instance.superOnStop();
        // The pre-draw pass is attempted only when the optimizer has a context and the API level
        // is at least LOLLIPOP. Any Throwable it raises is swallowed, so stopping never fails
        // because of it.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Forces a pre-draw pass so pending enter transitions are flushed before the window stops.
                try {
                    instance.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Every configuration context this activity creates goes through the language hook below.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        return hookCreateConfigurationContext(this, overrideConfiguration);
    }

    public static Context hookCreateConfigurationContext(
            BatchAuthorizeActivity instance, Configuration overrideConfiguration) {
        Context context = instance.superCreateConfigurationContext(overrideConfiguration);
        // When the language hook is disabled, the plain context is returned; otherwise the hook is
        // reported and logged, and the context comes back wrapped by the language manager.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context;
        }

        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context);
        ComponentLogger.record("modules/biz/ccm/business/middleground/permission/", "BatchAuthorizeActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

}
