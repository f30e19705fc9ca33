package com.ss.android.lark.chatfold

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.UIHelper

/** The senders of a folded message: avatar, name and count; a tap opens the sender's profile in the chat. */
class FoldFollowAdapter(private val chatId: String, private val context: Context) : RecyclerView.Adapter<FoldFollowAdapter.Holder>() {
    private var follows: List<FoldFollow> = emptyList()

    fun getFollows(): List<FoldFollow> = follows

    fun setFollows(data: List<FoldFollow>) {
        follows = data
    }

    override fun getItemCount(): Int = follows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = UIHelper.dp2px(16f)
        row.setPadding(padding, padding / 2, padding, padding / 2)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val size = UIHelper.dp2px(40f)
        val avatar = ImageView(context)
        avatar.setImageResource(R.drawable.facade_common_avatar_place_holder)
        row.addView(avatar, LinearLayout.LayoutParams(size, size))
        val name = TextView(context)
        name.setPadding(padding / 2, 0, 0, 0)
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val count = TextView(context)
        row.addView(count)
        return Holder(row, avatar, name, count)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val follow = follows[position]
        holder.name.text = follow.name
        holder.count.text = context.getString(R.string.Lark_IM_StackMessage_Count, follow.count)
        val size = UIHelper.dp2px(40f)
        ImageLoader.with(context).load(AvatarImage.Builder.obtain(follow.avatarKey, follow.userId, size, size).build())
            .override(size, size).into(holder.avatar)
        holder.itemView.setOnClickListener {
            ApiUtils.getApi(ICoreApi::class.java)?.startUserProfile(context, follow.userId, Chatter.ChatterType.USER,
                chatId, ContactSource.Builder().build())
        }
    }

    class Holder(view: LinearLayout, val avatar: ImageView, val name: TextView, val count: TextView) : RecyclerView.ViewHolder(view)
}
