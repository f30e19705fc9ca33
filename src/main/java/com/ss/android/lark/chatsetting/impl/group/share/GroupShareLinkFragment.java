package com.ss.android.lark.chatsetting.impl.group.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatsetting.impl.group.ShareTimeEvent;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.ChatShareLink;
import com.ss.android.lark.ui.FragmentResultListener;

import java.text.DateFormat;
import java.util.Date;

/** The group's share link with its expiry, kept current while another device edits it. */
public class GroupShareLinkFragment extends BaseFragment {
    private Chat chat;
    private TextView validView;

    public static GroupShareLinkFragment newInstance(Chat chat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_chat", chat);
        GroupShareLinkFragment fragment = new GroupShareLinkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupShareLinkFragment_Subscriber.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_share_link, container, false);
        GroupShareModel model = new GroupShareModel(requireArguments());
        chat = model.getChat();
        ChatShareLink link = model.loadShareLink();
        validView = root.findViewById(R.id.group_share_link_valid);
        ((TextView) root.findViewById(R.id.group_share_link)).setText(link == null ? null : link.url);
        showExpireTime(link == null ? 0 : GroupShareModel.expireTime(link));
        root.findViewById(R.id.group_share_link_copy).setOnClickListener(v -> {
            Fragment parent = getParentFragment();
            if (parent instanceof FragmentResultListener) {
                Bundle action = new Bundle();
                action.putString("actionName", GroupSharePresenter.ACTION_COPY_LINK);
                ((FragmentResultListener) parent).onFragmentResult("group_share", action);
            }
        });
        return root;
    }

    /** Only an event for this fragment's group changes what it shows. */
    public void onDesktopEditShareTime(ShareTimeEvent event) {
        if (validView != null && chat != null && chat.getId() != null && chat.getId().equals(event.getChatId())) {
            showExpireTime(event.getExpireTime());
        }
    }

    private void showExpireTime(long expireTime) {
        validView.setText(expireTime == 0 ? getString(R.string.Lark_Group_ShareGroup_LinkNeverExpires)
                : getString(R.string.Lark_Group_ShareGroup_LinkValidUntil,
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(expireTime * 1000))));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
