/*
 * Opens the new set-credential flow from the router. It reads the step info from the launching
 * intent, initialises the shared view model with the business flow, context and that step, and
 * then places the set-credential fragment in the layout. The view model must be initialised before
 * the fragment is attached.
 */
package com.ss.lark.android.passport.biz.feature.credential.set

import android.os.Bundle

import androidx.activity.viewModels

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper
import com.ss.android.lark.passport.infra.base.router.RouterAnno
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.feature.credential.set.model.SetCredentialInitParams
import com.ss.lark.android.passport.biz.feature.credential.set.viewmodel.SetCredentialViewModel
import com.ss.lark.android.passport.biz.feature.credential.set.entity.SetCredentialStepInfo
import com.ss.lark.android.passport.biz.feature.credential.set.view.SetCredentialFragment

/**
 * The router opens this screen by this route name.
 */
@RouterAnno(name = "set_credential_new")
class SetCredentialActivity : NoMvpBaseActivity() {
    @RouterFieldAnno
    private var stepInfo: SetCredentialStepInfo? = null
    private val viewModel: SetCredentialViewModel by viewModels()
    /**
     * A single fragment instance is created together with the activity and reused by
     * setupFragment.
     */
    private val setCredentialFragment = SetCredentialFragment()

    private fun setupFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, setCredentialFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signin_sdk_activity_set_credential_new)
        // Fills the router-annotated fields (stepInfo) from the intent
        RouterHelper.injectFields(this, intent)
        // Without step info the activity logs the problem and stays open with only its empty
        // layout: there is no view model init and no fragment.
        if (stepInfo == null) {
            PassportLog.d(TAG, "init SetCredentialActivity  but stepInfo is null")
            return
        }
        // The null check above guarantees that stepInfo!! holds a value here.
        viewModel.init(SetCredentialInitParams(BizFlowHelper.getBizFlow(this), mUniContext, stepInfo!!))
        setupFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
