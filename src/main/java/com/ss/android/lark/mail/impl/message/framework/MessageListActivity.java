package com.ss.android.lark.mail.impl.message.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.lark.pb.email.client.v1.MailMessageInfo;
import com.bytedance.lark.pb.email.client.v1.MailThreadInfo;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.MessageListIntenInfo;
import com.ss.android.lark.mail.impl.service.MailThreadService;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;
import com.ss.android.lark.utils.UIHelper;

import java.util.List;

/**
 * A mail thread: its subject, then each mail with its sender. The intent names the thread
 * (KEY_INTENT_INFO), or gives a list of threads and the one to show (KEY_INTENT_INFO_LIST,
 * KEY_MATCH_POSITION), as search results do.
 */
public class MessageListActivity extends BaseMailFragmentActivity {
    public static final String KEY_INTENT_INFO = "message_list_intent_info";
    public static final String KEY_INTENT_INFO_LIST = "message_list_intent_info_list";
    public static final String KEY_MATCH_POSITION = "message_list_match_position";

    protected MessageListIntenInfo mMessageListIntenInfo;

    /** The page's root; subclasses give their own layout's. */
    protected RelativeLayout inflateContainer() {
        return new RelativeLayout(this);
    }

    @Override
    public String getPageName() {
        return "message_list";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMessageListIntenInfo = (MessageListIntenInfo) intent.getSerializableExtra(KEY_INTENT_INFO);
        List<MessageListIntenInfo> infos = (List<MessageListIntenInfo>) intent.getSerializableExtra(KEY_INTENT_INFO_LIST);
        int position = intent.getIntExtra(KEY_MATCH_POSITION, 0);
        if (mMessageListIntenInfo == null && infos != null && position >= 0 && position < infos.size()) {
            mMessageListIntenInfo = infos.get(position);
        }
        RelativeLayout container = inflateContainer();
        setContentView(container);
        LinearLayout thread = new LinearLayout(this);
        thread.setOrientation(LinearLayout.VERTICAL);
        thread.setId(R.id.mail_message_list);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(thread);
        container.addView(scroll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        MailThreadInfo info = mMessageListIntenInfo == null ? null : MailThreadService.getThread(mMessageListIntenInfo.getThreadId());
        if (info == null) {
            thread.addView(line(this, UIHelper.getString(R.string.Mail_Thread_Deleted_Text), 16));
            return;
        }
        thread.addView(line(this, info.subject, 20));
        for (MailMessageInfo message : info.messages) {
            thread.addView(line(this, message.from, 14));
            thread.addView(line(this, message.body, 16));
        }
    }

    private static TextView line(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        int padding = UIHelper.dp2px(12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(sizeSp);
        view.setText(text);
        return view;
    }
}
