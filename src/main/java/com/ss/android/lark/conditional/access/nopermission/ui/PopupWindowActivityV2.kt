/*
 * Transparent activity with no transition animation that hosts a single security popup at a time,
 * coordinated through PopupDialogHolder. On creation, a second instance finishes at once while
 * another is still registered; otherwise it registers itself weakly and calls popupDialog.
 * popupDialog picks one of three dialogs from the intent extras and the holder's currentAction: a
 * typed dialog, an action dialog, or the generic no-permission dialog. onDestroy resets the holder
 * only for the registered instance, or when no live instance remains.
 */
package com.ss.android.lark.conditional.access.nopermission.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.conditional.access.nopermission.manager.ActionDialogManager
import com.ss.android.lark.conditional.access.nopermission.manager.DialogInfo
import com.ss.android.lark.conditional.access.nopermission.manager.NoPermissionDialogManager
import com.ss.android.lark.conditional.access.nopermission.manager.PopupDialogHolder
import com.ss.android.lark.conditional.access.nopermission.manager.SecurityPolicyDialogActionManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import java.lang.ref.WeakReference
import kotlin.Pair

class PopupWindowActivityV2 : BaseFragmentActivity(), LancetHookable {

    private fun popupDialog() {
        ScsLogger.info(TAG, "${hashCode()},popupDialog")
        // -1 means no type was sent; the typed path also needs a non-null currentAction from the
        // holder.
        val dialogType = intent.getIntExtra("DIALOG_TYPE", -1)
        val action = PopupDialogHolder.currentAction
        ScsLogger.info(TAG, "popupDialog, dialogType is $dialogType")
        if (dialogType != -1 && action != null) {
            SecurityPolicyDialogActionManager.showDialogByType(this, dialogType, action)
            return
        }
        // Title and content are string resource ids, with defaults used when the extras are
        // missing.
        val popupTitle = intent.getIntExtra(
            "popup_title",
            R.string.Lark_SecureDowngrade_Others_UnableToManage
        )
        val popupContent = intent.getIntExtra(
            "popup_content",
            R.string.Lark_SecureDowngrade_Others_UnableToManageDetails
        )
        val fileBizDomain = intent.getStringExtra("file_biz_domain")
        val entityOperation = intent.getStringExtra("entity_operation")
        val comeFrom =
            intent.getStringExtra("comeFrom")
                ?: "SDK_INTERNAL"
        val popupAction = intent.getParcelableExtra<Parcelable>(
            "popup_action"
        )
        // The popup_action extra is only checked for presence, and the dialog gets the holder's
        // action. For example, with popup_action set but currentAction null, the generic dialog is
        // shown.
        if (popupAction != null && action != null) {
            val primaryButton = intent.getIntExtra(
                "popup_primary_button",
                R.string.Lark_Conditions_GotIt
            )
            val info = DialogInfo()
            info.setTitle(popupTitle)
            info.setContent(popupContent)
            info.setPrimaryButtonText(primaryButton)
            ActionDialogManager.show(this, info, action)
        } else {
            NoPermissionDialogManager.show(
                this,
                Pair(popupTitle, popupContent),
                fileBizDomain,
                entityOperation,
                comeFrom
            )
        }
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // Zero resources suppress the exit animation, matching the entry call in onCreate.
        overridePendingTransition(0, 0)
        ScsLogger.info(TAG, "${hashCode()},finish")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the activity becomes visible so that no entry animation plays.
        overridePendingTransition(0, 0)

        disableColorNavigationBarBeforeOnCreate()
        super.onCreate(savedInstanceState)
        ScsLogger.info(TAG, "${hashCode()},onCreate")

        window.statusBarColor = Color.TRANSPARENT

        // Only one popup activity is shown at a time.
        val reference = PopupDialogHolder.activityReference
        // For example, while instance A is alive, a newly created B sees A here and finishes
        // without showing anything.
        val activity = reference?.get()
        if (activity != null) {
            finish()
        } else {
            PopupDialogHolder.activityReference = WeakReference(this)
            popupDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ScsLogger.info(TAG, "${hashCode()},onDestroy")
        // Resets the shared holder state so the next popup can register and show. A duplicate
        // leaves the state of the live instance alone.
        val activity = PopupDialogHolder.activityReference?.get()
        if (activity == null || activity === this) {
            PopupDialogHolder.currentAction = null
            // Clearing leaves the WeakReference in place but makes its get() return null, which is
            // what the checks in onCreate and onNewIntent test.
            PopupDialogHolder.activityReference?.clear()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ScsLogger.info(TAG, "${hashCode()},onNewIntent")
        // Shows the new intent only when no live instance is registered.
        if (PopupDialogHolder.activityReference?.get() == null) {
            PopupDialogHolder.activityReference = WeakReference(this)
            // popupDialog reads its extras through `intent`, so the new intent must be set before
            // the call.
            setIntent(intent)
            popupDialog()
        }
    }

    companion object {
        private const val TAG = "SecurityPolicy_PopupDialogActivityV2"
    }
}
