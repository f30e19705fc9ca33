package com.bytedance.ee.bear.doc.vote;

import java.util.ArrayList;
import java.util.List;

/** The voters loaded so far, and whether the server has more. */
public class VoteMemberPage {
    public List<VoteOptionMembersFetcher.VoteOptionMember> members = new ArrayList<>();
    public boolean hasMore;
}
