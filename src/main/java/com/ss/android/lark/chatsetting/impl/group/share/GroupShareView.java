package com.ss.android.lark.chatsetting.impl.group.share;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** The share page: a title bar that closes it, over the group's link. */
public class GroupShareView {
    public interface ViewCallback {
        FragmentManager getFragmentManager();

        void bindView(GroupShareView view);

        void close();
    }

    private final Context context;
    private final ViewCallback callback;
    CommonTitleBar titleBar;
    ViewGroup container;

    public GroupShareView(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void create() {
        callback.bindView(this);
        titleBar.setTitle(R.string.Lark_Group_ShareGroup_Title);
        titleBar.setLeftClickListener(v -> callback.close());
    }

    public void showLink(Chat chat) {
        FragmentManager manager = callback.getFragmentManager();
        if (manager.findFragmentById(container.getId()) == null) {
            manager.beginTransaction().add(container.getId(), GroupShareLinkFragment.newInstance(chat)).commitNowAllowingStateLoss();
        }
    }

    public void showLinkCopied() {
        UDToast.show(context, context.getString(R.string.Lark_Group_ShareGroup_LinkCopied));
    }

    public void close() {
        callback.close();
    }
}
