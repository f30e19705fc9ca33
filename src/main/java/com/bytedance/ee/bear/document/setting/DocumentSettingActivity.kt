/*
 * Document settings screen with a leader-authorization switch and a row that shows the current
 * permission type. The view model's LiveData drives the state: autoAuthLeader sets the switch,
 * permissionType sets the label and permType, and hasLeader sets the leader row's visibility.
 * Tapping the access row opens the permission-type screen through CardRouter with the current
 * type. Each onResume asks the view model to refresh that type, so a choice made on that screen
 * can show up here.
 */
package com.bytedance.ee.bear.document.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.facade.common.extension.StatusBarExtension
import com.bytedance.ee.bear.middleground_permission_export.model.permission.LeaderPermissionModel
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.log.Logger
import com.norriren.component.universe_design.udswitch.UDSwitch
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.utils.LarkContext
import org.koin.java.KoinJavaComponent

class DocumentSettingActivity: BaseActivity() {

    val viewModel: DocumentSettingViewModel by lazy {
        ViewModelProvider(this).get(DocumentSettingViewModel::class.java)
    }
    /**
     * Mirrors the last permissionType the observer received; a null value is sent to the route as
     * 1.
     */
    var permType: Int? = 1

    private fun bindView() {
        val leader = KoinJavaComponent.get(LeaderPermissionModel::class.java).permissionConfig()
        // The first visibility check uses only the config flag, and the hasLeader observer can
        // hide the row later.
        findViewById<RelativeLayout>(R.id.leader_layout).visibility = if (leader.isLeaderAuthEnabled()) View.VISIBLE else View.GONE

        findViewById<UDSwitch>(R.id.ud_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user, not to programmatic updates
            if (buttonView == null || !buttonView.isPressed) return@setOnCheckedChangeListener
            viewModel.leaderAuthClick(isChecked)
            Logger.debug("DocumentSettingActivity", "onCheckedChanged $isChecked")
        }

        findViewById<RelativeLayout>(R.id.access_layout).setOnClickListener{
            val router: CardRouter = DwarfLocator.locate(LarkContext.getApplication(), CardRouter::class.java)
            router.buildCard("/doc/ccm/perm_type/activity")
                .withInt("permission_type", permType ?: 1)
                .open()
        }
    }

    private fun init() {
        viewModel.init()
    }

    private fun bindObserver() {
        val autoAuth = viewModel.autoAuthLeader
        autoAuth.observe(this, Observer{ isOpen ->
            val udSwitch = findViewById<UDSwitch>(R.id.ud_switch)
            // The non-null assertion throws if autoAuthLeader ever emits null.
            udSwitch.isChecked = isOpen!!
        })
        viewModel.permissionType.observe(this, Observer {
            this.permType = it
            // permType is stored for any value, but the label changes only for 1 or 2.
            when(it) {
                1 -> findViewById<TextView>(R.id.right_tx).text = getString(R.string.LarkCCM_IM_SharingSuggestions_OnlyInvitedUserCanAccess_Radio_Mob)
                2 -> findViewById<TextView>(R.id.right_tx).text = viewModel.getAnyText(this)
            }
        })

        viewModel.hasLeader.observe(this, Observer {
            findViewById<RelativeLayout>(R.id.leader_layout)?.visibility =
                if (it && KoinJavaComponent.get(LeaderPermissionModel::class.java).permissionConfig().isLeaderAuthEnabled()) View.VISIBLE else View.GONE
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroyed()
    }

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        setStatusBarAndNavigationBarColor(R.color.bg_base)
        setContentView(R.layout.ccm_doc_setting_layout)

        bindView()
        bindObserver()

        // The observers are registered before the view model starts loading.
        init()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the permission-type screen refreshes the
        // label.
        viewModel.refreshPermType()
    }

    override fun setStatusBarAndNavigationBarColor(bgColor: Int) {
        findExtension(StatusBarExtension::class.java)?.setBarColor(bgColor)
    }
}
