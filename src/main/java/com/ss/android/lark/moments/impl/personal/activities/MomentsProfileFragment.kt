package com.ss.android.lark.moments.impl.personal.activities

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.moments.v1.GetUserPostsRequest
import com.bytedance.lark.pb.moments.v1.GetUserPostsResponse
import com.bytedance.lark.pb.moments.v1.MomentsPost
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.utils.UIHelper

/** A user's Moments posts (or their anonymous nickname's), newest first, from the client core. */
class MomentsProfileFragment : BaseFragment() {
    private val posts = mutableListOf<MomentsPost>()
    private lateinit var list: RecyclerView
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.moments_profile_posts, container, false).also {
            list = it.findViewById(R.id.moments_posts_list)
            empty = it.findViewById(R.id.moments_posts_empty)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = PostAdapter()
        val request = GetUserPostsRequest.Builder().user_id(arguments?.getString(KEY_UID))
            .is_nickname(arguments?.getBoolean(KEY_NICKNAME) == true)
        SdkSender.sendPassThroughRequest(Command.GET_MOMENTS_USER_POSTS, request, object : UIGetDataCallback<GetUserPostsResponse>() {
            override fun onSuccessed(data: GetUserPostsResponse?) {
                if (view == null) return
                posts.clear()
                posts.addAll(data?.posts.orEmpty().sortedByDescending { it.create_time ?: 0L })
                list.adapter?.notifyDataSetChanged()
                empty.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onErrored(err: ErrorResult?) {
                if (view == null) return
                empty.visibility = View.VISIBLE
            }
        }) { bytes -> GetUserPostsResponse.ADAPTER.decode(bytes) }
    }

    private inner class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = posts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            val padding = UIHelper.dp2px(16f)
            text.setPadding(padding, padding / 2, padding, padding / 2)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val post = posts[position]
            (holder.itemView as TextView).text = DateFormat.format("yyyy-MM-dd HH:mm", post.create_time ?: 0L).toString() +
                "\n" + post.content.orEmpty()
        }
    }

    companion object {
        private const val KEY_UID = "user_id"
        private const val KEY_NICKNAME = "is_nickname"

        @JvmStatic
        fun newInstance(uid: String, isNickname: Boolean): MomentsProfileFragment = MomentsProfileFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_UID, uid)
                putBoolean(KEY_NICKNAME, isNickname)
            }
        }
    }
}
