/*
 * Carries one named link, which fastjson decodes from the name and url keys. It is Serializable so
 * it can travel inside RichSubTitle.
 */
package com.ss.lark.android.passport.biz.feature.change_group.mvp;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class RichLink implements Serializable {

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "url")
    public String url;

    static {
        Covode.recordClassIndex(183821);
    }

}
