package com.ss.android.lark.chatsetting.impl.group.share;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class GroupShareView_ViewBinding implements Unbinder {
    private GroupShareView target;

    public GroupShareView_ViewBinding(GroupShareView target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.group_share_title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.group_share_container, "field 'container'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        GroupShareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.container = null;
    }
}
