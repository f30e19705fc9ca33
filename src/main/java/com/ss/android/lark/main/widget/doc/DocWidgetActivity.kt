/*
 * Shows the user's documents in a RecyclerView so one can be picked for the widget. updateData
 * asks DocListLoader for a page and parses the JSON with DocStructParser. It stores the paging
 * cursor in pinHasMore and pinLastLabel, then hands the documents to the adapter or shows an error
 * toast. ScrollLoadListener reads that cursor to request the next page once the list rests at its
 * last item. noticeSelectedDoc puts the chosen title into the activity result, and
 * createConfigurationContext routes the configuration context through LanguageManager's hook.
 */
package com.ss.android.lark.main.widget.doc

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.main.widget.doc.data.DocListCallback
import com.ss.android.lark.main.widget.doc.data.DocListLoader
import com.ss.android.lark.main.widget.doc.model.DocItem
import com.ss.android.lark.main.widget.doc.model.DocStructParser
import com.ss.android.lark.main.widget.doc.model.StaticDataProvider
import com.ss.android.lark.main.widget.doc.view.DocsListAdapter
import com.ss.android.lark.utils.UIHelper

class DocWidgetActivity : BaseFragmentActivity() {
    /**
     * Set in onCreate; the update callbacks use it, so they must not arrive before onCreate runs.
     */
    private lateinit var docsListAdapter : DocsListAdapter
    /**
     * Paging cursor written by each successful load: whether more pages exist, and the label to
     * continue from.
     */
    var pinHasMore: Boolean = false
    var pinLastLabel: String = ""

    fun finishDocsSelectListActivity() {
        finish()
    }

    /**
     * 更新数据成功的回调
     *
     * @param docs
     */
    fun onUpdateSuccess(docs: List<DocItem>) {
        docsListAdapter.setDocs(docs)
    }

    /**
     * 更新数据失败的回调
     */
    fun onUpdateError() {
        UDToast.show(this, UIHelper.getString(R.string.Lark_Legacy_ErrorMessage))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_doc_activity_layout)

        val docsList = findViewById<RecyclerView>(R.id.docs_list_view)
        findViewById<TextView>(R.id.cancel_select_doc).setOnClickListener { finish() }
        docsList.layoutManager = LinearLayoutManager(this)
        docsListAdapter = DocsListAdapter(this)
        docsList.adapter = docsListAdapter

        this.updateData()
        docsList.addOnScrollListener(ScrollLoadListener())
    }

    /**
     * 更新用户的文档列表
     *
     */
    fun updateData(nextPage: Boolean = false, lastLabel: String = "") {
        DocListLoader.load(object: DocListCallback<String>() {
            override fun onError() {
                Log.w(TAG, "update doc list by type in DocWidgetActivity error")
                onUpdateError()
            }
            override fun onSuccess(jsonStream: String) {
                val docStruct = DocStructParser.parse(jsonStream)
                // The cursor is updated before the docs are checked, so even a page with no
                // documents moves it.
                pinHasMore = docStruct.hasMore
                pinLastLabel = docStruct.lastLabel
                val docs = docStruct.docs
                // A null or empty list is reported the same way as a load failure.
                if (docs!= null && docs.isNotEmpty()) {
                    Log.w(TAG, "update doc list success!")
                    onUpdateSuccess(docs)
                } else {
                    Log.w(TAG, "parse Doc Struct error or user no docs")
                    onUpdateError()
                }
            }
        }, 2, nextPage, lastLabel)
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is skipped, the plain configuration context is returned; otherwise the
        // call is logged and LanguageManager's hooked context is returned.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().hookLog.record("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker","hook createConfigurationContext")
        return LanguageManager.getInstance().contextHooker.hook(context)
    }

    /**
     * 成功选择到 doc
     *
     * @param title
     * @param type
     */
    fun noticeSelectedDoc(title: String, type: Int) {
        val intent = Intent()
        // Shadowing the parameter lets an empty title be replaced by the type's title string, with
        // the -1 entry as fallback.
        var title = title
        if (title.isEmpty()) {
            val strId = if (StaticDataProvider.typeTitles[type] == null) {
                StaticDataProvider.typeTitles[-1]
            } else {
                StaticDataProvider.typeTitles[type]
            }
            title = getString(strId!!)
        }
        intent.putExtra("user_selected", title)
        // Only the result is set here; closing the screen is left to finishDocsSelectListActivity
        // or another finish call.
        setResult(0, intent)
    }

    /**
     * 监听手指滑动列表底部时回调加载更多
     */
    inner class ScrollLoadListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // For example, with 20 items, resting at position 19 while pinHasMore is true and
                // pinLastLabel is non-empty requests the next page from that label.
                if (lastVisibleItem == recyclerView.adapter!!.itemCount - 1 && pinHasMore && pinLastLabel.length != 0) {
                    updateData(true, pinLastLabel)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Nothing happens unless EnterTransitionCrashOptimizer reports a context, and nothing
        // happens below Lollipop.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return
            }
            // 主动分发一次 onPreDraw，异常忽略
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {

            }
        }
    }
}
