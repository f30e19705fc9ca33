/*
 * Fetches one page of voters for a poll option from the space/api/docx/poll/option/data endpoint
 * and turns the JSON reply into a VoteOptionMemberResult. fetchMembers builds the request from the
 * ids given at construction plus an offset and sort flag, and hands NetService a parser that
 * delegates to parseResponse. Parsing yields null for a non-zero code, a missing data level or a
 * JSON error before the result object exists. It yields a result with an empty member list when
 * votes is absent, and a partly filled result if an entry fails after that.
 */
package com.bytedance.ee.bear.doc.vote;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Logger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 成员列表的Fetcher
 */
public class VoteOptionMembersFetcher {
    private String pageId;
    private String blockId;
    private String optionId;

    /**
     * 存放接口拉取的数据，分块成员，下一个查询顺位，总票数
     */
    public static class VoteOptionMemberResult extends NetService.Result {
        /**
         * Starts as an empty list, so a reply without votes still gives callers a list to read.
         */
        public List<VoteOptionMember> members = new ArrayList<>();
        /**
         * The cursor for the next request, read from offset_str.
         */
        public String nextOffset;
        public int totalCount;
    }

    /**
     * 成员列表中单个成员数据
     */
    public static class VoteOptionMember {
        public String userId;
        public String avatarUrl;
        public String userName;
        public long voteTime;
    }

    /**
     * 构造方法：获取网络信息的提取器，非单例实现
     *
     * @param pageId   文档ID
     * @param blockId  投票ID
     * @param optionID 投票选项ID
     */
    public VoteOptionMembersFetcher(String pageId, String blockId, String optionID) {
        this.pageId = pageId;
        this.blockId = blockId;
        this.optionId = optionID;
    }

    /**
     * 对网络返回的数据进行解析
     *
     * @param response 网络返回的JSON
     * @return 解析后的数据，失败时为null
     */
    private VoteOptionMemberResult parseResponse(String response) {
        VoteOptionMemberResult decoded = null;

        try {
            JSONObject json = new JSONObject(response);
            // code and msg are both required; if either is missing, getInt or getString throws,
            // the catch below logs it and null is returned, even for an otherwise successful
            // reply.
            final int code = json.getInt("code");
            final String message = json.getString("msg");

            if (code != 0) {
                Logger.e("VoteOptionMembersFetcher", "get option data net failed msg: " + message);
                return decoded;
            }

            final JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return decoded;
            }

            // The members sit two levels down, under data.data; a missing level at either depth
            // gives null.
            final JSONObject dataObject = data.optJSONObject("data");
            if (dataObject == null) {
                return decoded;
            }
            decoded = new VoteOptionMemberResult();
            decoded.nextOffset = dataObject.optString("offset_str");
            decoded.totalCount = dataObject.optInt("count");

            final JSONArray membersArray = dataObject.optJSONArray("votes");
            if (membersArray == null) {
                return decoded;
            }
            // The list is sized to the array, but null entries are skipped, so it can end up
            // shorter.
            decoded.members = new ArrayList<>(membersArray.length());
            for(int i = 0; i < membersArray.length(); i++) {
                final JSONObject memJson = membersArray.optJSONObject(i);
                if(null == memJson) {
                    continue;
                }
                final VoteOptionMember member = new VoteOptionMember();
                // Every field is required; if one entry lacks a field, the exception ends the
                // loop, and because decoded already exists, the result is returned with only the
                // members read before that entry.
                member.userId = memJson.getString("user_id");
                member.avatarUrl = memJson.getString("avatar_url");
                member.userName = memJson.getString("user_name");
                // Stored as received; the adapter multiplies it by 1000 to show it as
                // milliseconds.
                member.voteTime = memJson.getLong("vote_time");
                decoded.members.add(member);
            }
        } catch (JSONException e) {
            Logger.warn("VoteOptionMembersFetcher", "parse failed e: ", e);
        }
        return decoded;
    }

    /**
     * 供NetService调用的解析方法
     *
     * @param response 网络接口返回的JSON数据
     * @return 解析后的数据
     */
    private VoteOptionMemberResult parseResponseOrThrow(String response) throws NetService.ParseException {
        // Adapts parseResponse to the NetService.Parser shape; a failed parse reaches NetService
        // as a null result.
        return parseResponse(response);
    }

    /**
     * 实现具体的网络请求操作
     *
     * @param offset 进行遍历偏移量
     * @param sort   是否按投票时间倒序
     * @return 网络接口返回的数据
     */
    public Flowable<VoteOptionMemberResult> fetchMembers(String offset, boolean sort) {
        NetService service = KoinJavaComponent.<NetService>get(NetService.class);
        NetService.Request<VoteOptionMemberResult> request =
                new NetService.Request<>("space/api/docx/poll/option/data");
        request.setMethod(2);
        request.addParam("page_id", pageId);
        request.addParam("block_id", blockId);
        request.addParam("option_id", optionId);
        request.addParam("offset", offset);
        // The sort parameter is sent only for newest-first order; otherwise no sort parameter is
        // added.
        if (sort) {
            request.addParam("sort", "vote_time_desc");
        }
        // A new parser is bound on each call, and the request goes out through NetService as a
        // Flowable.
        return service
                .withParser((NetService.Parser<VoteOptionMemberResult>) response -> parseResponseOrThrow(response))
                .fetch(request);
    }
}
