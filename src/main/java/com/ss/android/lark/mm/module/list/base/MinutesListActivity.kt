package com.ss.android.lark.mm.module.list.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ss.android.lark.base.fragment.FragmentRestoreHelper
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.base.MmBaseActivity
import com.ss.android.lark.mm.base.MmBaseManager
import com.ss.android.lark.mm.module.list.clip.ClipListFragment
import com.ss.android.lark.mm.module.list.control.MmListControl

/**
 * The minutes list screen of a space: it opens on the list page of the data source it is started
 * with; each page sets the title bar. Pages are rebuilt from the intent, never restored.
 */
class MinutesListActivity : MmBaseActivity() {
    /** The screen's pages: pop goes back one page, and closes the screen from its first page. */
    inner class PageStack {
        fun pop() {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    val es = PageStack()
    private val manager = MmBaseManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { FragmentRestoreHelper.clearFragmentRestore(it) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mm_activity_minutes_list)
        val repoId = intent.getStringExtra(EXTRA_REPO_ID).orEmpty()
        val page = when (MmListControl.DataSource.valueOf(intent.getStringExtra(EXTRA_DATA_SOURCE) ?: "")) {
            MmListControl.DataSource.ClipList -> ClipListFragment(repoId, manager)
        }
        supportFragmentManager.beginTransaction().replace(R.id.mm_list_container, page).commit()
    }

    fun updateTitleBar(titleRes: Int, onBack: () -> Unit) {
        findViewById<TextView>(R.id.mm_list_title).setText(titleRes)
        findViewById<TextView>(R.id.mm_list_back).setOnClickListener { onBack() }
    }

    companion object {
        private const val EXTRA_REPO_ID = "repo_id"
        private const val EXTRA_DATA_SOURCE = "data_source"

        @JvmStatic
        fun start(context: Context, repoId: String, source: MmListControl.DataSource) {
            context.startActivity(Intent(context, MinutesListActivity::class.java)
                .putExtra(EXTRA_REPO_ID, repoId)
                .putExtra(EXTRA_DATA_SOURCE, source.name))
        }
    }
}
