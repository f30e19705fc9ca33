package com.ss.android.lark.passport.infra.base.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener

/** Opens the page of a passport step, by the step name its activity is routed under. */
class Router internal constructor() {
    private val pages = mutableMapOf<String, Class<out Activity>>()

    init {
        // The passport pages, by their @RouterAnno; a page not in this build is passed over.
        PAGES.forEach { name ->
            try {
                @Suppress("UNCHECKED_CAST")
                val page = Class.forName(name) as Class<out Activity>
                page.getAnnotation(RouterAnno::class.java)?.let { pages[it.name] = page }
            } catch (e: ClassNotFoundException) {
            }
        }
    }

    fun pageOf(step: String?): Class<out Activity>? = step?.let { pages[it] }

    fun open(context: Context, step: BaseStepData, uniContext: UniContext?, payload: BizFlowPayload?, listener: RouterResultListener?) {
        val page = pageOf(step.nextStep)
        if (page == null) {
            PassportLog.error(TAG, "no page for step ${step.nextStep}")
            listener?.onRouterResult(-1, PassportError.create(-1, "no page for step ${step.nextStep}"))
            return
        }
        val intent = Intent(context, page)
            .putExtra(RouterHelper.KEY_STEP_INFO, step.stepInfo)
            .putExtra(RouterHelper.KEY_UNI_CONTEXT, uniContext as java.io.Serializable?)
            .putExtra(RouterHelper.KEY_BIZ_FLOW, payload ?: BizFlowPayload.empty())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        listener?.onRouterResult(0, step)
    }

    private companion object {
        const val TAG = "PassportRouter"
        val PAGES = listOf(
            "com.ss.lark.android.passport.biz.feature.request_access.RequestAccessActivity",
            "com.ss.lark.android.passport.biz.feature.show_page.ShowPageActivity",
            "com.ss.lark.android.passport.biz.feature.switch_user_list.SwitchUserListActivity",
            "com.ss.lark.android.passport.biz.feature.bind_email.BindEmailActivity",
            "com.ss.lark.android.passport.biz.feature.credential.set.SetCredentialActivity",
            "com.ss.lark.android.passport.biz.feature.verifylist.VerifyListActivity",
            "com.ss.lark.android.passport.biz.feature.fido2.recommend.GuideRegisterFidoActivity"
        )
    }
}

/** The passport's routing: steps to their pages, and step data from a page's intent into its fields. */
object RouterHelper {
    const val KEY_STEP_INFO = "passport_step_info"
    const val KEY_UNI_CONTEXT = "uni_context"
    const val KEY_BIZ_FLOW = "passport_biz_flow_payload"

    private val pageRouter by lazy { Router() }

    @JvmStatic
    fun getRouter(): Router = pageRouter

    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context, step: BaseStepData, scene: Int, uniContext: UniContext?, payload: BizFlowPayload?, listener: RouterResultListener? = null) =
        pageRouter.open(context, step, uniContext, payload, listener)

    @JvmStatic
    fun route(context: Context, step: BaseStepData?, scene: Int, uniContext: UniContext?, listener: RouterResultListener?) =
        route(context, step, scene, uniContext, null, listener)

    @JvmStatic
    fun route(context: Context, step: BaseStepData?, scene: Int, uniContext: UniContext?, payload: BizFlowPayload?, listener: RouterResultListener?) {
        if (step == null) {
            listener?.onRouterResult(-1, PassportError.create(-1, "no step to route"))
            return
        }
        pageRouter.open(context, step, uniContext, payload, listener)
    }

    /** Routes a step the server gave as JSON ({"next_step": ..., "step_info": ...}). */
    @JvmStatic
    fun route(context: Context, stepJson: String?, scene: Int, uniContext: UniContext?, payload: BizFlowPayload?, listener: RouterResultListener?) {
        val step = try {
            stepJson?.let { JSON.parseObject(it, BaseStepData::class.java) }
        } catch (e: Exception) {
            null
        }
        route(context, step, scene, uniContext, payload, listener)
    }

    /** Fills the target's @RouterFieldAnno fields from the step data the intent carries. */
    @JvmStatic
    fun inject(target: Any, intent: Intent?) {
        val json = intent?.getStringExtra(KEY_STEP_INFO) ?: return
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(RouterFieldAnno::class.java)) {
                    field.isAccessible = true
                    field.set(target, JSON.parseObject(json, field.type))
                }
            }
            type = type.superclass
        }
    }

    @JvmStatic
    fun injectFields(target: Any, intent: Intent?) = inject(target, intent)

    @JvmStatic
    fun handleIntent(target: Any, intent: Intent?) = inject(target, intent)
}
