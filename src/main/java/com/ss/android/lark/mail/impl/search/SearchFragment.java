/*
 * Runs global mail search inside a host search page: keywords and filters arrive through the page
 * callbacks, are sent to SearchDataManager, and the results come back through its callbacks to be
 * drawn by ResultPresenter. The data manager callbacks move to the main thread and are dropped
 * once the fragment has no activity. Watchers registered in onAttach forward thread-list, label
 * and mixed-search pushes into the data manager. An account LiveData observer keeps accountValid
 * current, clears results for a missing or withdrawn account, and shows a dialog when the previous
 * account becomes unusable. A keyword passed to setKeyword before onCreate is stored and applied
 * at the end of onCreate, once the presenter exists.
 */
package com.ss.android.lark.mail.impl.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.lark.pb.email.client.v1.MixedSearchState;
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder;
import com.norriren.component.universe_design.dialog.UDDialogBuilder;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.thread.CoreThreadPool;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.AccountData;
import com.ss.android.lark.mail.impl.entity.MailAccount;
import com.ss.android.lark.mail.impl.entity.MailLabelEntity;
import com.ss.android.lark.mail.impl.entity.MailThread;
import com.ss.android.lark.mail.impl.entity.NoMoreResultItem;
import com.ss.android.lark.mail.impl.entity.PlaceholderItem;
import com.ss.android.lark.mail.impl.entity.SearchRet;
import com.ss.android.lark.mail.impl.home.model.MailListItem;
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.MessageListIntenInfo;
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.SearchMessageListIntentInfo;
import com.ss.android.lark.mail.impl.message.preload.ViewProvider;
import com.ss.android.lark.mail.impl.monitor.MailMonitorEvents;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.navigation.MailLinkOpener;
import com.ss.android.lark.mail.impl.search.filter.SearchFilter;
import com.ss.android.lark.mail.impl.search.result.ResultPresenter;
import com.ss.android.lark.mail.impl.service.data.AbsDataManager;
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.LabelChangeWatcher;
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.MixedSearchWatcher;
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.ThreadListWatcher;
import com.ss.android.lark.mail.impl.utils.MailThreadUtils;
import com.ss.android.lark.mail.userscope.MailUserScope;
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.search.dto.contract.SearchPageCallback;
import com.ss.android.lark.utils.Contexts;
import com.ss.android.lark.utils.UIHelper;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the search page content for the host, the data manager's listener, the presenter's
 * listener and a push watcher, so most methods only route a call from one side to the other.
 */
@AndroidEntryPoint
public class SearchFragment extends Hilt_SearchFragment
        implements SearchDataManager.Callback, ResultPresenter.Callback,
        ThreadListWatcher, LabelChangeWatcher, MixedSearchWatcher, ActivityHost, SearchPageCallback {

    /**
     * Used from onCreate onward to build the data manager and presenter and to reach the account,
     * aggregation and session services.
     */
    @Inject
    MailUserServiceCollections userScopeManager;
    /**
     * Written by the account observer and read in onSearchInputChanged. It is false while there is
     * no selected account or that account is withdrawn, and then keyword-only input does not start
     * a search.
     */
    public volatile boolean accountValid;
    /**
     * Holds the activity found from the attach context; the getContext override returns it, so the
     * manager and presenter built in onCreate receive the activity.
     */
    private Context hostContext;
    public SearchDataManager dataManager;
    public ResultPresenter resultPresenter;
    /**
     * Last selected account seen by the observer, compared with the new one to pick a dialog and
     * then replaced.
     */
    public MailAccount currentAccount;
    private SearchContext searchContext;
    private Observer<AccountData> accountObserver;

    private final String logTag = "SearchFragment";
    /**
     * The creation time in milliseconds joined to the identity hash, in the form
     * "<millis>_<hash>". The same id goes to the data manager, the statistics reports and the
     * message list opener.
     */
    public final String sessionId = System.currentTimeMillis() + "_" + hashCode();
    /**
     * Keeps a keyword set before onCreate; only a non-empty value is applied there.
     */
    private String pendingKeyword = "";

    @Override
    public Fragment setKeyword(@NonNull String keyword) {
        // Only stores the keyword, because resultPresenter may not exist yet when the host calls
        // this.
        pendingKeyword = keyword;
        return this;
    }

    @Override
    public void onKeywordChange(String keyword) {
        // Logs the keyword length and never the keyword text.
        Log.i(logTag, String.format("onKeywordChange, length: %s", keyword == null ? "null" : keyword.length()));
        resultPresenter.setKeyword(keyword);
    }

    @Override
    public boolean allowLoadMore() {
        // Allows load-more until the manager's list holds a NoMoreResultItem, and returns false
        // before onCreate has built the manager.
        return dataManager != null && !dataManager.containsItemOfType(NoMoreResultItem.class);
    }

    @Override
    public boolean shouldAutoLoadMore(@NonNull List<MailListItem> items) {
        // Keeps loading further pages while the current items do not fill the screen.
        return !resultPresenter.isScreenFilled(items);
    }

    @Override
    public void startRetryLoadMore(@NonNull String keyword, @Nullable SearchFilter searchFilter) {
        // The true flag marks the call as a load-more of the current query.
        dataManager.search(keyword, searchFilter, true);
    }

    @Override
    public Context getContext() {
        // Returns the activity captured in onAttach instead of the default attach context; it is
        // null before onAttach.
        return hostContext;
    }

    @Override
    public void gotoTrashAndSpamSearch(@NonNull String folderId, @NonNull SearchFilter filter) {
        // Puts a placeholder up first. Because showPlaceholderResult only checks for a non-empty
        // string, any non-empty folderId shows the placeholder.
        showPlaceholderResult(folderId);
        dataManager.searchTrashAndSpam(folderId, filter);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Null fragments are ignored, as are calls made after the activity is gone.
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.e(logTag, "showFragment activity = null");
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A fragment not yet added goes into the activity's content view; one already added is
        // only shown again. Both cases use the same slide animations.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.facade_slide_bottom_in,
                            R.anim.facade_slide_bottom_out)
                    .add(android.R.id.content, fragment, null)
                    .commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.facade_slide_bottom_in,
                            R.anim.facade_slide_bottom_out)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
        // Runs the transaction at once, so the fragment is added or shown when this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.e(logTag, "hideFragment activity = null");
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.facade_slide_bottom_in,
                        R.anim.facade_slide_bottom_out)
                .hide(fragment)
                .commitAllowingStateLoss();
        // Runs the hide at once, in the same way as showFragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onAttach(Context context) {
        // Set before the rest of attach, so getContext already returns the activity when onCreate
        // runs.
        this.hostContext = Contexts.findActivity(context);
        super.onAttach(context);
        // Registers for the thread-list, label and mixed-search pushes. These can arrive before
        // onCreate, which is why the push handlers check dataManager for null.
        Watchers.register(this);
        // Marks global search as the current statistics scene and resets the triggered flag;
        // onDetach sets the scene back to NONE.
        NewStatistics.currentScene = SearchScene.Global;
        NewStatistics.searchTriggered = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Watchers.unregister(this);
        NewStatistics.currentScene = SearchScene.NONE;
        NewStatistics.searchTriggered = false;

        // Sends the LEAVE event with the presenter's last keyword, its length (0 for null), and
        // YES or NO for whether the manager held results.
        String keyword = resultPresenter.getKeyword();
        NewStatistics.report(sessionId, NewStatistics.Action.LEAVE, keyword == null ? 0 : keyword.length(),
                keyword, null, null, null, null,
                null, null, NewStatistics.SceneParam.of(SearchScene.Global),
                dataManager != null && dataManager.hasResult() ? NewStatistics.Value.YES : NewStatistics.Value.NO,
                NewStatistics.Value.EMPTY
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One SearchContext is shared by the manager and the presenter, so both read the same
        // label id and scene.
        searchContext = new SearchContext("SEARCH", SearchScene.Global);
        dataManager = new SearchDataManager(this, getContext(), sessionId, searchContext, userScopeManager);
        resultPresenter = new ResultPresenter(userScopeManager, getContext(), this, searchContext);

        // Starts the session tracker; onDestroy stops it.
        userScopeManager.getSessionTracker().start();

        MailAccount account = userScopeManager.getAccountManager().getCurrentAccount();
        Log.i(logTag, String.format("onCreate get account: %s", account));
        // With no current account a load is started. Its callbacks only log; the loaded data
        // reaches this fragment through the account LiveData observed below.
        if (account == null) {
            userScopeManager.getAccountManager().loadAccountData(new AbsDataManager.LoadCallback<AccountData>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(AccountData result) {
                    Log.i(logTag, "load account data success: " + result);
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e(logTag, "load account data fail: " + error);
                }
            });
        }

        // Built once per instance and then reused, so observing again does not register a second
        // observer object.
        if (accountObserver == null) {
            accountObserver = new Observer<AccountData>() {
                @Override
                public void onChanged(AccountData accountData) {
                    Log.i(logTag, "account changed");
                    // Starts loading aggregation data if the account change arrives before it
                    // exists.
                    if (userScopeManager.getAggregationManager().getAggregationData() == null) {
                        Log.i(logTag, "aggregation data not loaded");
                        userScopeManager.getAggregationManager().loadAggregationData();
                    }

                    MailAccount mailAccount = accountData == null ? null : accountData.getSelectedAccount();
                    String newAccountId = mailAccount == null ? null : mailAccount.accountId;
                    String oldAccountId = currentAccount == null ? null : currentAccount.accountId;
                    boolean oldValid = accountValid;
                    // A missing account and a withdrawn one are handled the same way: searching is
                    // off, the list is cleared and the account state is reset.
                    if (mailAccount == null || mailAccount.getBindState() == MailAccount.BIND_STATE_WITHDRAWN) {
                        accountValid = false;
                        resultPresenter.updateResults(Collections.emptyList(), Collections.emptyList(), false);
                        userScopeManager.getAccountManager().resetAccountState();
                    } else {
                        accountValid = true;
                    }
                    // Tells the presenter about a switch when the id changes or validity flips.
                    // For example, old id null and new id "A" counts as a change, and so does the
                    // same id going from valid to withdrawn.
                    if (!TextUtils.equals(oldAccountId, newAccountId) || oldValid != accountValid) {
                        resultPresenter.onAccountChanged();
                    }

                    final Context context = getContext();
                    if (context != null) {
                        // Covers a primary account whose status goes from 0 to non-zero. The
                        // dialog names the previous account's address.
                        if (currentAccount != null && currentAccount.isPrimary && currentAccount.status == 0
                                && mailAccount != null && mailAccount.isPrimary && mailAccount.status != 0
                        ) {
                            Log.i(logTag, "show main account dialog");
                            UDDialogBuilder builder = new UDDialogBuilder(context);
                            builder.titleBold(true)
                                    .title(R.string.Mail_SearchingMailError_Title);
                            builder.message(
                                    UIHelper.mustacheFormat(
                                            R.string.Mail_SearchingMailErrorContactAdmin_Desc,
                                            "emailAddress", currentAccount.getAddress()
                                    )
                            );
                            UDBaseDialogBuilder.ActionBuilder actionBuilder =
                                    new UDBaseDialogBuilder.ActionBuilder();
                            actionBuilder.actionResId(R.id.ud_dialog_btn_primary);
                            actionBuilder.text(R.string.Mail_Common_GotIt_Button);
                            builder.addActionButton(actionBuilder);
                            builder.autoDismiss(true);
                            builder.cancelOnTouchOutside(false);
                            builder.show();
                        } else if (currentAccount != null && currentAccount.getBindState() != MailAccount.BIND_STATE_WITHDRAWN
                                && (accountData == null
                                || accountData.findAccount(oldAccountId) == null
                                || (TextUtils.equals(oldAccountId, newAccountId)
                                && (mailAccount != null && mailAccount.getBindState() == MailAccount.BIND_STATE_WITHDRAWN)))
                        ) {
                            // Reached when the previous account was not withdrawn and the new data
                            // is null, no longer contains the old id, or shows the same account as
                            // now withdrawn.
                            Log.i(logTag, "show other account dialog");
                            UDDialogBuilder builder = new UDDialogBuilder(context);
                            builder.message(
                                    UIHelper.mustacheFormat(
                                            R.string.Mail_PersonalAccountWithdrawn_Desc,
                                            "emailAddress", currentAccount.getAddress()
                                    )
                            );
                            UDBaseDialogBuilder.ActionBuilder actionBuilder =
                                    new UDBaseDialogBuilder.ActionBuilder();
                            actionBuilder.actionResId(R.id.ud_dialog_btn_primary);
                            actionBuilder.text(R.string.Mail_Common_OK_Button);
                            builder.addActionButton(actionBuilder);
                            builder.autoDismiss(true);
                            builder.cancelOnTouchOutside(false);
                            builder.show();
                        }
                    }
                    // Updated last, so every check above compares against the previous account.
                    currentAccount = mailAccount;
                }
            };
        }
        // Bound to this fragment's lifecycle, so updates stop when it is destroyed. LiveData hands
        // the latest value to the observer once it becomes active.
        userScopeManager.getAccountManager().getAccountLiveData().observe(this, accountObserver);
        // Applies a keyword stored by setKeyword now that resultPresenter exists.
        if (!StringUtils.isEmpty(pendingKeyword)) {
            onKeywordChange(pendingKeyword);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter owns the view, and the same root is returned on each call. A search-view
        // statistics event is sent on each view creation.
        View view = resultPresenter.getRootView();
        NewStatistics.reportSearchView(sessionId, NewStatistics.SceneParam.of(SearchScene.Global));
        return view;
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        super.onDestroy();
        // Releases the presenter and manager built in onCreate, then stops the tracker started
        // there.
        resultPresenter.destroy();
        dataManager.destroy();
        userScopeManager.getSessionTracker().stop();
    }

    /**
     * Gives the message list opener the presenter's root view as its container.
     */
    private ViewProvider createViewProvider() {
        return new ViewProvider() {
            @Nullable
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) resultPresenter.getRootView();
            }
        };
    }

    @Override
    public void onStartScroll() {
        Log.i(logTag, "onStartScroll");
    }

    @Override
    public void onSearchStart(boolean hideMask, boolean clearInput) {
        // hideMask false shows the loading state. clearInput redraws the manager's current results
        // and scrolls back to the top.
        if (!hideMask) {
            resultPresenter.showLoading();
        }
        if (clearInput) {
            resultPresenter.updateResults(dataManager.getResults(), dataManager.getExtraResults(), false);
            resultPresenter.scrollToTop();
        }
    }

    /**
     * An empty keyword leaves the list as it is; otherwise the list becomes a single
     * PlaceholderItem with no extra results until real results arrive.
     */
    private void showPlaceholderResult(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            final List<MailListItem> placeHolders = new ArrayList<MailListItem>() {
                {
                    add(new PlaceholderItem());
                }
            };
            resultPresenter.updateResults(placeHolders, Collections.emptyList(), false);
            resultPresenter.scrollToTop();
        }
    }

    @Override
    public void onSearchInputChanged(String keyword, SearchFilter filter) {
        Log.i(logTag, "onSearchInputChanged");
        // The filter is dropped when the search-filter feature is off, so only the keyword matters
        // then.
        SearchFilter inputFilter =
                Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SEARCH_FILTER) ? filter : null;
        // Evaluates as (keyword non-empty and accountValid) or filter present. A filter alone with
        // an empty keyword still searches, while keyword "a" with an invalid account and no filter
        // clears the list.
        if (!TextUtils.isEmpty(keyword) && accountValid || inputFilter != null) {
            showPlaceholderResult(keyword);
            dataManager.setFilter(inputFilter);
            dataManager.search(keyword, inputFilter, false);
        } else {
            resultPresenter.updateResults(Collections.emptyList(), Collections.emptyList(), false);
        }
    }

    @Override
    public void onSearchFilterChange(String keyword, SearchFilter filter) {
        Log.i(logTag, "onSearchFilterChange");
        // With neither keyword nor filter, the manager's current results are drawn first and the
        // manager is cleared afterwards; doing it the other way round would draw the emptied
        // lists.
        if (TextUtils.isEmpty(keyword) && filter == null) {
            resultPresenter.updateResults(dataManager.getResults(), dataManager.getExtraResults(), false);
            dataManager.clear();
        } else {
            // The filter is stored before searching so later load-more and push handling use the
            // same filter.
            dataManager.setFilter(filter);
            dataManager.search(keyword, filter, false);
        }
    }

    @Override
    public void onLoadMoreResult(String keyword, SearchFilter filter) {
        Log.i(logTag, "onLoadMoreResult");
        dataManager.search(keyword, filter, true);
    }

    @Override
    public void onRetrySearch(String keyword, SearchFilter filter) {
        // Resets the manager's search state before starting the query again as a fresh search, not
        // a load-more.
        dataManager.resetSearch(true, filter);
        dataManager.search(keyword, filter, false);
    }

    @Override
    public void onStartRemoteSearch(String keyword, SearchFilter filter) {
        dataManager.startRemoteSearch(keyword, filter);
    }

    @Override
    public void onSearchResultChanged(List<MailListItem> items) {
        Log.i(logTag, "onSearchResultChanged");
        // May be called off the main thread, so drawing is posted there and skipped if the
        // activity is gone. The items are copied so the presenter does not share the caller's
        // list.
        MailThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ArrayList<MailListItem> newItems = items == null ? null : new ArrayList<>(items);
                resultPresenter.updateResults(newItems, dataManager.getExtraResults(), false);
            }
        });
    }

    @Override
    public void onNewResultListGenerated() {
        Log.i(logTag, "onNewResultListGenerated");
        // The generation event is reported right away, before the main-thread hop and the activity
        // check.
        MailMonitorEvents.reportResultGenerated(dataManager.getSearchId());
        MailThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                resultPresenter.onNewResultListGenerated();
            }
        });
    }

    @Override
    public void onSearchSuc(boolean success) {
        resultPresenter.onSearchSuccess(success);
    }

    private void applyLabelProperty(MailLabelEntity labelEntity, boolean add) {
        // Skips the update if a label push arrives before onCreate built the manager.
        if (dataManager != null) {
            dataManager.updateLabel(labelEntity, add);
        }
    }

    @Override
    public void onLabelPropertyChange(final MailLabelEntity labelEntity, final boolean add) {
        Log.i(logTag, "onLabelPropertyChange");
        // Label changes are applied to the manager on the background handler, not on the calling
        // thread.
        MailThreadUtils.runOnHandler(CoreThreadPool.getBackgroundHandler(), () -> applyLabelProperty(labelEntity, add));
    }

    @Override
    public void onSearchError(boolean isLoadMore, boolean compatible) {
        Log.i(logTag, "onSearchError, isLoadMore " + isLoadMore);
        MailThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // A failed load-more keeps the current list. When compatible is false the list is
                // redrawn from the manager. A failed first search redraws with the error flag
                // true.
                if (isLoadMore) {
                    resultPresenter.onLoadMoreError();
                    if (!compatible) {
                        resultPresenter.updateResults(dataManager.getResults(), dataManager.getExtraResults(), false);
                    }
                } else {
                    resultPresenter.updateResults(dataManager.getResults(), dataManager.getExtraResults(), true);
                }
            }
        });
    }

    @Override
    public void onSearchResultSelected(final String selectedKeyword, List<String> history, final MailThread selectedThread, final int pos) {
        final boolean isSearchRet = selectedThread instanceof SearchRet;
        if (isSearchRet) {
            CoreThreadPool.getDefault().getScheduleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SearchRet searchRet = (SearchRet) selectedThread;
                    List<String> searchTags = new ArrayList<>();
                    searchTags.add(searchRet.getTitleInfo() == null ? null : searchRet.getTitleInfo().toString());
                    searchTags.add(searchRet.getSummaryInfo() == null ? null : searchRet.getSummaryInfo().toString());
                    searchTags.add(searchRet.getHitInfo() == null ? null : searchRet.getHitInfo().toString());
                }
            });
        }
        Log.i(logTag, "onClearSearchHistoryButtonClick");
        // Builds one message-list entry for each MailThread in the manager's results, in list
        // order. Other items such as placeholders or no-more markers are skipped, so indexes here
        // can differ from result positions.
        ArrayList<MessageListIntenInfo> messageInfoList = new ArrayList<>();
        for (int i = 0; i < dataManager.getResults().size(); i++) {
            MailListItem item = dataManager.getResults().get(i);
            if (item instanceof MailThread) {
                MailThread searchResult = (MailThread) item;
                // Hit info is passed only for SearchRet results that have it; otherwise an empty
                // string is passed.
                String threadRet = searchResult instanceof SearchRet && ((SearchRet) searchResult).getHitInfo() != null
                        ? ((SearchRet) searchResult).getHitInfo().toString() : "";
                SearchMessageListIntentInfo intentInfo = new SearchMessageListIntentInfo(searchContext.getLabelId(), searchResult.getThreadId(),
                        "", 1, selectedKeyword, threadRet, SearchMessageListIntentInfo.SceneType.GlobalMailSearch);
                intentInfo.setHistoryKeywords(history);
                intentInfo.setSimpleMode(false);
                // Matched terms are attached only while advanced search syntax is enabled.
                if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SEARCH_ADVANCE_SYNTAX)) {
                    intentInfo.setMatchedTerms(searchResult.getMatchedTerms());
                }
                addToList(messageInfoList, intentInfo);
            }
        }
        // Finds the clicked thread by id. For results [thread A, placeholder, thread B], clicking
        // B gives 1, and the value stays 0 if no id matches.
        int matchPos = 0;
        for (int i = 0; i < messageInfoList.size(); i++) {
            SearchMessageListIntentInfo messageInfo = (SearchMessageListIntentInfo) messageInfoList.get(i);
            if (messageInfo.getThreadId().equals(selectedThread.getThreadId())) {   // 点击的那一个
                matchPos = i;
                break;
            }
        }
        // Extra data exists only for SearchRet results; plain threads pass null.
        SearchRet.Extra extra = isSearchRet ? ((SearchRet) selectedThread).getExtra() : null;
        // Opens the message list pager over every collected thread, starting at matchPos, inside
        // the presenter's root view.
        MailLinkOpener.openMessageList(userScopeManager, getContext(), this, messageInfoList,
                matchPos, createViewProvider(), searchContext.getLabelId(), selectedThread, sessionId, extra, false);
        // The click position is reported one-based, so the first row is reported as 1.
        MailMonitorEvents.reportResultClick(dataManager.getSearchId(), pos + 1);
    }

    @Override
    public void onEnterAnimationEnd() {
        Log.e(logTag, "onEnterAnimationEnd unsupported");
    }

    @Override
    public void onExitAnimationEnd() {
        Log.e(logTag, "onExitAnimationEnd unsupported");
    }

    @Override
    public void onRefreshSearchList() {
    }

    @Override
    public void onCancelButtonClick() {
        Log.e(logTag, "onCancelButtonClick unsupported");
    }

    @Override
    public void onClearSearchHistoryButtonClick() {
        Log.e(logTag, "onClearSearchHistoryButtonClick unsupported");
    }

    @Override
    public void onHistoryKeywordSelected(String historyKeyword) {
        Log.e(logTag, "onHistoryKeywordSelected unsupported");
    }

    @Override
    public void onSearchHistoryFetched(List<String> history) {
        Log.e(logTag, "onSearchHistoryFetched unsupported");
    }

    @Override
    public void onSearchHistoryCleared() {
        Log.e(logTag, "onSearchHistoryFetched unsupported");
    }

    @Override
    public void onThreadListUpdate(List<String> threadIds) {
        // Forwards thread changes only once the manager exists, because the watcher is registered
        // in onAttach before onCreate.
        if (dataManager != null) {
            dataManager.onThreadListUpdate(threadIds);
        }
    }

    @Override
    public void onMixedSearchPush(MixedSearchState state, String searchId, Long accountId, Long searchTaskId) {
        // Mixed-search state pushes go to the manager unchanged, with the same null guard as other
        // pushes.
        if (dataManager != null) {
            dataManager.onMixedSearchPush(state, searchId, accountId, searchTaskId);
        }
    }

    @Override
    public UserSession provideUserSession() {
        // The session comes from the user-scope holder, not from this fragment's injected
        // services.
        return MailUserScope.Holder.getInstance().getUserSession();
    }

    // Lets the collection monitor inspect the list before the element is added.
    public static boolean addToList(ArrayList list, Object object) {
        BigCollectionDetectHook.check(list, null);
        return list.add(object);
    }
}
