package com.ss.android.lark.threadwindow;

import android.content.Context;
import android.view.View;

import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.thread.TopicGroup;
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler;
import com.ss.android.lark.chat.export.vo.MessageCardVO;
import com.ss.android.lark.chat.export.vo.MessageContent;
import com.ss.android.lark.chat.model.MessageVO;
import com.ss.android.lark.chatbase.draft.model.MessageDraft;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.keyboard.base.ReEditInfo;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency;
import com.ss.android.lark.threadwindow.state.ThreadWindowState;
import com.ss.android.lark.threadwindow.view.message.ThreadMessageView;
import com.ss.android.lark.widget.richtext.RichText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A topic group's window: its title bar and announcement, the reply or mention mode, and the
 * dependency (ThreadWindowView$12) its topic list works through.
 */
public class ThreadWindowView {
    /** The topic list's model and view. */
    public interface ViewDelegate {
        void removeItemAt(String id, int position);
        void setItemEnabled(String id, String value, boolean enabled);
        void sendTextItem(String id, String value, String extra);
        void insertItemWithExtra(String id, String value, int position, String extra, int type);
        void insertRichItem(String id, String value, RichText richText, int position);
        void insertItem(String id, String value, int position);
        void removeItem(String id);
        void refreshItemAt(String id, int position);
        void refreshItem(String id);
        void refreshData();
        void onRefresh();
        void loadItemAt(String id, Chat chat, int position);
        void replyToTopic(String id, Chat chat, boolean showKeyboard, boolean flag, int position);
        void releaseRes();
        void markThreadsRead(List<String> threadIds, int type);
        void handleItemAction(String key, String value);
        void bindMessageView(ThreadMessageView messageView, ThreadMessageVO<?> threadMessageVO);
        boolean isItemVisible(int position);
        void scrollToPosition(int position);
        int getItemCount();
        int getItemTotal();
        void subscribeTopic(View view, String id, boolean subscribe, int position);
        void handleItemChange(int type, String id);
        void handleItemChangeWithFlag(int type, String id, boolean flag);
        void addSticker(Sticker sticker, IGetDataCallback<Boolean> callback);
        void onReadThreads(List<String> threadIds);
        void recallMessagesWithCallback(String id, List<GroupRecallEntity> list, IGetDataCallback<List<GroupRecallEntity>> callback);
        void recallMessages(String id, List<GroupRecallEntity> list);
        boolean hasPendingItems();
        boolean hasMoreItems();
        boolean isLoading();
        void loadDraft(String draftId, IGetDataCallback<MessageDraft> callback);
        void updateMessageItem(MessageVO messageVO, int position);
        boolean isTopicOpen();
        boolean isTopicAvailable();
        void showMenuFor(Context context, View view, String id);
        void loadItem(String id);
        void removeTopic(String id);
        boolean checkItem(int position);
        void updateFlag(int flag);
        void setItemFlag(int position, boolean flag);
        MessageInfo findMessageInfo(String id, int position);
        void reloadData();
        void selectPosition(int position);
        void selectItem(int position);
        void updateItemPosition(String id, int position, Chat chat, int type);
        String getSourceText();
    }

    /** The page hosting the window. */
    public interface ViewDependency {
        void showReEditInput(Chat chat, String text, RichText richText, boolean send, ReEditInfo reEditInfo);
        void dismissTopic(String id);
        String getChatId();
    }

    /** Translation of the window's messages. */
    public interface TranslateHandler {
        void onOpenCellTranslateMoreBtnClick(MessageCardVO<MessageContent<?>> messageCardVO, View view, MessageActionHandler messageActionHandler);
        void onSwitchTranslateMenuClick(View view, String id, String language);
        void onTranslateFeedbackClick(String id);
        void onTranslateShowOriginClick(View view, Serializable translateInfo, String id, int position);
        Map<String, String> getOptionMap();
    }

    /** The list's input modes: mention (6) and reply (8). */
    public static final int MODE_MENTION = 6;
    public static final int MODE_REPLY = 8;

    final Context context;
    final ThreadWindowState threadWindowState = new ThreadWindowState();
    final List<ThreadWindowDependency.Listener> listeners = new ArrayList<>();
    final ViewDependency viewDependency;
    Chat chat;
    ChatChatter chatChatter;
    TopicGroup topicGroup;
    ViewDelegate viewDelegate;
    TranslateHandler translateHandler;
    View mTitleBar;
    View mFlTitleAnnounce;
    private int mode = MODE_REPLY;
    private boolean announceShown = true;
    private final ThreadWindowDependency dependency = new ThreadWindowView$12(this);

    public ThreadWindowView(Context context, Chat chat, ViewDependency viewDependency) {
        this.context = context;
        this.chat = chat;
        this.viewDependency = viewDependency;
    }

    public void initView(View root) {
        mTitleBar = root.findViewById(R.id.thread_window_title_bar);
        mFlTitleAnnounce = root.findViewById(R.id.thread_window_announce);
    }

    public ThreadWindowDependency getDependency() {
        return dependency;
    }

    void switchMode(int mode) {
        this.mode = mode;
    }

    /** A frozen chat takes no replies. */
    boolean canReply() {
        return chat != null && !chat.isFrozen();
    }

    boolean isTopicMode() {
        return chat != null && chat.getChatMode() == Chat.ChatMode.THREAD;
    }

    /** The toggle shows or hides the announcement under the title bar. */
    void updateToggle(boolean enabled) {
        announceShown = enabled;
    }

    void refreshLayout() {
        if (mFlTitleAnnounce != null) {
            mFlTitleAnnounce.setVisibility(announceShown ? View.VISIBLE : View.GONE);
        }
    }
}
