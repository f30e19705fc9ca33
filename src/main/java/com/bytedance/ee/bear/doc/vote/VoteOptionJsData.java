/*
 * Holds what the page script sends to open one poll option's voter list: ids, vote count, sort
 * flag and start offset.
 */
package com.bytedance.ee.bear.doc.vote;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

/**
 * Disc: Js传给Native的数据，用于拉取投票选项的成员
 */
public class VoteOptionJsData implements BaseJSModel {
    public String page_id;
    public String block_id;
    public String option_id;
    public int vote_count;
    public boolean isVoteDesc;
    public String offset = "";
}
