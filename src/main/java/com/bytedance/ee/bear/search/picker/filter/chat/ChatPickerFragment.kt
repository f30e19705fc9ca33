package com.bytedance.ee.bear.search.picker.filter.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.net.RequestFactory
import com.bytedance.ee.bear.facade.common.BaseFragment2
import com.bytedance.ee.bear.search.picker.filter.holder.FilterTypeViewHolder
import com.bytedance.ee.bear.thread.BearThreads
import com.bytedance.ee.bear.widgets.BaseTitleBar
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.IActionTitlebar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import java.io.Serializable

/**
 * Picks the chats a docs search is narrowed to: the chats the docs server lists, with those
 * already chosen checked. "Done" hands the chosen chat ids back as EXTRA_SELECTED_CHAT.
 */
class ChatPickerFragment : BaseFragment2() {
    private class Chat(val id: String, val name: String)

    private val chats = ArrayList<Chat>()
    private val selected = LinkedHashSet<String>()
    private val disposables = CompositeDisposable()
    private val adapter = object : RecyclerView.Adapter<FilterTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FilterTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_filter_type_item, parent, false))

        override fun onBindViewHolder(holder: FilterTypeViewHolder, position: Int) {
            val chat = chats[position]
            holder.typeText.text = chat.name
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = chat.id in selected
            holder.checkBox.setOnCheckedChangeListener { _, checked -> if (checked) selected.add(chat.id) else selected.remove(chat.id) }
            holder.itemView.setOnClickListener { holder.checkBox.toggle() }
        }

        override fun getItemCount() = chats.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireArguments().getSerializable(ARG_SELECTED) as? Collection<*>)?.forEach { selected.add(it.toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.search_chat_picker_fragment, container, false)
        val titleBar = view.findViewById<BaseTitleBar>(R.id.chat_picker_title_bar)
        titleBar.setTitle(R.string.Doc_Search_Filter_SelectChat)
        titleBar.setLeftClickListener { activity?.finish() }
        titleBar.addAction(object : IActionTitlebar.TextAction(getString(R.string.Doc_Search_Filter_Done)) {
            override fun performAction(view: View) = deliver()
        })
        view.findViewById<RecyclerView>(R.id.chat_picker_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChatPickerFragment.adapter
        }
        loadChats()
        return view
    }

    private fun loadChats() {
        val request = NetService.PullRequest(CHATS_PATH).method(2)
        disposables.add(KoinJavaComponent.get(NetService::class.java).createPuller(RequestFactory()).pull(request)
            .subscribeOn(Schedulers.io())
            .observeOn(BearThreads.mainThread())
            .subscribe({ result ->
                chats.clear()
                result.data?.getJSONArray("chats")?.forEach {
                    val chat = it as JSONObject
                    chats.add(Chat(chat.getString("id"), chat.getString("name")))
                }
                adapter.notifyDataSetChanged()
            }, { Logger.e(TAG, "chats failed", it) }))
    }

    private fun deliver() {
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_CHAT, ArrayList(selected)))
        activity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        const val EXTRA_SELECTED_CHAT = "EXTRA_SELECTED_CHAT"
        private const val ARG_SELECTED = "selected"
        private const val CHATS_PATH = "/space/api/search/filter/chats/"
        private const val TAG = "ChatPickerFragment"

        /** selected: the chat ids already chosen (a list), or anything else for none. */
        fun create(context: Context, selected: Serializable): ChatPickerFragment =
            ChatPickerFragment().apply { arguments = Bundle().apply { putSerializable(ARG_SELECTED, selected) } }
    }
}
