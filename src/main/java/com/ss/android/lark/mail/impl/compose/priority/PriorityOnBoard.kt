/*
 * Shows a one-off feature bubble that points at a title-bar button to announce email priority, if
 * the priority feature gate is on. showOnboard checks the gate and posts showOnboardInternal on
 * MailThreadUtils with a 100 ms delay. The internal step gets the button's view, uses that view's
 * parent as the anchor and takes the anchor's context as the Activity, and returns early if any of
 * these is missing or the activity is destroyed. It then builds a bubble below the anchor, shifted
 * sideways to the button's centre, with one button that closes it, and hands it to the host's
 * guide dependency. Once set, the object-wide showing flag makes every later call return early.
 */
package com.ss.android.lark.mail.impl.compose.priority

import android.app.Activity
import android.graphics.Point
import android.view.View
import com.bytedance.covode.number.Covode
import com.ss.android.lark.guide.ui.config.AnchorConfig
import com.ss.android.lark.guide.ui.config.BubbleConfig
import com.ss.android.lark.guide.ui.config.ButtonConfig
import com.ss.android.lark.guide.ui.config.GuideButtonClickListener
import com.ss.android.lark.guide.ui.config.GuideDelegate
import com.ss.android.lark.guide.ui.config.MaskConfig
import com.ss.android.lark.guidemgr.model.callback.GuideLifecycleListener
import com.ss.android.lark.guidemgr.model.request.BubbleGuideRequest
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.utils.MailThreadUtils
import com.ss.android.lark.mail.impl.view.titlebar.AbsButton
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

object PriorityOnBoard {

    init {
        Covode.recordClassIndex(115841)
    }

    /**
     * Negative pixel value for 12 dp, used as the y part of the bubble's anchor offset.
     */
    private val anchorOffset = -UIHelper.dp2px(12f)

    /**
     * Set just before the guide request is built, and not reset by any code here, so only the
     * first call that gets that far issues a request.
     */
    private var showing: Boolean = false

    @JvmStatic
    fun showOnboard(button: AbsButton?) {
        // With the gate off, nothing is logged or scheduled.
        if (!Host.getDependency().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY)) {
            return
        }
        ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PriorityOnBoard", "36")
        Log.i("PriorityOnBoard", "showOnboard")
        // Only the button reference is captured here. Its view, parent and activity are resolved
        // when the task runs, so their state at that moment decides whether the bubble shows.
        MailThreadUtils.postDelayed(object : Runnable {
            init {
                Covode.recordClassIndex(115842)
            }

            override fun run() {
                showOnboardInternal(button)
            }
        }, 100)
    }

    @JvmStatic
    fun showOnboardInternal(button: AbsButton?) {
        // These early returns happen before showing is set, so a failed attempt does not block a
        // later call.
        val buttonView = button?.view ?: return
        val anchorView = buttonView.parent as? View ?: return
        val activity = anchorView.context as? Activity ?: return
        if (activity.isDestroyed) {
            return
        }
        if (showing) {
            return
        }
        showing = true

        ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PriorityOnBoard", "52")
        Log.i("PriorityOnBoard", "showOnboardInternal")
        // The x value is the button's centre minus half the anchor width, both in the parent's
        // coordinates. For example, left 300 and right 400 give 350, and an anchor 600 wide gives
        // 300, so x is 50 and the bubble moves 50 px right of the anchor's centre.
        val offset = Point((buttonView.left + buttonView.right) / 2 - anchorView.width / 2, anchorOffset)
        val anchorConfig = AnchorConfig(anchorView, AnchorConfig.AnchorGravity.BOTTOM, offset)
        val maskConfig = MaskConfig(0, 0f, MaskConfig.ShapeType.RECTANGLE, null, null)
        // Built from a title, a description, a null slot and a single "got it" button whose click
        // closes the guide through the delegate it is given.
        val config = BubbleConfig(
                anchorConfig,
                maskConfig,
                UIHelper.getString(R.string.Mail_EmailPriority_FeatureNotice_Title),
                UIHelper.getString(R.string.Mail_EmailPriority_FeatureNotice_Desc),
                null,
                ButtonConfig(UIHelper.getString(R.string.Mail_EmailPriority_FeatureNotice_GotIt),
                        object : GuideButtonClickListener {
                            init {
                                Covode.recordClassIndex(115843)
                            }

                            override fun onClick(view: View, guideDelegate: GuideDelegate) {
                                guideDelegate.close()
                            }
                        }
                )

        )
        // Non-cancelable, so the button's close() call is the only dismissal this code sets up.
        config.setCancelable(false)
        // Each lifecycle callback only logs, and none of them touches showing.
        val limit = BubbleGuideRequest(activity, object : GuideLifecycleListener {
            init {
                Covode.recordClassIndex(115844)
            }

            override fun onGuideWillAppear(guideKey: String) {
                ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PriorityOnBoard\$showOnboardInternal\$config\$1", "75")
                Log.i("PriorityOnBoard", "onGuideWillAppear")
            }

            override fun onGuideDidAppear(guideKey: String) {
                ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PriorityOnBoard\$showOnboardInternal\$config\$1", "79")
                Log.i("PriorityOnBoard", "onGuideDidAppear")
            }

            override fun onGuideDidClose(guideKey: String) {
                ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PriorityOnBoard\$showOnboardInternal\$config\$1", "83")
                Log.i("PriorityOnBoard", "onGuideDidClose")
            }
        }, config)
        // Submits the request to the host's guide dependency under the fixed key
        // all_email_priority_mobile. Beyond the logging callbacks, nothing here learns whether the
        // bubble was displayed.
        Host.getDependency().getGuideDependency().showGuide("all_email_priority_mobile", limit)
    }
}
