/*
 * Shows one RecyclerView row per voter of a poll option, reading from whatever VoteMemberPage was
 * last passed to setMemberPage. Each bind loads the avatar with Glide, sets the name and a
 * formatted vote time, and wires avatar taps to an optional OnProfileClickListener by user id. The
 * row count comes straight from the page's members list, so any page passed in must carry a
 * non-null list.
 */
package com.bytedance.ee.bear.doc.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.LocaleProvider;
import com.bytedance.ee.bear.facade.common.widget.CustomTitleView;
import com.bytedance.ee.bear.facade.common.widget.RoundImageView;
import com.bytedance.ee.util.context.ContextUtils;
import com.bytedance.ee.util.glide.BearGlideUrl;
import com.bytedance.ee.util.time.TimeFormatter;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;

import org.koin.java.KoinJavaComponent;

/**
 * Disc: 成员详情列表的Adapter
 */
public class VoteOptionMemberAdapter extends RecyclerView.Adapter<VoteOptionMemberAdapter.VoteMemberViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * 存放用户详情列表
     */
    private VoteMemberPage memberPage = new VoteMemberPage();
    /**
     * 当前用户ID
     */
    private String currentUserId;

    static class VoteMemberViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        CustomTitleView name;
        TextView time;

        /**
         * 查找出对应视图
         *
         * @param itemView 对应的父View
         */
        VoteMemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.vote_member_avatar);
            name = itemView.findViewById(R.id.vote_member_name);
            time = itemView.findViewById(R.id.vote_time);
        }
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VoteOptionMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // The LocaleProvider is resolved once through Koin when the adapter is built.
        final LocaleProvider provider = KoinJavaComponent.<LocaleProvider>get(LocaleProvider.class);
        currentUserId = provider.getCurrentUserId();
    }

    /**
     * 资料显示回调
     */
    public interface OnProfileClickListener {
        /**
         * 用户资料显示转发
         *
         * @param userId 当前显示资料的用户ID
         */
        void gotoProfile(String userId);
    }

    /**
     * 资料显示回调
     */
    private OnProfileClickListener listener;

    /**
     * 头像点击，跳转Profile
     *
     * @param member 当前用户的数据
     * @param view   被点击的View
     */
    private void onMemberClicked(VoteOptionMembersFetcher.VoteOptionMember member, View view) {
        // With no listener set, an avatar tap is silently ignored.
        if(null != listener){
            listener.gotoProfile(member.userId);
        }
    }

    @Override
    public VoteMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The start time is taken before inflating so LancetHook can record how long this layout
        // took to inflate.
        long start = System.currentTimeMillis();
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View item = inflater.inflate(R.layout.item_vote_option_member, parent, false);
        LancetHook.recordInflate(start, R.layout.item_vote_option_member, item, inflater);
        return new VoteMemberViewHolder(item);
    }

    public void setOnProfileClickListener(OnProfileClickListener listener) {
        this.listener = listener;
    }


    public void bindMember(VoteMemberViewHolder holder, int position) {
        final VoteOptionMembersFetcher.VoteOptionMember member = memberPage.members.get(position);
        // Glide is only called while the context is still alive; otherwise the avatar view is left
        // showing whatever it held before.
        if (ContextUtils.isAlive(context)) {
            Glide.with(context)
                    .load(new BearGlideUrl(member.avatarUrl))
                    .placeholder(R.drawable.facade_common_avatar_place_holder)
                    .into(holder.avatar);
        }
        // The click listener is set again on every bind so that a recycled holder opens the
        // profile of the member now shown, not the one it showed before.
        holder.avatar.setOnClickListener(v -> onMemberClicked(member, v));
        holder.name.setTitle(member.userName);
        // voteTime is multiplied by 1000 to get milliseconds, for example 1,000 becomes 1,000,000,
        // and the long arithmetic keeps large values from overflowing.
        holder.time.setText(TimeFormatter.formatTime(context, member.voteTime * 1000));
    }

    /**
     * 刷新成员详情列表
     *
     * @param memberPage 成员详情列表
     */
    public void setMemberPage(VoteMemberPage memberPage) {
        // The whole page is replaced and every row is redrawn, so each newly loaded page rebinds
        // all visible rows.
        this.memberPage = memberPage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return memberPage.members.size();
    }

    @Override
    public void onBindViewHolder(VoteMemberViewHolder holder, int position) {
        bindMember(holder, position);
    }
}
