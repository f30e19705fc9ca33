/*
 * Shows the user's selected files in an expandable list, lets them remove entries, and on save
 * returns the deselected groups to the calling activity. onCreate inflates the layout, then builds
 * the list, wires the listeners and subscribes to view-model state, in that order. The view model
 * owns the selection: title and rows are redrawn from its state, and adapter deletions go back to
 * it. The title bar's Save action ends the screen through onSave.
 */
package com.bytedance.ee.android.file.picker.lib.v2.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.android.file.picker.lib.databinding.ConfirmBinding
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager
import com.bytedance.ee.android.file.picker.lib.v2.ui.confirm.ConfirmAdapter
import com.bytedance.ee.android.file.picker.lib.v2.ui.confirm.ConfirmState
import com.bytedance.ee.android.file.picker.lib.v2.ui.confirm.ConfirmViewModel
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.norriren.arch.jack.JackView
import com.norriren.arch.jack.JackViewModelLazy
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBarConstants
import com.ss.android.lark.ui.IActionTitlebar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ConfirmActivity : Hilt_ConfirmActivity(), JackView {

    @Inject
    lateinit var mCategoryConfigManager: CategoryConfigManager

    /**
     * Built on first access, keyed by the view model's class name in this activity's
     * viewModelStore, using the default factory.
     */
    private val mViewModel by JackViewModelLazy(ConfirmViewModel::class, {
        ConfirmViewModel::class.java.name
    }, {
        viewModelStore
    }, {
        defaultViewModelProviderFactory
    }, {
        it
    })
    lateinit var mBinding: ConfirmBinding
    /**
     * Lazy because the injected mCategoryConfigManager is only set during super.onCreate; building
     * the adapter at construction would read an uninitialized lateinit property.
     */
    val mAdapter: ConfirmAdapter by lazy { ConfirmAdapter(mCategoryConfigManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ConfirmBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Every init step reads mBinding, so these calls must follow inflation and setContentView.
        initView()
        initListeners()
        initSubscribers()

    }

    private fun initView() {
        mBinding.titleBar.setLeftImageResource(CommonTitleBarConstants.ICON_CLOSE)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is wrapped for expandable groups before the manager is attached to the list
        val expandableItemManager = RecyclerViewExpandableItemManager(null)
        val expdIntegratedAdapter = expandableItemManager.createWrappedAdapter(mAdapter)
        mBinding.recyclerView.adapter = expdIntegratedAdapter
        expandableItemManager.attachRecyclerView(mBinding.recyclerView)
        mBinding.recyclerView.itemAnimator = com.h6ah4i.android.widget.advrecyclerview.b.d().also {
            it.supportsChangeAnimations = false
        }
    }

    private fun initListeners() {
        mBinding.titleBar.setLeftClickListener {
            finish()
        }
        val actionTitle = UIUtils.getString(this, R.string.Lark_Legacy_Save)
        mBinding.titleBar.addAction(SaveAction(actionTitle, R.color.primary_fill_default))

        // Deletions are not applied inside the adapter; its rows are only replaced by the
        // selectedFiles subscription below.
        mAdapter.setDeleteListener(mViewModel::unselectFile)
    }

    private fun initSubscribers() {
        // Each block runs with the state as receiver, so title and selectedFiles are read from the
        // current state.
        selectSubscribe(mViewModel, ConfirmState::title) {
            mBinding.titleBar.setTitle(title)
        }
        selectSubscribe(mViewModel, ConfirmState::selectedFiles) {
            mAdapter.setData(selectedFiles)
        }
    }

    // Hands the groups the user deselected back to the caller
    fun onSave() {
        val unSelectedGroup = mViewModel.getUnSelectedGroups()
        // With nothing deselected no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (unSelectedGroup.isNotEmpty()) {
            val intent = Intent().apply {
                // The caller must read this exact key; the list is copied because this method
                // takes an ArrayList.
                this.putParcelableArrayListExtra("unselected_files", ArrayList(unSelectedGroup))
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Inner so that the title bar action can call the enclosing activity's onSave.
     */
    internal inner class SaveAction(txt: String, color: Int) : IActionTitlebar.TextAction(txt, color) {
        override fun performAction(v: View?) {
            onSave()
        }
    }

    companion object
}
