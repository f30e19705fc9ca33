/*
 * Hosts the sender-name management screen for one mail account, reached either from compose or
 * from settings. A companion startActivity overload puts the account id, a scene tag and the user
 * session into the Intent. onCreate copies the id and scene into SendNameViewModel LiveData, then
 * observes the view model's fragment-state LiveData. Each state emitted there shows or hides a
 * single SendNameAddFragment laid over android.R.id.content. While that fragment is visible, the
 * back key posts a Default state instead of leaving the activity.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.sendname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.databinding.SendNameBinding
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.userscope.utils.UserScopeUtils
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * 改名管理的宿主 Activity，页面入口有两个，setting和model
 */
class SendNameManagerActivity : BaseMailSettingActivity() {

    private val mBinding by lazy {
        SendNameBinding.inflate(layoutInflater)
    }

    /**
     * The fragment is looked up by tag first, so that after the activity is recreated the instance
     * restored by the FragmentManager is reused instead of a second one being added. The tag must
     * match the one passed to add in handleAddNameFragment.
     */
    private val mSendNameAddFragment: SendNameAddFragment by lazy {
        supportFragmentManager.findFragmentByTag("SendNameAddFragment") as? SendNameAddFragment ?: SendNameAddFragment()
    }

    /**
     * ViewModelProvider(this) scopes the model to this activity, so its LiveData values survive
     * configuration changes.
     */
    private val mSendNameViewModel by lazy {
        ViewModelProvider(this).get(SendNameViewModel::class.java)
    }

    /**
     * Either extra may be null when it is absent. Both are written into the view model as they
     * are, so anything observing accountIdLD or sceneFromLD sees the launch values.
     */
    private fun initIntent() {
        val intent = intent
        val accountId = intent?.getStringExtra(KEY_TARGET_ACCOUNT_ID)
        val from = intent?.getStringExtra(KEY_SCENE_FROM)

        mSendNameViewModel.accountIdLD.value = accountId
        mSendNameViewModel.sceneFromLD.value = from
    }

    private fun initViewModel() {
        // Bound to this activity's lifecycle, so states are only delivered while it is started.
        // Null values are ignored, and each non-null state goes to handleAddNameFragment.
        mSendNameViewModel.editMameFragmentLD.observe(this) {
            it ?: return@observe
            handleAddNameFragment(it)
        }
    }

    /**
     * Returns true only for Intents built by the Activity overload of startActivity, which stores
     * "from_compose". The Context overload or a missing extra gives false.
     */
    override fun isModelView(): Boolean =
        TextUtils.equals(SCENE_FROM_MODEL_VIEW, intent?.getStringExtra(KEY_SCENE_FROM))

    override fun onBackPressed() {
        when {
            //如果是mSendNameAddFragment显示，就先关闭它
            mSendNameAddFragment.isVisible -> mSendNameViewModel.editMameFragmentLD.value = SendNameState.Default.create()
            else -> super.onBackPressed()
        }
    }

    override fun provideUserSession(): UserSession? {
        return SessionHelper.getUserSession(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView and before the observer is registered, so the view model
        // already holds the account id and scene when the first state arrives.
        initIntent()
        setContentView(mBinding.root)
        initViewModel()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)

        // When the hook is skipped, the plain configuration context is returned. Otherwise the
        // context is saved in the language store and the hooker's wrapped context is returned
        // instead.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getStore().save("lancet_hook_create_configuration", context)
        ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getHooker().hook(context)
    }

    override fun getPageName(): String {
        return PAGE_NAME
    }

    override fun onStop() {
        super.onStop()
        // dispatchOnPreDraw is only called when EnterTransitionCrashOptimizer holds a context. Any
        // Throwable it raises is caught, so onStop still completes.
        if (null != EnterTransitionCrashOptimizer.getContext()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    companion object {

        private const val KEY_TARGET_ACCOUNT_ID = "target_account_id"

        private const val KEY_SCENE_FROM = "scene_from"

        private const val PAGE_NAME = "send_name_manager"

        private const val SCENE_FROM_MODEL_VIEW = "from_compose"

        private const val SCENE_FROM_SETTING = "from_setting"

        @JvmStatic
        fun startActivity(activity: Activity?, accountId: String?, userSession: UserSession) {
            if (accountId == null) {
                ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "48")
                Log.e("SendNameManagerActivity", "accountId is null")
                return
            }
            if (activity == null) {
                ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "52")
                Log.e("SendNameManagerActivity", "context is null")
                return
            }
            ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "55")
            Log.i("SendNameManagerActivity", "startActivity")
            val intent = Intent(activity, SendNameManagerActivity::class.java).apply {
                putExtra(KEY_TARGET_ACCOUNT_ID, accountId)
                putExtra(KEY_SCENE_FROM, SCENE_FROM_MODEL_VIEW)
            }
            UserScopeUtils.putUserSession(intent, userSession)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context?, accountId: String?, userSession: UserSession) {
            if (accountId == null) {
                ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "30")
                Log.e("SendNameManagerActivity", "accountId is null")
                return
            }
            if (context == null) {
                ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "34")
                Log.e("SendNameManagerActivity", "context is null")
                return
            }
            ComponentLogger.trace("modules/biz/mail/mail/", "SendNameManagerActivity\$Companion", "37")
            Log.i("SendNameManagerActivity", "startActivity")
            val intent = Intent(context, SendNameManagerActivity::class.java).apply {
                putExtra(KEY_TARGET_ACCOUNT_ID, accountId)
                putExtra(KEY_SCENE_FROM, SCENE_FROM_SETTING)
            }
            UserScopeUtils.putUserSession(intent, userSession)
            context.startActivity(intent)
        }
    }

    /**
     * The fragment is added under the same tag used by the lazy lookup on first use, and only
     * shown on later uses. commitAllowingStateLoss lets the transaction go through even after the
     * state has been saved.
     */
    fun handleAddNameFragment(sendNameState: SendNameState) {
        if (sendNameState.shouldShow()) {
            //显示fragment
            supportFragmentManager.beginTransaction().let {
                if (mSendNameAddFragment.isAdded) {
                    //如果之前添加过，就show即可
                    it.show(mSendNameAddFragment)
                } else {
                    //第一次要先add到supportFragmentManager当中并且show
                    it.add(android.R.id.content, mSendNameAddFragment, "SendNameAddFragment")
                }
            }.run {
                commitAllowingStateLoss()
            }
            //立即执行挂起的事务
            supportFragmentManager.executePendingTransactions()
            // executePendingTransactions has already run the add or show, so updateState reaches a
            // fragment that is attached to the activity.
            mSendNameAddFragment.updateState(sendNameState)
        } else {
            //隐藏fragment
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.hide(mSendNameAddFragment)
            transaction.commitAllowingStateLoss()
            //立即执行挂起的事务
            supportFragmentManager.executePendingTransactions()

        }
    }
}
