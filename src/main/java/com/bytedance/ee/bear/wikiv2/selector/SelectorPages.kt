package com.bytedance.ee.bear.wikiv2.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ee.bear.list.config.ListFeatureConfig
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.dto.FolderVersion
import com.bytedance.ee.bear.list.impl.LarkImpl
import com.bytedance.ee.bear.list.selector.FolderBean
import com.bytedance.ee.bear.list.selector.SelectorConfig
import com.bytedance.ee.bear.list.selector.SelectorScope
import com.bytedance.ee.bear.thread.ThreadManager
import com.bytedance.ee.bear.wikiv2.mylib.MyLibraryHelper
import com.bytedance.ee.bear.wikiv2.searchv2.SelectCallback
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/** The selector's pages: one layout, a title over rows, and a confirm button on a folder. */
object SelectorPages {
    const val RESULT_FOLDER = "selected_folder"
    const val RESULT_WIKI = "selected_wiki"
    const val RESULT_TARGET = "target"

    fun config(arguments: Bundle?): SelectorConfig = arguments?.getParcelable("extra_config") ?: SelectorConfig()

    fun addRow(rows: LinearLayout, text: String, onClick: () -> Unit) {
        val row = LayoutInflater.from(rows.context).inflate(R.layout.selector_row, rows, false) as TextView
        row.text = text
        row.setOnClickListener { onClick() }
        rows.addView(row)
    }

    /** Adds a row for each document pulled, once they come; a failed pull adds none. */
    fun addRows(page: SelectorPage, pull: Flowable<out List<Document>>, onClick: (Document) -> Unit) {
        page.disposables.add(pull.subscribeOn(ThreadManager.ioScheduler()).observeOn(ThreadManager.mainScheduler())
            .subscribe({ documents -> page.rows?.let { rows -> documents.forEach { doc -> addRow(rows, doc.name) { onClick(doc) } } } },
                { Logger.e("SelectorPages", "pull failed", it) }))
    }
}

/** A selector page: its title and rows. */
abstract class SelectorPage : Fragment() {
    val disposables = CompositeDisposable()
    var rows: LinearLayout? = null
    protected val callback: SelectCallback get() = requireActivity() as SelectCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selector_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rows = view.findViewById(R.id.selector_rows)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        rows = null
    }
}

/** The selector's first page: search, the spaces, the wiki, the user's library, and the recent folders. */
class SelectorRootFragment : SelectorPage() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = SelectorPages.config(arguments)
        val rows = rows!!
        view.findViewById<TextView>(R.id.selector_title).setText(R.string.Doc_Facade_SelectFolder)
        SelectorPages.addRow(rows, getString(R.string.Doc_Facade_Search)) { callback.openAllSearch() }
        SelectorPages.addRow(rows, getString(R.string.Doc_Selector_MySpace)) { callback.openMySpace() }
        SelectorPages.addRow(rows, getString(R.string.Doc_Selector_SharedSpace)) { callback.openSharedSpace() }
        if (config.scope != SelectorScope.SPACE_ONLY) {
            SelectorPages.addRow(rows, getString(R.string.Doc_Selector_Wiki)) { callback.openWiki() }
            if ((ListFeatureConfig.isMyLibraryEnabled() || ListFeatureConfig.isMyLibraryEntryEnabled()) &&
                !MyLibraryHelper.getMyLibraryId(LarkImpl(requireActivity())).isNullOrEmpty()) {
                SelectorPages.addRow(rows, getString(R.string.Doc_Selector_MyLibrary)) { callback.openMyLibrary() }
            }
        }
        val ownerType = if (ListFeatureConfig.isV2Enabled()) FolderVersion.v2() else FolderVersion.v1()
        SelectorPages.addRows(this, RecentModel(config).pullRecentFolders().map { it.data.orEmpty() }) {
            callback.openFolder(FolderBean(0, it.token, it.name, false, FolderSource.RECENT.source, ownerType, false))
        }
    }
}

/** A folder's page: its name, and the button that picks it. */
class SelectorFolderFragment : SelectorPage() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.selector_title).text = args.getString("name")
        view.findViewById<View>(R.id.selector_confirm).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val bean = FolderBean(args.getInt("folder_type"), args.getString("token").orEmpty(), args.getString("name").orEmpty(),
                    args.getBoolean("share"), args.getString("source"), args.getInt("owner_type"), false,
                    args.getInt("option_flag"), args.getInt("extra_flag"))
                requireActivity().setResult(Activity.RESULT_OK, Intent()
                    .putExtra(SelectorPages.RESULT_FOLDER, bean.token)
                    .putExtra("folder_name", bean.name)
                    .putExtra("folder_type", bean.folderType)
                    .putExtra("owner_type", bean.ownerType)
                    .putExtra(SelectorPages.RESULT_TARGET, SelectorPages.config(args).target))
                requireActivity().finish()
            }
        }
    }
}

object RootFragmentFactory {
    fun create(fragmentManager: FragmentManager, callback: SelectCallback, extras: Bundle?): Fragment =
        SelectorRootFragment().apply { arguments = extras }
}

object FolderFragmentFactory {
    fun create(
        fragmentManager: FragmentManager, callback: SelectCallback, folderType: Int, token: String, name: String,
        ownerType: Int, isShareFolder: Boolean, optionFlag: Int, source: String?, isAtVc: Boolean, extras: Bundle?, extraFlag: Int
    ): Fragment = SelectorFolderFragment().apply {
        arguments = Bundle(extras ?: Bundle()).apply {
            putAll(bundleOf("folder_type" to folderType, "token" to token, "name" to name, "owner_type" to ownerType,
                "share" to isShareFolder, "option_flag" to optionFlag, "source" to source, "at_vc" to isAtVc, "extra_flag" to extraFlag))
        }
    }
}
