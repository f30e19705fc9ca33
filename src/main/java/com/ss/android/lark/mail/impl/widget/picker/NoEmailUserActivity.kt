/*
 * Shows a screen listing the users who could not be added because they have no email. Callers
 * start it through the companion, which passes the users as a serializable list extra. onCreate
 * sets the binding's root as the content and then reads that extra to fill in the description
 * count and the adapter. The activity also wraps its configuration context with the language
 * manager and forces a pre-draw pass when it stops.
 */
package com.ss.android.lark.mail.impl.widget.picker

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.databinding.ActivityNoEmailUserBinding
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.pb.mails.LarkUser
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

private const val NO_EMAIL_USER = "no_email_user"

class NoEmailUserActivity : BaseMailFragmentActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, noEmailLarkUser: ArrayList<LarkUser>) {
            val intent = Intent(context, NoEmailUserActivity::class.java)
            intent.putExtra(NO_EMAIL_USER, noEmailLarkUser)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access, which happens in onCreate before initView uses the same binding.
     */
    private val viewBinding by lazy { ActivityNoEmailUserBinding.inflate(layoutInflater) }
    private val mNoEmailUserAdapter by lazy { NoEmailUserAdapter() }

    @Suppress("UNCHECKED_CAST")
    private fun initView() {
        // A missing or mistyped extra gives null, which shows a count of 0 and an empty list.
        val list = intent.getSerializableExtra(NO_EMAIL_USER) as? ArrayList<LarkUser>
        viewBinding.descText.text =
            UIHelper.getQuantityString(R.plurals.Mail_ContactPicker_ContactsFailToAdd_Details_Desc, list?.size ?: 0)

        viewBinding.recyclerView.adapter = mNoEmailUserAdapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        mNoEmailUserAdapter.setUsers(list)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initView()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is off, the plain context is returned without wrapping.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().tracker.track("lancet_hook_create_configuration", context)
        ComponentLogger.trace("modules/biz/mail/mail/", "NoEmailUserActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(context)
    }

    override fun getPageName(): String = "no_email_user"

    override fun onStop() {
        super.onStop()
        // Force a pre-draw pass on the decor view once the activity is stopped
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
