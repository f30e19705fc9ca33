package com.bytedance.ee.bear.doc.vote;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ee.bear.facade.common.empty.LoadState;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The voters of a poll option, page by page: items() holds all loaded so far, count() the
 * server's total, loadMoreState() where the latest page is. One page loads at a time.
 */
public class VoteOptionMemberViewModel extends ViewModel {
    private final MutableLiveData<VoteMemberPage> items = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadMoreState = new MutableLiveData<>();
    private final MutableLiveData<Integer> count = new MutableLiveData<>();
    private VoteOptionMemberSource source;
    private Disposable loading;

    /** Takes the source and loads its first page. */
    public void attach(VoteOptionMemberSource source) {
        this.source = source;
        pull();
    }

    public LiveData<VoteMemberPage> items() {
        return items;
    }

    public LiveData<LoadState> loadMoreState() {
        return loadMoreState;
    }

    public LiveData<Integer> count() {
        return count;
    }

    public void pull() {
        if (source == null || (loading != null && !loading.isDisposed())) {
            return;
        }
        VoteOptionMemberSource pulling = source;
        setState(pulling, new LoadState(LoadState.LOADING, null, false));
        loading = pulling.next().observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post)).subscribe(result -> {
            VoteMemberPage page = new VoteMemberPage();
            VoteMemberPage before = items.getValue();
            if (before != null) {
                page.members.addAll(before.members);
            }
            page.members.addAll(result.members);
            page.hasMore = result.nextOffset != null && !result.nextOffset.isEmpty()
                    && page.members.size() < result.totalCount;
            items.setValue(page);
            count.setValue(result.totalCount);
            setState(pulling, new LoadState(LoadState.LOADED, null, page.members.isEmpty()));
        }, error -> setState(pulling, new LoadState(LoadState.FAILED, error, false)));
    }

    private void setState(VoteOptionMemberSource pulling, LoadState state) {
        loadMoreState.setValue(state);
        pulling.report(state);
    }

    @Override
    protected void onCleared() {
        if (loading != null) {
            loading.dispose();
        }
    }
}
