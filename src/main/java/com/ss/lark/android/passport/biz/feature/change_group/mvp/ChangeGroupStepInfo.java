/*
 * Holds the data for a group-selection step, which fastjson maps from snake_case JSON keys onto
 * public fields. It extends the shared step-info base and nests a rich subtitle.
 */
package com.ss.lark.android.passport.biz.feature.change_group.mvp;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.passport.infra.entity.BaseStepInfo;
import com.ss.lark.android.passport.biz.entity.UserItemGroup;

import java.util.List;

public class ChangeGroupStepInfo extends BaseStepInfo {

    /**
     * Groups offered for selection. The field stays null if the JSON has no group_list key.
     */
    @JSONField(name = "group_list")
    public List<UserItemGroup> groupList;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "approval_type")
    public String approvalType;
    @JSONField(name = "rich_subtitle")
    public RichSubTitle richSubTitle;
    @JSONField(name = "next_step")
    public String nextStep;
    @JSONField(name = "flow_type")
    public String flowType;
    @JSONField(name = "target_app_id")
    public String targetAppId;

    static {
        Covode.recordClassIndex(183820);
    }

}
