/*
 * Hosts one contact screen in the content area and keeps it in fragment so that activity results
 * and resumes reach it. onCreate chooses the screen from the card_type extra and the manager's
 * meta-list setting. When the meta list is shown, a MetaChangedWatcher posts a MetaChangedRunnable
 * to the main thread, which may swap back to the meta list and then unregisters the watcher. The
 * replaceTo methods swap the hosted fragment in place. onDestroy unregisters any leftover watcher
 * and resets the manager when the meta fragment was the one shown last.
 */
package com.ss.android.lark.mail.contact.impl.contacts_email

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.contact.entity.MailContactMeta
import com.ss.android.lark.mail.contact.impl.contacts_email.group.MailGroupFragment
import com.ss.android.lark.mail.contact.impl.contacts_email.meta.MailContactMetaFragment
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.MetaChangedWatcher
import com.ss.android.lark.mail.impl.utils.MailThreadUtils

/**
 * 通讯录入口
 */
class BusinessCardsActivity : BaseFragmentActivity() {
    /**
     * Set by one of the setup methods in onCreate before any other use; onActivityResult, onResume
     * and onDestroy assume it is initialized.
     */
    lateinit var fragment: com.ss.android.lark.base.fragment.BaseFragment
    var mMetaChangedWatcher: MetaChangedWatcher? = null


    /**
     * After recreation the fragment manager has already restored the old fragment in the content
     * area, and reusing it keeps a second one from being added on top.
     */
    private fun restoreFragment(): Boolean {
        val restored = supportFragmentManager.findFragmentById(android.R.id.content)
                as? com.ss.android.lark.base.fragment.BaseFragment ?: return false
        fragment = restored
        return true
    }

    /**
     * Each setup method follows the same pattern: reuse a restored fragment, or else create one
     * with the intent extras as arguments and add it synchronously, so fragment is live when
     * onCreate returns.
     */
    private fun setupFragment() {
        if (restoreFragment()) return
        fragment = MailContactsFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment, "MailContactsFragment")
            commitNowAllowingStateLoss()
        }
    }

    private fun setupMailGroupFragment() {
        if (restoreFragment()) return
        fragment = MailGroupFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment, "MailGroupFragment")
            commitNowAllowingStateLoss()
        }
    }

    private fun setupMetaFragment() {
        if (restoreFragment()) return
        fragment = MailContactMetaFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment, "MailContactMetaFragment")
            commitNowAllowingStateLoss()
        }
    }

    private fun setupNameCardFragment() {
        if (restoreFragment()) return
        fragment = BusinessCardsFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment, "BusinessCardsFragment")
            commitNowAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of 500 falls into the else branch; 501 opens BusinessCardsFragment, 502
        // opens MailGroupFragment, and any other value opens the meta list or
        // MailContactsFragment.
        val type = intent.getIntExtra("card_type", 500)
        when (type) {
            501 -> setupNameCardFragment()
            502 -> setupMailGroupFragment()
            else -> if (MailContactManager.getInstance().shouldShowMetaList()) {
                setupMetaFragment()
                // Posts each change to the main thread through MetaChangedRunnable, which does the
                // fragment swap and unregisters this watcher.
                mMetaChangedWatcher = object : MetaChangedWatcher() {
                    override fun onMetaChanged(list: MutableList<MailContactMeta>) {
                        MailThreadUtils.runOnMainThread(MetaChangedRunnable(list, this@BusinessCardsActivity))
                    }
                }
                Watchers.register(mMetaChangedWatcher)
            } else {
                setupFragment()
            }
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Null when the runnable has already unregistered the watcher or the meta branch was never
        // taken.
        mMetaChangedWatcher?.let {
            Watchers.unregister(it)
        }
        // Checks the fragment shown last, so whether the manager is reset depends on which screen
        // was current at destruction.
        if (fragment is MailContactMetaFragment) {
            MailContactManager.getInstance().reset()
        }
    }

    override fun onResume() {
        super.onResume()
        fragment.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Only when the optimizer holds a context, this flushes pending pre-draw listeners before
        // the window goes away and ignores any error they throw.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // dispatching pending pre-draw callbacks is best effort
                }
            }
        }
    }

    fun replaceToBusinessCardsFragment(meta: MailContactMeta) {
        com.suite.lark.component.logger.trace.ComponentLogger.CallSite.record("modules/biz/mail/mail/", "BusinessCardsActivity", "82")
        Log.i("BusinessCardsActivity", "replaceToBusinessCardsFragment")
        fragment = BusinessCardsFragment().apply {
            // Adds this meta's account id, address and count to the extras; BaseFragment.onCreate
            // reads these keys and hands the id and address to MailContactManager.setAccount.
            arguments = (intent.extras ?: Bundle()).apply {
                putString(BaseFragment.ARG_EMAIL_ACCOUNT_TAG, meta.accountId())
                putString(BaseFragment.ARG_EMAIL_ADDRESS_TAG, meta.address())
                putInt(BaseFragment.ARG_EMAIL_NUM_TAG, meta.numCount().toInt())
            }
        }
        supportFragmentManager.beginTransaction().apply {
            // replace removes the current fragment instead of stacking on it, and fragment is
            // updated first so that forwarding keeps reaching the visible screen.
            replace(android.R.id.content, fragment, "BusinessCardsFragment")
            commitNowAllowingStateLoss()
        }
    }

    fun replaceToMailContactsFragment() {
        com.suite.lark.component.logger.trace.ComponentLogger.CallSite.record("modules/biz/mail/mail/", "BusinessCardsActivity", "72")
        Log.i("BusinessCardsActivity", "replaceToMailContactsFragment")
        fragment = MailContactsFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            replace(android.R.id.content, fragment, "MailContactsFragment")
            commitNowAllowingStateLoss()
        }
    }

    /**
     * Called by MetaChangedRunnable when more than one meta is reported while a
     * BusinessCardsFragment is shown.
     */
    fun replaceToMetaFragment() {
        com.suite.lark.component.logger.trace.ComponentLogger.CallSite.record("modules/biz/mail/mail/", "BusinessCardsActivity", "111")
        Log.i("BusinessCardsActivity", "replaceToMetaFragment")
        fragment = MailContactMetaFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().apply {
            replace(android.R.id.content, fragment, "MailContactMetaFragment")
            commitNowAllowingStateLoss()
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        // Unless the language hook is disabled, reports the call and returns the configuration
        // context wrapped by LanguageManager's wrapper; otherwise it returns the context
        // unwrapped.
        if (!LanguageServiceImpl.isLanguageHookDisabled()) {
            LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration", configurationContext)
            com.suite.lark.component.logger.trace.ComponentLogger.CallSite.record("modules/biz/mail/mail/", "BusinessCardsActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextWrapper().wrap(configurationContext)
        }
        return configurationContext
    }

    companion object {
    }
}
