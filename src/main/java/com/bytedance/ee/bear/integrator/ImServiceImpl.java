package com.bytedance.ee.bear.integrator;

import com.bytedance.ee.bear.contract.ImService;
import com.ss.android.lark.thirdshare.lark.export.platform.ChatShareApi;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.lark.utils.LarkContext;

/** Shares to the app's own chats, picked in the app's chat picker (its own task, from the app). */
public class ImServiceImpl implements ImService {
    @Override
    public void shareToIm(String title, String content, boolean inNewTask) {
        ApiUtils.getApi(ChatShareApi.class).shareLarkChatText(LarkContext.getApplication(), title, content, 0);
    }
}
