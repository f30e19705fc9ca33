/*
 * Hosts the external-invite search screen: it inflates the search layout, then in onViewCreated
 * wires an InviteExternalView, a SearchPresenterImpl, a SearchViewImpl and a fragment-scoped
 * SearchViewModel into one InviteSearchPresenter. Activity results and destruction are forwarded
 * to that presenter. mPresenter is assigned only in onViewCreated, so onActivityResult and
 * onDestroy rely on the view having been created first.
 */
package com.ss.android.lark.invitation.v2.feat.external.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bytedance.covode.number.Covode
import com.ss.android.lark.api.InvitationApi
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.inv.export.ui.InvBaseFragment
import com.ss.android.lark.invitation.v2.feat.external.view.InviteExternalView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.ApiUtils

class InviteExternalSearchFragment : InvBaseFragment() {
    private lateinit var mPresenter: InviteSearchPresenter
    private val api: InvitationApi = ApiUtils.getApi(InvitationApi::class.java)
    private val viewCache = mutableMapOf<Int, View>()

    companion object FragmentFactory {
        init {
            Covode.recordClassIndex(110776)
        }

        // The bundle becomes the fragment arguments; initPresenter later reads "invite_msg" and
        // "unique_id" from it, so a null bundle gives the presenter null for both.
        fun newInstance(bundle: Bundle?): InviteExternalSearchFragment {
            val fragment = InviteExternalSearchFragment()
            fragment.arguments = bundle
            return fragment
        }

        // Inflates the layout and reports the time spent inflating it.
        @JvmStatic
        fun inflateView(
            inflater: LayoutInflater,
            layoutId: Int,
            container: ViewGroup?,
            attachToRoot: Boolean
        ): View {
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, container, attachToRoot)
            LancetHook.recordInflate(startTime, layoutId, view, inflater)
            return view
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    private fun initPresenter(root: View) {
        val searchView = SearchViewImpl()
        val viewDelegate = InviteExternalView(root, this)
        val presenter = SearchPresenterImpl(viewDelegate)
        // Scoping the provider to this fragment lets the same SearchViewModel, with its saved key
        // and response, outlive view recreation within the fragment's lifetime.
        val model = ViewModelProvider(this).get(SearchViewModel::class.java)
        this.mPresenter = InviteSearchPresenter(model, searchView, presenter)
        // Both values must be set before create() so the presenter starts with them.
        this.mPresenter.setInviteMsg(arguments?.getString("invite_msg"))
        this.mPresenter.setUniqueId(arguments?.getString("unique_id"))
        this.mPresenter.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflateView(inflater, R.layout.inv_invite_external_search_view, container, false)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied with the view so entries from the old view hierarchy are not kept.
        clearViewCache()
    }
}
