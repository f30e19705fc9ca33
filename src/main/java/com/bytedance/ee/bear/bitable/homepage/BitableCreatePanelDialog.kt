/*
 * Shows a dialog that lists create actions passed in through its arguments and reports the chosen
 * action, or a cancel, to an ActionListener. Callers build the Bundle with createArguments.
 * onCreate reads it back, and onViewCreated then adds one BitableCreateActionView per item to
 * action_list_layout and wires the cancel button. An action whose type maps to a non-blank
 * onboarding key shows a badge until that key is marked finished, which happens when the action is
 * clicked.
 */
package com.bytedance.ee.bear.bitable.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.bizwidget.dialogfragment.BaseDialogFragment
import com.bytedance.ee.bear.list.homepage.banner.BitableCreateActionItem
import com.bytedance.ee.bear.list.homepage.banner.BitableCreateActionView
import com.bytedance.ee.bear.list.homepage.banner.BitableCreateOnboarding
import com.bytedance.ee.bear.onboarding.export.OnboardingService
import com.bytedance.ee.bear.widgets.universedesign.SpaceSettingGroupLayout
import com.norriren.component.universe_design.button.UDButton
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

class BitableCreatePanelDialog : BaseDialogFragment() {
    var listener: ActionListener? = null
    /**
     * Maps view ids to views already found in the current view hierarchy. It is emptied in
     * onDestroyView, or later lookups would return views from the old hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var actionItems: ArrayList<BitableCreateActionItem> = arrayListOf()

    companion object {
        fun inflateView(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachRoot: Boolean): View {
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(resource, root, attachRoot)
            LancetHook.onInflate(startTime, resource, view, inflater)
            return view
        }
        // Uses the same key that readArguments reads, so the two must change together.
        fun createArguments(actionList: ArrayList<BitableCreateActionItem>): Bundle {
            return Bundle().apply {
                putSerializable("action_list", actionList)
            }
        }
    }

    private fun readArguments() {
        (arguments?.getSerializable("action_list"))?.let {
            // Without the argument, actionItems stays an empty list and no action rows are added.
            actionItems = it as ArrayList<BitableCreateActionItem>
        }
    }

    interface ActionListener {
        fun onActionSelected(actionItem: BitableCreateActionItem)

        fun onCancel()
    }

    override fun findViewById(id: Int): View? {
        // Returns the cached view if there is one. Otherwise it looks the id up in the fragment's
        // view and caches only a found view, so a miss, or a call before the view exists, returns
        // null and caches nothing.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun setupActions() {
        actionItems?.forEach {
            BitableCreateActionView(context).apply {
                it.iconResId?.also { icon -> setLeftIcon(icon) }
                setTitle(it.text)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onActionSelected(it)
                        // The listener is told before the dialog is dismissed. The onboarding key
                        // is marked finished afterwards, so the badge stays hidden the next time
                        // the panel is built.
                        dismissAllowingStateLoss()
                        (BitableCreateOnboarding.getOnboardingKeys()[it.type] as String?)?.let { link ->
                            if(!link.isNullOrBlank()) {
                                KoinJavaComponent.get(OnboardingService::class.java).getOnboardingManager().markFinished(link)
                            }
                        }
                    }
                })
                ((BitableCreateOnboarding.getOnboardingKeys()[it.type] as String?)?.let { link ->
                    if (!link.isNullOrBlank()) {
                        // The badge appears only while this type's onboarding key is non-blank and
                        // not yet finished.
                        if (!KoinJavaComponent.get(OnboardingService::class.java).getOnboardingManager().isFinished(link)) {
                            setBadgeVisibility(true)
                        }
                    }
                })
            }.also { (findViewById(R.id.action_list_layout) as SpaceSettingGroupLayout).addView(it) }
        }

        (findViewById(R.id.cancel) as UDButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(inflater, R.layout.bitable_create_panel_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after readArguments in onCreate, so actionItems is already filled when the rows are
        // built.
        setupActions()
    }
}
