package com.bytedance.ee.bear.doc.vote;

import androidx.lifecycle.Observer;

import com.bytedance.ee.bear.facade.common.empty.LoadState;

import io.reactivex.Flowable;

/**
 * Pages through a poll option's voters from the first offset on; the first page's progress goes
 * to the empty-state observer.
 */
public class VoteOptionMemberSource {
    private final Observer<LoadState> firstPageObserver;
    private final VoteOptionMembersFetcher fetcher;
    private final boolean voteDesc;
    private String offset;
    private boolean firstPage = true;

    public VoteOptionMemberSource(Observer<LoadState> firstPageObserver, String pageId, String blockId,
                                  String optionId, String firstOffset, boolean voteDesc) {
        this.firstPageObserver = firstPageObserver;
        this.fetcher = new VoteOptionMembersFetcher(pageId, blockId, optionId);
        this.offset = firstOffset;
        this.voteDesc = voteDesc;
    }

    /** The next page; the offset moves on once it has arrived. */
    Flowable<VoteOptionMembersFetcher.VoteOptionMemberResult> next() {
        return fetcher.fetchMembers(offset, voteDesc).doOnNext(result -> offset = result.nextOffset);
    }

    void report(LoadState state) {
        if (firstPage) {
            firstPageObserver.onChanged(state);
            firstPage = state.status != LoadState.LOADED;
        }
    }
}
