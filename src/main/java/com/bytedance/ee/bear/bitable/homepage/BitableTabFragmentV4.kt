package com.bytedance.ee.bear.bitable.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.bitable.homepage.list.RecentListFragment
import com.bytedance.ee.bear.facade.common.BaseFragment2
import com.bytedance.ee.bear.list.common.ListCache
import com.bytedance.ee.bear.list.homepage.banner.BitableCreateActionItem
import com.bytedance.ee.bear.list.preload.HomePreloader
import com.bytedance.ee.bear.route.CardRouter
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/**
 * The base home page (V4): its own header with the create button, which opens the create panel,
 * and the recent bases below.
 */
class BitableTabFragmentV4 : BaseFragment2(), HomeViewContainerDelegate {
    private var containerEnv: String? = null
    private var hpFrom: String? = null
    private var traceId: String = ""

    override fun initialize(containerEnv: String?, hpFrom: String?, traceId: String) {
        this.containerEnv = containerEnv
        this.hpFrom = hpFrom
        this.traceId = traceId
    }

    /** A back press closes the create panel when it is open. */
    override fun handleBackPressed(): Boolean {
        val panel = childFragmentManager.findFragmentByTag(CREATE_PANEL_TAG) as BitableCreatePanelDialog? ?: return false
        panel.dismissAllowingStateLoss()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ListCache.getInstance().preload()
        HomePreloader.get(context).preload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bitable_tab_fragment_v4, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.home_list_container, RecentListFragment()).commitNow()
        }
        view.findViewById<View>(R.id.home_create_button).setOnClickListener { showCreatePanel() }
    }

    private fun showCreatePanel() {
        val actions = arrayListOf(
            BitableCreateActionItem(BitableCreateActionItem.TYPE_BLANK, getString(R.string.Bitable_Homepage_Create_Blank)),
            BitableCreateActionItem(BitableCreateActionItem.TYPE_TEMPLATE, getString(R.string.Bitable_Homepage_Create_Template)),
            BitableCreateActionItem(BitableCreateActionItem.TYPE_FORM, getString(R.string.Bitable_Homepage_Create_Form))
        )
        val panel = BitableCreatePanelDialog()
        panel.arguments = BitableCreatePanelDialog.createArguments(actions)
        panel.listener = object : BitableCreatePanelDialog.ActionListener {
            override fun onActionSelected(actionItem: BitableCreateActionItem) = openTemplateCenter(actionItem.type)

            override fun onCancel() {
            }
        }
        panel.show(childFragmentManager, CREATE_PANEL_TAG)
    }

    /** Bases are made in the template center, which starts on the chosen kind. */
    private fun openTemplateCenter(createType: String) {
        KoinJavaComponent.get<CardRouter>(CardRouter::class.java).build("/list/template4/activity")
            .withParam("objType", HomePreloader.TYPE_BITABLE)
            .withParam("enterSource", createType)
            .withParam("template_source", "bitable_hp_create_$createType")
            .withParam("MODULE", containerEnv ?: "")
            .withParam("hp_from", hpFrom ?: "")
            .withParam("trace_id", traceId)
            .navigate()
    }

    companion object {
        private const val CREATE_PANEL_TAG = "bitable_create_panel"
    }
}
