package com.ss.android.lark.threadwindow.fragment;

import android.view.View;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler;
import com.ss.android.lark.chat.export.vo.MessageCardVO;
import com.ss.android.lark.chat.export.vo.MessageContent;
import com.ss.android.lark.chat.model.MessageVO;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.keyboard.base.ReEditInfo;
import com.ss.android.lark.threaddetail.view.item.action.ItemAction;
import com.ss.android.lark.threadwindow.state.ThreadWindowState;
import com.ss.android.lark.threadwindow.view.message.ThreadMessageView;
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;
import java.util.List;
import java.util.Map;

/**
 * What the thread window's list fragment asks of its window: the chat, the list's items and
 * their actions, translation, photos and topic state. ThreadWindowView implements it.
 */
public interface ThreadWindowDependency {
    /** Told of the window's changes. */
    interface Listener {
    }

    ThreadWindowState getThreadWindowState();
    Chat getChat();
    ChatChatter getChatChatter();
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
    void loadItemAt(String id, int position);
    void replyToTopic(String id, boolean showKeyboard, boolean flag, int position);
    void sendRichTextMessage(Chat chat, RichText richText, ReEditInfo reEditInfo);
    void releaseRes();
    void addListener(ThreadWindowDependency.Listener listener);
    void onOpenCellTranslateMoreBtnClick(MessageCardVO<MessageContent<?>> messageCardVO, View view, MessageActionHandler messageActionHandler);
    void onSwitchTranslateMenuClick(View view, String id, String language);
    void onTranslateFeedbackClick(String id);
    void onTranslateShowOriginClick(View view, MessageVO<MessageContent<?>> message);
    void onShowTranslatePreview(String id);
    void markThreadsRead(List<String> threadIds, int type);
    void dismissTopic(String id);
    void onItemAction(ItemAction.Event event);
    void bindMessageView(ThreadMessageView messageView, ThreadMessageVO<?> threadMessageVO);
    boolean isItemVisible(int position);
    boolean isTopicParticipant();
    int getTitleBarHeight();
    void onMenuDismissed(View view, String id);
    void onSwitchMode(boolean mention);
    boolean isReplyEnabled();
    boolean isMentionEnabled();
    void scrollToPosition(int position);
    int getItemCount();
    int getItemTotal();
    void showPhotoPreview(View view, List<PhotoItem> list, String id, boolean flag, ActivityTransitionLauncher.LocationInfo locationInfo, int position);
    void subscribeTopic(View view, String id, boolean subscribe, int position, String extra, String source);
    void handleItemChange(int type, String id);
    void handleItemChangeWithFlag(int type, String id, boolean flag);
    void addSticker(Sticker sticker, IGetDataCallback<Boolean> callback);
    void onToggleChanged(boolean enabled);
    void onReadThreads(List<String> threadIds);
    void recallMessagesWithCallback(String id, List<GroupRecallEntity> list, IGetDataCallback<List<GroupRecallEntity>> callback);
    void recallMessages(String id, List<GroupRecallEntity> list);
    boolean hasPendingItems();
    Map<String, String> getOptionMap();
    boolean hasMoreItems();
    boolean isLoading();
    void reEditMessage(Message message);
    float getAnnounceHeight();
    void updateMessageItem(MessageVO messageVO, int position);
    boolean isTopicOpen();
    void onForwardTopic(String id);
    boolean isNotTopicMode();
    boolean isTopicAvailable();
    void showMenuFor(View view, String id);
    void loadItem(String id);
    void removeTopic(String id);
    void openPhoto(PhotoItem photoItem, boolean flag);
    boolean checkItem(int position);
    void updateFlag(int flag);
    void setItemFlag(int position, boolean flag);
    MessageInfo findMessageInfo(String id, int position);
    void reloadData();
    void selectPosition(int position);
    void selectItem(int position);
    void updateItemPosition(String id, int position, int type);
}
