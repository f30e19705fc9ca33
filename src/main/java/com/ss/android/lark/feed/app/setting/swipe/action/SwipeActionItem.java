package com.ss.android.lark.feed.app.setting.swipe.action;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting.FeedSlideActionType;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.LarkContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One swipe action as the settings show it: its icon, colour, name and title. Each type has its
 * own class, so two lists of actions can be compared by their items' classes.
 */
public abstract class SwipeActionItem {
    private final FeedSlideActionType type;
    private final int iconRes;
    private final int textRes;
    private final int colorRes;
    private final Map<Integer, Object> extras = new HashMap<>();

    SwipeActionItem(FeedSlideActionType type, int iconRes, int textRes, int colorRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.colorRes = colorRes;
    }

    public FeedSlideActionType getType() {
        return type;
    }

    public FeedSlideActionType getActionType() {
        return type;
    }

    public Drawable getIcon() {
        return ContextCompat.getDrawable(LarkContext.getApplication(), iconRes);
    }

    public int getBackgroundColor() {
        return ContextCompat.getColor(LarkContext.getApplication(), colorRes);
    }

    /** The name's string resource. */
    public int getText() {
        return textRes;
    }

    /** The name shown in the swipe cell. */
    public String getName() {
        return LarkContext.getApplication().getString(textRes);
    }

    /** The name in the summary of a side's actions. */
    public String getTitle() {
        return getName();
    }

    public void setExtra(int key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(int key) {
        return extras.get(key);
    }

    /** The items of the given actions, in order; none for null. */
    public static List<SwipeActionItem> fromSlideActions(List<FeedSlideActionType> types) {
        return types == null ? new ArrayList<>() : fromTypes(types);
    }

    public static List<SwipeActionItem> fromTypes(List<FeedSlideActionType> types) {
        List<SwipeActionItem> items = new ArrayList<>();
        for (FeedSlideActionType type : types) {
            items.add(of(type));
        }
        return items;
    }

    private static SwipeActionItem of(FeedSlideActionType type) {
        switch (type) {
            case FLAG: return new Flag();
            case SHORTCUT: return new Shortcut();
            case MARK_OR_CLEAR_UNREAD: return new MarkUnread();
            case FEED_GROUP: return new FeedGroup();
            case MUTE: return new Mute();
            default: return new Done();
        }
    }

    static final class Flag extends SwipeActionItem {
        Flag() {
            super(FeedSlideActionType.FLAG, R.drawable.feed_swipe_icon_flag, R.string.Lark_ChatSwipeActions_Flag, R.color.feed_swipe_flag);
        }
    }

    static final class Shortcut extends SwipeActionItem {
        Shortcut() {
            super(FeedSlideActionType.SHORTCUT, R.drawable.feed_swipe_icon_pin, R.string.Lark_ChatSwipeActions_Pin, R.color.feed_swipe_pin);
        }
    }

    static final class MarkUnread extends SwipeActionItem {
        MarkUnread() {
            super(FeedSlideActionType.MARK_OR_CLEAR_UNREAD, R.drawable.feed_swipe_icon_unread, R.string.Lark_ChatSwipeActions_MarkUnread, R.color.feed_swipe_unread);
        }
    }

    static final class FeedGroup extends SwipeActionItem {
        FeedGroup() {
            super(FeedSlideActionType.FEED_GROUP, R.drawable.feed_swipe_icon_label, R.string.Lark_ChatSwipeActions_Label, R.color.feed_swipe_label);
        }
    }

    static final class Mute extends SwipeActionItem {
        Mute() {
            super(FeedSlideActionType.MUTE, R.drawable.feed_swipe_icon_mute, R.string.Lark_ChatSwipeActions_Mute, R.color.feed_swipe_mute);
        }
    }

    static final class Done extends SwipeActionItem {
        Done() {
            super(FeedSlideActionType.DONE, R.drawable.feed_swipe_icon_done, R.string.Lark_ChatSwipeActions_Done, R.color.feed_swipe_done);
        }
    }
}
