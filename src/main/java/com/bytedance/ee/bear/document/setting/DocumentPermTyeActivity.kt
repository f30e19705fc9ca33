/*
 * Lets the user pick one of two permission types, coded 1 and 2, each shown as a row with a
 * checkbox. The starting value comes from the "permission_type" intent extra and is written into
 * the view model's permissionType LiveData, whose observer ticks the matching checkbox. A tap on a
 * row reports the choice to the view model and updates the checkboxes at once.
 */
package com.bytedance.ee.bear.document.setting

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.facade.common.extension.StatusBarExtension
import com.bytedance.ee.log.Logger
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.ss.android.lark.kacrc.R

class DocumentPermTyeActivity: BaseActivity() {

    val viewModel: DocumentSettingViewModel by lazy {
        ViewModelProvider(this).get(DocumentSettingViewModel::class.java)
    }

    private fun bindView() {
        val anyStr = viewModel.getAnyText(this)
        findViewById<TextView>(R.id.any_tx).text = anyStr

        findViewById<LinearLayout>(R.id.only_layout).setOnClickListener{
            Logger.info("DocumentPermTyeActivity", "only click")
            viewModel.permissionTypeClick(1)
            // The checkboxes are updated here directly rather than through the permissionType
            // observer.
            updatePermType(1)
        }

        findViewById<LinearLayout>(R.id.any_layout).setOnClickListener{
            viewModel.permissionTypeClick(2)
            updatePermType(2)
        }

        // The checkboxes are made non-clickable so they do not consume taps, which leaves the row
        // listeners as the only way to change the choice.
        findViewById<UDCheckBox>(R.id.only_ck).isClickable = false
        findViewById<UDCheckBox>(R.id.any_ck).isClickable = false
    }

    private fun  bindObserver() {
        viewModel.permissionType.observe(this, Observer{
            // The non-null assertion throws if permissionType is ever set to null.
            updatePermType(it!!)
        })
    }

    fun updatePermType(it: Int) {
        Logger.info("DocumentPermTyeActivity", "update it $it")
        // Any value other than 1 or 2 leaves both checkboxes as they were.
        when(it) {
            1 -> {
                findViewById<UDCheckBox>(R.id.only_ck).isChecked = true
                findViewById<UDCheckBox>(R.id.any_ck).isChecked = false
            }

            2 -> {
                findViewById<UDCheckBox>(R.id.only_ck).isChecked = false
                findViewById<UDCheckBox>(R.id.any_ck).isChecked = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroyed()
    }

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        setStatusBarAndNavigationBarColor(R.color.bg_base)
        setContentView(R.layout.doc_access_permtype_layout)

        // If the extra is missing, the value falls back to 1, the first row.
        val permType = intent.getIntExtra("permission_type", 1)
        bindView()
        bindObserver()

        // This runs after bindObserver, so the observer applies the initial ticks to both
        // checkboxes.
        viewModel.permissionType.value = permType
    }

    override fun setStatusBarAndNavigationBarColor(bgColor: Int) {
        findExtension(StatusBarExtension::class.java)?.setBarColor(bgColor)
    }
}
