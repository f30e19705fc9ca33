/*
 * Hosts the about page as a fragment. It inflates the about layout, and once the view exists it
 * builds a controller that joins a view implementation to a presenter. The presenter receives this
 * fragment, its context and three injected services. The fragment lifecycle then drives the
 * controller: it is created in onViewCreated, resumed in onResume and destroyed in onDestroyView.
 * As ActivityHost, the fragment also supplies the user session from the application-level session
 * holder.
 */
package com.ss.android.lark.upgrade.setting.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.covode.number.Covode
import com.ss.android.lark.appsetting.api.setting.user.UserSettingManager
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.service.GlobalLanguageService
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.convention.SessionHolder
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.upgrade.setting.about.mvp.AboutController
import com.ss.android.lark.upgrade.setting.about.mvp.AboutPresenterImpl
import com.ss.android.lark.upgrade.setting.about.mvp.AboutViewImpl
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.LarkUtils
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject

/**
 * @description : 关于页面
 */
@DwarfInjectPoint(parent = ActivityComponent::class)
class AboutFragment : Hilt_AboutFragment(), ActivityHost {

    companion object {
        init {
            Covode.recordClassIndex(163215)
        }

        /**
         * Takes the start time just before inflating, then passes that time, the layout id, the
         * new view and the inflater to LancetHook.afterInflate. It returns the view unchanged.
         */
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, layoutId: Int, container: ViewGroup?, attachToRoot: Boolean): View {
            val start = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, container, attachToRoot)
            LancetHook.afterInflate(start, layoutId, view, inflater)
            return view
        }
    }

    @Inject
    lateinit var passportUserService: PassportApi
    @Inject
    lateinit var userSettingManager: UserSettingManager
    @Inject
    lateinit var globalLanguageService: GlobalLanguageService

    private var controller: AboutController? = null
    private lateinit var rootView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears the hosting window's background drawable. Nothing happens if the fragment has no
        // activity or window yet.
        activity?.window?.setBackgroundDrawable(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        rootView = inflateView(inflater, R.layout.activity_about, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // The controller is null if onViewCreated never ran, and then nothing is destroyed. It is
        // torn down before the superclass destroys the view.
        controller?.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Before the first onViewCreated the controller is still null, so no resume reaches it.
        controller?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMvp()
        LarkUtils.init()
    }

    override fun provideUserSession(): UserSession {
        val context = LarkContext.getApplication()
        // The holder is located through the application context rather than the fragment's own
        // context.
        val sessionHolder = DwarfLocator.locate(context, SessionHolder::class.java)
        return sessionHolder.userSession
    }

    /**
     * 初始化MVP
     */
    private fun initMvp() {
        // A new controller is built each time the view is created. The injected lateinit fields
        // must be set by now, or reading them throws UninitializedPropertyAccessException.
        controller = AboutController(
            AboutViewImpl(),
            AboutPresenterImpl(
                this,
                mContext,
                passportUserService,
                userSettingManager,
                globalLanguageService
            )
        )
        controller?.create()
    }

}
