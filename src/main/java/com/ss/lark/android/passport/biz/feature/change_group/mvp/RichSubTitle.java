/*
 * Describes a subtitle as plain text plus lists of bold fragments and links, all decoded by
 * fastjson. The field names keep the JSON's snake_case spelling.
 */
package com.ss.lark.android.passport.biz.feature.change_group.mvp;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.covode.number.Covode;

import java.io.Serializable;
import java.util.List;

public class RichSubTitle implements Serializable {

    @JSONField(name = "plain_string")
    public String plain_string;
    @JSONField(name = "bold_texts")
    public List<String> bold_texts;
    @JSONField(name = "links")
    public List<RichLink> links;

    static {
        Covode.recordClassIndex(183822);
    }

}
