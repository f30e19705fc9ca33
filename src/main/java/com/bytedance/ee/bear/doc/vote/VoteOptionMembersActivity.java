/*
 * Screen that lists the voters of one poll option. onDoCreate finds the views, then reads the
 * intent extras and only after that wires everything up, because the data source is built from
 * those extras. A VoteOptionMemberSource attached to VoteOptionMemberViewModel produces pages. The
 * activity observes the view model's items, load-more state and count to update the adapter, the
 * footer and the title. Reaching the footer and tapping retry on the empty view both call pull;
 * pull-to-refresh is switched off.
 */
package com.bytedance.ee.bear.doc.vote;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.contract.LocaleProvider;
import com.bytedance.ee.bear.docshost.ProfileLauncher;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.empty.LoadState;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.LoadMoreFooter;
import com.bytedance.ee.bear.widgets.BaseTitleBar;
import com.bytedance.ee.log.Logger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.io.IOException;

import org.koin.java.KoinJavaComponent;

public class VoteOptionMembersActivity extends BaseActivity {

    /**
     * Extra keys that VotePlugin fills when it navigates to this screen.
     */
    public static String EXTRA_PAGE_ID = "page_id";
    public static String EXTRA_BLOCK_ID = "block_id";
    public static String EXTRA_OPTION_ID = "option_id";
    public static String EXTRA_VOTE_COUNT = "vote_count";
    public static String EXTRA_OFFSET = "offset";
    public static String EXTRA_IS_VOTE_DESC = "isVoteDesc";

    public VoteOptionMemberViewModel mVoteOptionMemberVM;
    /**
     * 自定义导航栏
     */
    private BaseTitleBar mCommonTitleBar;

    /**
     * 上拉加载更多
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 成员列表
     */
    private RecyclerView mRecyclerView;
    private EmptyMediator mEmptyMediator;
    private EmptyView mEmptyView;
    /**
     * 成员列表的Adapter
     */
    private VoteOptionMemberAdapter mVoteOptionMemberAdapter;
    private String mPageId;
    private String mBlockId;
    private String mOptionId;
    /**
     * 投票人数
     */
    private int mTotalMemberNum;
    /**
     * The initial value is always replaced in initData, and getStringExtra yields null when the
     * extra is absent.
     */
    private String mFirstOffset = "1";

    private boolean mIsVoteDesc;

    private void initData() {
        mPageId = getIntent().getStringExtra(EXTRA_PAGE_ID);
        mBlockId = getIntent().getStringExtra(EXTRA_BLOCK_ID);
        mOptionId = getIntent().getStringExtra(EXTRA_OPTION_ID);
        // The count falls back to 0 when the extra is missing; it is used for the first title
        // until the count observer replaces it.
        mTotalMemberNum = getIntent().getIntExtra(EXTRA_VOTE_COUNT, 0);
        mFirstOffset = getIntent().getStringExtra(EXTRA_OFFSET);
        mIsVoteDesc = getIntent().getBooleanExtra(EXTRA_IS_VOTE_DESC, false);
    }

    private void initViews() {
        // The count is passed both as the plural quantity and as the format argument, so 1 and 5
        // pick different plural forms with the number inserted.
        mCommonTitleBar.setTitle(
                getResources().getQuantityString(
                        R.plurals.LarkCCM_Docx_Poll_VoteDetails_Header,
                        mTotalMemberNum,
                        mTotalMemberNum
                )
        );

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mVoteOptionMemberAdapter = new VoteOptionMemberAdapter(this);
        mVoteOptionMemberAdapter.setOnProfileClickListener(
                userId -> KoinJavaComponent.get(ProfileLauncher.class).openProfile(userId, (CharSequence) null));
        mRecyclerView.setAdapter(mVoteOptionMemberAdapter);

        mSmartRefreshLayout.setRefreshFooter(new LoadMoreFooter(this));
        // Only load-more through the footer is used; refresh is disabled, which is why onRefresh
        // below does nothing.
        mSmartRefreshLayout.setEnableRefresh(false);

        // The empty view is configured with the current user's id before the mediator is built.
        mEmptyView.setConfig(new VoteEmptyConfigProvider(getApplicationContext(),
                KoinJavaComponent.get(LocaleProvider.class).getCurrentUserId()).getEmptyConfigCreator().invoke());
        // The mediator must exist before the source is created, because its state observer is
        // handed to the source so that loading, empty and error states show up in mEmptyView and
        // the refresh layout.
        mEmptyMediator = new EmptyMediator(getApplicationContext(), this, mEmptyView, mSmartRefreshLayout);

        // The view model is scoped to this activity, and every onDoCreate attaches a newly built
        // source to it.
        mVoteOptionMemberVM = ViewModelProviders.of(this).get(VoteOptionMemberViewModel.class);
        VoteOptionMemberSource constructor = new VoteOptionMemberSource(
                mEmptyMediator.getStateObserver(),
                mPageId,
                mBlockId,
                mOptionId,
                mFirstOffset,
                mIsVoteDesc);
        mVoteOptionMemberVM.attach(constructor);
        // Each page that arrives replaces the adapter data, stops the footer animation and enables
        // load-more only while the page reports hasMore.
        mVoteOptionMemberVM.items().observe(this, vp -> {
            if (vp != null) {
                if (mVoteOptionMemberAdapter != null && mSmartRefreshLayout != null) {
                    mVoteOptionMemberAdapter.setMemberPage(vp);
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setEnableLoadmore(vp.hasMore);
                }
            }
        });
        mVoteOptionMemberVM.loadMoreState().observe(this, s -> {
            if (s == null) {
                return;
            }
            Logger.info("VoteOptionMembersActivity", "initViews: update load more state");

            // The footer is stopped on both success and failure, so a failed load does not leave
            // the spinner running.
            if (s.status == LoadState.LOADED || s.status == LoadState.FAILED) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadmore();
                }
            }

            // Only IO failures show the network retry toast; other failures just stop the footer.
            if (s.status == LoadState.FAILED && s.error instanceof IOException) {
                Toast.showFailureText(getApplication(),
                        getString(R.string.Doc_Facade_NetworkInterrutedRetry),
                        0);
            }
        });

        // The title follows the count the view model reports, which replaces the vote count passed
        // in the intent.
        mVoteOptionMemberVM.count().observe(this, n -> {
            Logger.info("VoteOptionMembersActivity", "initViews: update title count = " + n);
            mCommonTitleBar.setTitle(getResources().getQuantityString(
                    R.plurals.LarkCCM_Docx_Poll_VoteDetails_Header, n, n));
        });

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more pulls the next page only when the view model exists; otherwise the
                // event is logged and dropped.
                if (mVoteOptionMemberVM != null) {
                    mVoteOptionMemberVM.pull();
                } else {
                    Logger.warn("VoteOptionMembersActivity", "mVoteOptionMemberVM is null");
                }
            }
        });

        // Retry from the empty view pulls again from the same source.
        mEmptyView.setOnRetryListener(() -> {
            mVoteOptionMemberVM.pull();
        });
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration)
    {
        // Unless the language hook is disabled, the base configuration context is wrapped by
        // LanguageManager so this screen's resources follow the app's language setting, and the
        // call is tracked and logged first.
        Context context = super.createConfigurationContext(overrideConfiguration);
        if(LanguageServiceImpl.isHookDisabled()) {
            return context;
        }
        LanguageManager.getInstance().getTracker().track("lancet_hook_create_configuration", context);
        ComponentLogger.logCallSite("modules/biz/ccm/business/docs/doc-impl-native/",
                "VoteOptionMembersActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls, and the views must be found
        // before initViews uses them.
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_option_members);

        mCommonTitleBar = findViewById(R.id.vote_option_title_bar);
        mSmartRefreshLayout = findViewById(R.id.vote_option_members_refresh_layout);
        mRecyclerView = findViewById(R.id.vote_option_members_rv);
        mEmptyView = findViewById(R.id.vote_option_member_ev);

        initData();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When EnterTransitionCrashOptimizer holds a context and the API level is 21 or higher,
        // the pending pre-draw listeners of the decor view are run by hand; any error is swallowed
        // so onStop always completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignore) {
                    //do nothing
                }

            }
        }
    }
}
