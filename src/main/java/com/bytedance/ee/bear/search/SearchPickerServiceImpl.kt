package com.bytedance.ee.bear.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.net.RequestFactory
import com.bytedance.ee.bear.list.config.ListFeatureConfig
import com.bytedance.ee.bear.list.dto.FolderVersion
import com.bytedance.ee.bear.list.selector.FolderBean
import com.bytedance.ee.bear.thread.ThreadManager
import com.bytedance.ee.bear.wikiv2.searchv2.SelectCallback
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

/** The selectors' search pages over the docs API's search. */
class SearchPickerServiceImpl : SearchPickerService {
    override fun createSearchFragment(activity: FragmentActivity, arguments: Bundle?): Fragment {
        val config = arguments?.getSerializable("KEY_PICKER_CONFIG") as? SelectPickerConfig
        return SearchPickerFragment().apply {
            this.arguments = bundleOf(
                SearchPickerFragment.ARG_TITLE to (config?.titleConfig?.title ?: activity.getString(R.string.Doc_Facade_Search)),
                SearchPickerFragment.ARG_WIKI to (config?.wikiConfig?.enabled ?: false)
            )
        }
    }

    override fun createFolderSearchFragment(activity: FragmentActivity, config: SelectFolderConfig): Fragment =
        SearchPickerFragment().apply {
            arguments = bundleOf(SearchPickerFragment.ARG_TITLE to config.title, SearchPickerFragment.ARG_WIKI to false)
        }
}

/**
 * Searches folders (and wiki nodes, when asked) by the typed words; a tap on a folder opens it in
 * the host selector, a tap on a wiki node picks it.
 */
class SearchPickerFragment : Fragment() {
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_picker_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.search_picker_title).text = requireArguments().getString(ARG_TITLE)
        view.findViewById<EditText>(R.id.search_picker_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = search(s.toString().trim())
        })
    }

    private fun search(query: String) {
        disposables.clear()
        val results = view?.findViewById<LinearLayout>(R.id.search_picker_results) ?: return
        results.removeAllViews()
        if (query.isEmpty()) return
        val wiki = requireArguments().getBoolean(ARG_WIKI)
        val types = if (wiki) listOf(TYPE_FOLDER, TYPE_WIKI) else listOf(TYPE_FOLDER)
        val request = NetService.PullRequest(SEARCH_PATH).method(2)
        request.addParam("query", query)
        request.addParam("types", types.joinToString(","))
        disposables.add(KoinJavaComponent.get(NetService::class.java).createPuller(RequestFactory()).pull(request)
            .subscribeOn(ThreadManager.ioScheduler())
            .observeOn(ThreadManager.mainScheduler())
            .subscribe({ result ->
                result.data?.getJSONArray("items")?.map { it as JSONObject }?.filter { it.getIntValue("type") in types }?.forEach { item ->
                    val row = LayoutInflater.from(results.context).inflate(R.layout.selector_row, results, false) as TextView
                    row.text = item.getString("name")
                    row.setOnClickListener { open(item) }
                    results.addView(row)
                }
            }, { Logger.e(TAG, "search failed", it) }))
    }

    private fun open(item: JSONObject) {
        val callback = activity as? SelectCallback ?: return
        if (item.getIntValue("type") == TYPE_WIKI) {
            callback.openWiki(WikiSearchItem("", item.getString("token"), item.getString("name")))
        } else {
            val ownerType = if (ListFeatureConfig.isV2Enabled()) FolderVersion.v2() else FolderVersion.v1()
            callback.openFolder(FolderBean(0, item.getString("token"), item.getString("name"), false, "search", ownerType, false))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_WIKI = "wiki"
        private const val SEARCH_PATH = "/space/api/search/objects/"
        private const val TYPE_FOLDER = 0
        private const val TYPE_WIKI = 16
        private const val TAG = "SearchPickerFragment"
    }
}
