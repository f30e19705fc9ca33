/*
 * Base screen for a denied-access page: it inflates the shared no-permission layout, routes the
 * retry and primary buttons through one click handler, and asks the view model to ping with the
 * action read from the "param_action" argument. A true ping result calls finish(), and a false one
 * shows a revisit toast. The action is read in onCreate, before any view exists. The view cache is
 * filled lazily by findCachedView and emptied in onDestroyView. FileAuthMonitor is told "show"
 * when the view is created and "dismiss" when it is destroyed.
 */
package com.ss.android.lark.conditional.access.nopermission.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.conditional.access.databinding.FragmentNoPermissionBinding
import com.ss.android.lark.conditional.access.nopermission.viewmodel.NoPermissionViewModel
import com.ss.android.lark.conditional.access.report.NoPermissionReporter
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.conditional.access.utils.FileAuthMonitor
import com.ss.android.lark.conditional.access.utils.NoPermissionType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import java.util.LinkedHashMap

abstract class NoPermissionFragment : BaseFragment, View.OnClickListener, ActivityHost {
    /**
     * Set once by subclasses; its name goes into log lines and its value into reporter and monitor
     * calls.
     */
    private val type: NoPermissionType
    protected lateinit var viewBinding: FragmentNoPermissionBinding
    /**
     * Null when the arguments lack "param_action"; it is then passed as null to ping and to every
     * FileAuthMonitor report.
     */
    protected var action: InternalSecurityAction? = null
        private set
    /**
     * Keyed by view id; entries point into the current view hierarchy only, which is why
     * onDestroyView clears it.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    protected val viewModel: NoPermissionViewModel by viewModels()

    constructor(type: NoPermissionType) : super() {
        this.type = type
    }

    // Looks up a view by id and caches it for later lookups.
    open fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) {
            return cachedView
        }
        // `view` is null before onCreateView and after the view is gone, so null is returned and
        // nothing is cached; misses are never stored, so a later lookup retries.
        val view =
            view?.findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected open fun onPrimaryClick() {

    }

    fun sendPing(pingSource: String) {
        ScsLogger.info(TAG, "${type.name}, ping()")
        // The result comes back through pingLiveData, which onViewCreated observes.
        viewModel.ping(pingSource, action)
    }

    protected open fun onRefresh() {
        sendPing("refresh_button")
    }

    open fun initAction() {
        // Reads the same argument that onCreate reads and replaces any current action, null
        // included.
        action =
            arguments?.getParcelable("param_action")
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the cached instances; both buttons get this listener in
        // onViewCreated, so other views never reach here.
        if (v == findCachedView(R.id.btn_retry)) {
            ScsLogger.info(TAG, "${type.name}, btnRetry onClick")
            NoPermissionReporter.report("retry", type.value)
            // By default this pings with source "refresh_button".
            onRefresh()
        } else if (v == findCachedView(R.id.btn_primary)) {
            ScsLogger.info(TAG, "${type.name}, btn_primary onClick")
            onPrimaryClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before the view is created, so the "show" report and any ping made from the
        // view already see it.
        action = arguments?.getParcelable("param_action")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here; the fragment host attaches the returned view.
        viewBinding = FragmentNoPermissionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The monitor sees the same action and type as the earlier "show" report.
        FileAuthMonitor.report(action, "dismiss", type)
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScsLogger.info(TAG, "onViewCreated")
        findCachedView(R.id.btn_retry)?.setOnClickListener(this)
        findCachedView(R.id.btn_primary)?.setOnClickListener(this)
        // Bound to viewLifecycleOwner, so the observer is removed with the view and does not pile
        // up when the view is recreated.
        viewModel.pingLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            // Closes the page when the ping succeeds, otherwise asks the user to revisit.
            private fun onPingResult(isSuccess: Boolean) {
                if (isSuccess) {
                    finish()
                } else {
                    activity?.let {
                        UDToast.show(
                            it,
                            it.getString(R.string.Lark_Conditions_RevisitPls)
                        )
                    }
                }
            }

            override fun onChanged(t: Boolean) {
                onPingResult(t)
            }

        })
        FileAuthMonitor.report(action, "show", type)
    }

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    companion object {
        const val TAG = "SecurityPolicy_NoPermissionFragment"
    }
}
