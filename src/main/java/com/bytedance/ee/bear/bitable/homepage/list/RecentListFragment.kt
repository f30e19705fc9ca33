package com.bytedance.ee.bear.bitable.homepage.list

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.domain.DomainManager
import com.bytedance.ee.bear.list.common.ListCache
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.preload.HomePreloader
import com.bytedance.ee.bear.route.CardRouter
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/** The bases the user opened lately, as the ListCache keeps them; a tap opens the base. */
class RecentListFragment : Fragment() {
    private val adapter = RecentAdapter()
    private val cacheName = HomePreloader.cacheName(HomePreloader.TYPE_BITABLE)
    private val listener = ListCache.Listener { name, list ->
        if (name == cacheName) view?.post { adapter.submit(list) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.recent_list
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@RecentListFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.submit(ListCache.getInstance().get(cacheName))
        ListCache.getInstance().addListener(listener)
    }

    override fun onDestroyView() {
        ListCache.getInstance().removeListener(listener)
        super.onDestroyView()
    }

    private class RecentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Document> = emptyList()

        fun submit(list: List<Document>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val document = items[position]
            val title = holder.itemView as TextView
            title.text = document.name?.takeIf { it.isNotEmpty() } ?: title.context.getString(R.string.Doc_List_UntitledBitable)
            title.setOnClickListener {
                val domain = DomainManager.getInstance().primaryDomain.ifEmpty {
                    Uri.parse(KoinJavaComponent.get<NetService>(NetService::class.java).config.host).authority
                }
                val url = "https://$domain/base/${document.token}"
                KoinJavaComponent.get<CardRouter>(CardRouter::class.java).open(url)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
