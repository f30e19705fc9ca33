package com.ss.android.lark.calendar.impl.features.calendars.info.share.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.ChatterInfo
import com.bytedance.lark.pb.contact.v1.Chatters
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.calendar.impl.framework.fragment.FragmentStack
import com.ss.android.lark.calendar.impl.rustadapter.service.CalendarRustApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.sdk.SdkSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares the calendar to users the client knows: a tap shares to that one, or in multi mode picks
 * it, and the screen's confirm shares to all picked.
 */
class CalendarInfoShareMessageFragment : Fragment() {
    class MessageFragmentArgs(
        val isAdmin: Boolean,
        val calendarId: String,
        val fragmentStack: FragmentStack?,
        val onSelectedCountChanged: (Int) -> Unit,
        val refreshActions: () -> Unit,
        val isMultiMode: () -> Boolean
    )

    var args: MessageFragmentArgs? = null
    private var chatters: List<ChatterInfo> = emptyList()
    private val selected = linkedSetOf<String>()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = chatters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.calendar_share_member_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chatter = chatters[position]
            (holder.itemView as CheckedTextView).apply {
                text = chatter.name
                isChecked = chatter.id in selected
                setOnClickListener { onChatterClick(chatter.id) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
            viewLifecycleOwner.lifecycleScope.launch {
                chatters = withContext(Dispatchers.IO) {
                    SdkSender.sendRequest(Command.GET_CHATTERS, Chatters.Builder()) { bytes -> Chatters.ADAPTER.decode(bytes).chatters }.data.orEmpty()
                }
                adapter.notifyDataSetChanged()
                args?.refreshActions?.invoke()
            }
        }

    private fun onChatterClick(chatterId: String) {
        val args = args ?: return
        if (!args.isMultiMode()) {
            share(listOf(chatterId))
            return
        }
        if (!selected.remove(chatterId)) selected.add(chatterId)
        adapter.notifyDataSetChanged()
        args.onSelectedCountChanged(selected.size)
    }

    /** Shares to the picked users, and clears the pick. */
    fun onMultiModeConfirm() {
        share(selected.toList())
        selected.clear()
        adapter.notifyDataSetChanged()
        args?.onSelectedCountChanged?.invoke(0)
    }

    private fun share(chatterIds: List<String>) {
        val calendarId = args?.calendarId ?: return
        lifecycleScope.launch {
            val response = CalendarRustApi.shareCalendar(calendarId, chatterIds).await()
            UDToast.show(requireContext(), if (response.error == null) R.string.Calendar_Share_SharedToast else R.string.Calendar_Share_UnableToShare)
        }
    }
}
