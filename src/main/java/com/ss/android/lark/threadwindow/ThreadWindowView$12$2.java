package com.ss.android.lark.threadwindow;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatbase.draft.model.MessageDraft;
import com.ss.android.lark.keyboard.base.ReEditInfo;

/**
 * Callback for the draft load started by reEditMessage. A loaded draft is reopened in the re-edit
 * input. An error is dropped with no feedback.
 */
class ThreadWindowView$12$2 extends UIGetDataCallback<MessageDraft> {
    final ThreadWindowView$12 threadWindowDependency;
    final Message message;

    static {
        Covode.recordClassIndex(159085);
    }

    ThreadWindowView$12$2(ThreadWindowView$12 threadWindowDependency, Message message) {
        this.threadWindowDependency = threadWindowDependency;
        this.message = message;
    }

    public void handleReEdit(MessageDraft draft) {
        // The edit id comes from the draft, while the timestamp is the original message's creation
        // time.
        ReEditInfo reEditInfo = new ReEditInfo(draft.editId, this.message.getCreateTime(), false);
        ThreadWindowView$12 dependency = this.threadWindowDependency;
        dependency.sendRichTextMessage(dependency.threadWindowView.chat, draft.content, reEditInfo);
    }

    @Override
    public void onErrored(ErrorResult errorResult) {
    }

    @Override
    public void onSuccessed(MessageDraft draft) {
        handleReEdit(draft);
    }
}
