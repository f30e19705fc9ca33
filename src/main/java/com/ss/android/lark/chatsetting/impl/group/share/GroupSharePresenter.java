package com.ss.android.lark.chatsetting.impl.group.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.pb.im.ChatShareLink;

/** Shows the group's link and answers the actions its pages hand up. */
public class GroupSharePresenter {
    public static final String ACTION_COPY_LINK = "copy_link";
    public static final String ACTION_CLOSE = "close";

    /** Runs an action named by a child page; an unknown name does nothing. */
    public class ActionHandler {
        public void handleAction(String actionName) {
            if (ACTION_COPY_LINK.equals(actionName)) {
                copyLink();
            } else if (ACTION_CLOSE.equals(actionName)) {
                view.close();
            }
        }
    }

    private final GroupShareModel model;
    private final GroupShareView view;
    private final ActionHandler actionHandler = new ActionHandler();
    private Context context;

    public GroupSharePresenter(GroupShareModel model, GroupShareView view) {
        this.model = model;
        this.view = view;
    }

    public void create() {
        view.create();
        context = view.titleBar.getContext();
        view.showLink(model.getChat());
    }

    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    private void copyLink() {
        ChatShareLink link = model.loadShareLink();
        if (link == null || link.url == null || context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("group_share_link", link.url));
        view.showLinkCopied();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        context = null;
    }
}
