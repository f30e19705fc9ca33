package com.ss.android.lark.threadwindow;

import android.content.Context;
import android.view.View;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.callback.UIGetDataCallback;
import com.norriren.framework.utils.CollectionUtils;
import com.ss.android.lark.appreciablelib.Biz;
import com.ss.android.lark.appreciablelib.Scene;
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO;
import com.ss.android.lark.chat.base.view.vo.message.TranslatableContentVO;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.thread.TopicGroup;
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler;
import com.ss.android.lark.chat.export.vo.MessageCardVO;
import com.ss.android.lark.chat.export.vo.MessageContent;
import com.ss.android.lark.chat.model.MessageVO;
import com.ss.android.lark.chat.utils.ChatImageUtils;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.chatbase.draft.model.MessageDraft;
import com.ss.android.lark.chatwindow.view.photopreview.OperateListenerImpl;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.keyboard.base.ReEditInfo;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.chat.TopicStatistics;
import com.ss.android.lark.threaddetail.view.item.action.ItemAction;
import com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency;
import com.ss.android.lark.threadwindow.state.ThreadWindowState;
import com.ss.android.lark.threadwindow.view.message.ThreadMessageView;
import com.ss.android.lark.widget.photo.preview.PhotoPreview;
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A topic group's window: its title bar and announcement, the reply or mention mode, and the
 * dependency (ThreadWindowDependencyImpl) its topic list works through.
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
    private final ThreadWindowDependency dependency = new ThreadWindowDependencyImpl(this);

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

    /**
     * Implements ThreadWindowDependency for one ThreadWindowView and keeps no state of its own. Each
     * call reads the view's fields (viewDelegate, viewDependency, translateHandler, chat) at that
     * moment, so later reassignments of those fields are picked up.
     */
    static class ThreadWindowDependencyImpl implements ThreadWindowDependency {
        final ThreadWindowView threadWindowView;

        static {
            Covode.recordClassIndex(159083);
        }

        ThreadWindowDependencyImpl(ThreadWindowView threadWindowView) {
            this.threadWindowView = threadWindowView;
        }

        // 6 is the mention bubble, anything else the reply bubble
        private void sendBubbleClickEvent(int type) {
            if (type == ThreadWindowView.MODE_MENTION) {
                Statistics.sendEvent("group_mention_bubble_click");
            } else {
                Statistics.sendEvent("group_reply_bubble_click");
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public ThreadWindowState getThreadWindowState() {
            return threadWindowView.threadWindowState;
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public Chat getChat() {
            return threadWindowView.chat;
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public ChatChatter getChatChatter() {
            return threadWindowView.chatChatter;
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void removeItemAt(String id, int position) {
            threadWindowView.viewDelegate.removeItemAt(id, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void setItemEnabled(String id, String value, boolean enabled) {
            threadWindowView.viewDelegate.setItemEnabled(id, value, enabled);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void sendTextItem(String id, String value, String extra) {
            threadWindowView.viewDelegate.sendTextItem(id, value, extra);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void insertItemWithExtra(String id, String value, int position, String extra, int type) {
            threadWindowView.viewDelegate.insertItemWithExtra(id, value, position, extra, type);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void insertRichItem(String id, String value, RichText richText, int position) {
            threadWindowView.viewDelegate.insertRichItem(id, value, richText, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void insertItem(String id, String value, int position) {
            threadWindowView.viewDelegate.insertItem(id, value, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void removeItem(String id) {
            threadWindowView.viewDelegate.removeItem(id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void refreshItemAt(String id, int position) {
            threadWindowView.viewDelegate.refreshItemAt(id, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void refreshItem(String id) {
            threadWindowView.viewDelegate.refreshItem(id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void refreshData() {
            threadWindowView.viewDelegate.refreshData();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onRefresh() {
            threadWindowView.viewDelegate.onRefresh();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void loadItemAt(String id, int position) {
            threadWindowView.viewDelegate.loadItemAt(id, threadWindowView.chat, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void replyToTopic(String id, boolean showKeyboard, boolean flag, int position) {
            threadWindowView.viewDelegate.replyToTopic(id, threadWindowView.chat, showKeyboard, flag, position);
            // The statistics event is sent after the delegate starts the reply, whatever showKeyboard
            // and flag are.
            TopicStatistics.sendTopicEvent(threadWindowView.chat, "topic_reply", "none", TopicStatistics.buildParams(id));
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void sendRichTextMessage(Chat chat, RichText richText, ReEditInfo reEditInfo) {
            // Nothing is sent from here. The rich text goes to showReEditInput with an empty string
            // and false, so it lands in the re-edit input. The draft callback from reEditMessage
            // arrives through this method.
            threadWindowView.viewDependency.showReEditInput(chat, "", richText, false, reEditInfo);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void releaseRes() {
            // A null viewDelegate skips the release instead of throwing. handleItemChange and
            // handleItemChangeWithFlag use the same guard.
            if (threadWindowView.viewDelegate != null) {
                threadWindowView.viewDelegate.releaseRes();
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void addListener(ThreadWindowDependency.Listener listener) {
            threadWindowView.listeners.add(listener);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onOpenCellTranslateMoreBtnClick(MessageCardVO<MessageContent<?>> messageCardVO, View view, MessageActionHandler messageActionHandler) {
            // Translation actions are ignored while no translate handler is set.
            if (threadWindowView.translateHandler != null) {
                threadWindowView.translateHandler.onOpenCellTranslateMoreBtnClick(messageCardVO, view, messageActionHandler);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onSwitchTranslateMenuClick(View view, String id, String language) {
            if (threadWindowView.translateHandler != null) {
                threadWindowView.translateHandler.onSwitchTranslateMenuClick(view, id, language);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onTranslateFeedbackClick(String id) {
            if (threadWindowView.translateHandler != null) {
                threadWindowView.translateHandler.onTranslateFeedbackClick(id);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onTranslateShowOriginClick(View view, MessageVO<MessageContent<?>> message) {
            // Only ThreadMessageVO carries a list position; any other message reports position 0.
            int position = 0;
            if (message instanceof ThreadMessageVO) {
                position = ((ThreadMessageVO) message).getPosition();
            }
            // Content that is not TranslatableContentVO carries no translate info, so the click does
            // nothing.
            if (threadWindowView.translateHandler != null && message.getContent() instanceof TranslatableContentVO) {
                threadWindowView.translateHandler.onTranslateShowOriginClick(view,
                        ((TranslatableContentVO) message.getContent()).getTranslateInfo(), message.getId(), position);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onShowTranslatePreview(String id) {
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void markThreadsRead(List<String> threadIds, int type) {
            threadWindowView.viewDelegate.markThreadsRead(threadIds, type);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void dismissTopic(String id) {
            threadWindowView.viewDependency.dismissTopic(id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onItemAction(ItemAction.Event event) {
            // Only the payload's key and value reach the delegate; the event object itself is not
            // passed on.
            ItemAction.Payload payload = event.getPayload();
            threadWindowView.viewDelegate.handleItemAction(payload.key, payload.value);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void bindMessageView(ThreadMessageView messageView, ThreadMessageVO<?> threadMessageVO) {
            threadWindowView.viewDelegate.bindMessageView(messageView, threadMessageVO);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isItemVisible(int position) {
            return threadWindowView.viewDelegate.isItemVisible(position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isTopicParticipant() {
            // False whenever the topic group or its user setting is missing. Only the PARTICIPANT role
            // counts.
            return threadWindowView.topicGroup != null && threadWindowView.topicGroup.getUserSetting() != null && threadWindowView.topicGroup.getUserSetting().getTopicGroupRole() == TopicGroup.TopicGroupRole.PARTICIPANT;
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public int getTitleBarHeight() {
            // getMeasuredHeight stays 0 until the title bar has been measured, so a call before layout
            // gets 0.
            return threadWindowView.mTitleBar.getMeasuredHeight();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onMenuDismissed(View view, String id) {
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onSwitchMode(boolean mention) {
            // Mention maps to 6 and reply to 8. The same code goes to the bubble statistics and to
            // switchMode, and the event is sent before the switch. sendBubbleClickEvent counts any
            // code other than 6 as a reply click.
            int type = mention ? ThreadWindowView.MODE_MENTION : ThreadWindowView.MODE_REPLY;
            sendBubbleClickEvent(type);
            threadWindowView.switchMode(type);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isReplyEnabled() {
            // Reply and mention both use canReply(), so they are always enabled or disabled together.
            return threadWindowView.canReply();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isMentionEnabled() {
            return threadWindowView.canReply();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void scrollToPosition(int position) {
            threadWindowView.viewDelegate.scrollToPosition(position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public int getItemCount() {
            return threadWindowView.viewDelegate.getItemCount();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public int getItemTotal() {
            return threadWindowView.viewDelegate.getItemTotal();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void showPhotoPreview(View view, List<PhotoItem> list, String id, boolean flag, ActivityTransitionLauncher.LocationInfo locationInfo, int position) {
            // Image translation is offered only outside secret chats and only while the feature gate
            // is on.
            boolean translateEnabled = !threadWindowView.chat.isSecret() && FeatureGatingModule.getFeatureGatingService().isEnable("translate.message.image.viewer.enable");
            // Every non-null item is set to load the original image before the preview opens. Null
            // entries are skipped, not removed.
            for (PhotoItem photoItem : list) {
                if (photoItem != null) {
                    photoItem.getPhotoState().setLoadOrigin(true);
                }
            }
            boolean imageActionEnabled = ChatImageUtils.Companion.isImageActionEnabled(threadWindowView.chat);
            // The preview always opens at index 0, whatever position is passed; position only feeds
            // the appreciable tracking under Messenger and Thread. Delete is off, and save is blocked
            // in secret chats.
            PhotoPreview.from(list, 0, view).locationInfo(locationInfo).requestCode(7414).enableSave(!threadWindowView.chat.isSecret()).showIndex(true).enableDelete(false).enableImageAction(imageActionEnabled).enableMore(true).enableTranslate(translateEnabled).appreciable(Biz.Messenger, Scene.Thread, position).operateListener(new OperateListenerImpl(threadWindowView.chat)).start(threadWindowView.context);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void subscribeTopic(View view, String id, boolean subscribe, int position, String extra, String source) {
            threadWindowView.viewDelegate.subscribeTopic(view, id, subscribe, position);
            // The event name is topic_subscribe whether subscribe is true or false. It is sent after
            // the delegate call and carries only the id.
            TopicStatistics.sendTopicEvent(threadWindowView.chat, "topic_subscribe", "none", TopicStatistics.buildParams(id));
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void handleItemChange(int type, String id) {
            if (threadWindowView.viewDelegate != null) {
                threadWindowView.viewDelegate.handleItemChange(type, id);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void handleItemChangeWithFlag(int type, String id, boolean flag) {
            if (threadWindowView.viewDelegate != null) {
                threadWindowView.viewDelegate.handleItemChangeWithFlag(type, id, flag);
            }
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void addSticker(Sticker sticker, IGetDataCallback<Boolean> callback) {
            threadWindowView.viewDelegate.addSticker(sticker, callback);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onToggleChanged(boolean enabled) {
            // The toggle is updated before the layout refresh so the refreshed layout sees the new
            // value.
            threadWindowView.updateToggle(enabled);
            threadWindowView.refreshLayout();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onReadThreads(List<String> threadIds) {
            ComponentLogger.logLocation("modules/biz/im/chat/", "ThreadWindowView$2", "660");
            // A null or empty list logs size 0 instead of throwing. The list is still passed on
            // unchanged, even when null.
            Log.i("ThreadWindowView", "onReadThread, threadIdSize:" + (CollectionUtils.isEmpty(threadIds) ? 0 : threadIds.size()) + ", chat:" + threadWindowView.chat);
            threadWindowView.viewDelegate.onReadThreads(threadIds);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void recallMessagesWithCallback(String id, List<GroupRecallEntity> list, IGetDataCallback<List<GroupRecallEntity>> callback) {
            threadWindowView.viewDelegate.recallMessagesWithCallback(id, list, callback);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void recallMessages(String id, List<GroupRecallEntity> list) {
            threadWindowView.viewDelegate.recallMessages(id, list);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean hasPendingItems() {
            return threadWindowView.viewDelegate.hasPendingItems();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public Map<String, String> getOptionMap() {
            // Without a translate handler this returns an empty immutable map rather than null.
            return threadWindowView.translateHandler != null ? threadWindowView.translateHandler.getOptionMap() : Collections.emptyMap();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean hasMoreItems() {
            return threadWindowView.viewDelegate.hasMoreItems();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isLoading() {
            return threadWindowView.viewDelegate.isLoading();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void reEditMessage(Message message) {
            // Starts an asynchronous load of the draft named by the message's edit info, so
            // getEditInfo() must not be null. The callback reopens the draft in the re-edit input,
            // using the message's create time.
            threadWindowView.viewDelegate.loadDraft(message.getEditInfo().getEditDraftId(), new ReEditDraftCallback(this, message));
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public float getAnnounceHeight() {
            // Same rule as the title bar: 0 before the announce container is measured. The int height
            // is widened to float.
            return threadWindowView.mFlTitleAnnounce.getMeasuredHeight();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void updateMessageItem(MessageVO messageVO, int position) {
            threadWindowView.viewDelegate.updateMessageItem(messageVO, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isTopicOpen() {
            return threadWindowView.viewDelegate.isTopicOpen();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void onForwardTopic(String id) {
            // Records the topic_forward event only; no forwarding work happens here.
            TopicStatistics.sendTopicEvent(threadWindowView.chat, "topic_forward", "public_multi_select_share_view", TopicStatistics.buildParams(id));
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isNotTopicMode() {
            return !threadWindowView.isTopicMode();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean isTopicAvailable() {
            return threadWindowView.viewDelegate.isTopicAvailable();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void showMenuFor(View view, String id) {
            threadWindowView.viewDelegate.showMenuFor(threadWindowView.context, view, id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void loadItem(String id) {
            threadWindowView.viewDelegate.loadItem(id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void removeTopic(String id) {
            threadWindowView.viewDelegate.removeTopic(id);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void openPhoto(PhotoItem photoItem, boolean flag) {
            // The photo opens with the chat id from viewDependency. The PhotoDelegate
            // supplies the source text and reports itself enabled.
            PhotoUtils.openPhoto(threadWindowView.context, photoItem, threadWindowView.viewDependency.getChatId(), true, true, new PhotoDelegate(this));
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public boolean checkItem(int position) {
            return threadWindowView.viewDelegate.checkItem(position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void updateFlag(int flag) {
            threadWindowView.viewDelegate.updateFlag(flag);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void setItemFlag(int position, boolean flag) {
            threadWindowView.viewDelegate.setItemFlag(position, flag);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public MessageInfo findMessageInfo(String id, int position) {
            return threadWindowView.viewDelegate.findMessageInfo(id, position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void reloadData() {
            threadWindowView.viewDelegate.reloadData();
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void selectPosition(int position) {
            threadWindowView.viewDelegate.selectPosition(position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void selectItem(int position) {
            threadWindowView.viewDelegate.selectItem(position);
        }

        @Override // com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency
        public void updateItemPosition(String id, int position, int type) {
            threadWindowView.viewDelegate.updateItemPosition(id, position, threadWindowView.chat, type);
        }

        /**
         * Delegate handed to PhotoUtils.openPhoto. It reads the source text from the view delegate on
         * every call, and isEnabled always returns true.
         */
        static class PhotoDelegate implements PhotoUtils.Delegate {
            final ThreadWindowDependencyImpl threadWindowDependency;

            static {
                Covode.recordClassIndex(159084);
            }

            PhotoDelegate(ThreadWindowDependencyImpl threadWindowDependency) {
                this.threadWindowDependency = threadWindowDependency;
            }

            @Override // com.ss.android.lark.chat.utils.PhotoUtils.Delegate
            public String getSourceText() {
                return threadWindowDependency.threadWindowView.viewDelegate.getSourceText();
            }

            @Override // com.ss.android.lark.chat.utils.PhotoUtils.Delegate
            public boolean isEnabled() {
                return true;
            }
        }

        /**
         * Callback for the draft load started by reEditMessage. A loaded draft is reopened in the re-edit
         * input. An error is dropped with no feedback.
         */
        static class ReEditDraftCallback extends UIGetDataCallback<MessageDraft> {
            final ThreadWindowDependencyImpl threadWindowDependency;
            final Message message;

            static {
                Covode.recordClassIndex(159085);
            }

            ReEditDraftCallback(ThreadWindowDependencyImpl threadWindowDependency, Message message) {
                this.threadWindowDependency = threadWindowDependency;
                this.message = message;
            }

            public void handleReEdit(MessageDraft draft) {
                // The edit id comes from the draft, while the timestamp is the original message's creation
                // time.
                ReEditInfo reEditInfo = new ReEditInfo(draft.editId, this.message.getCreateTime(), false);
                ThreadWindowDependencyImpl dependency = this.threadWindowDependency;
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
    }
}
