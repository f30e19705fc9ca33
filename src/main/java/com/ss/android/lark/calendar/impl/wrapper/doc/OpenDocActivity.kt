/*
 * Hosts a document component fragment for a calendar event and answers the component's requests
 * for AI info. onCreate reads the event payload and document URL from the intent, asks the CCM
 * dependency for the fragment and an extension helper, and closes at once if no fragment comes
 * back. When the component reports its API ready, a GET_AI_INFO handler is registered that replies
 * with JSON built from the payload. Key, touch, back, configuration and activity-result events go
 * to the extension helper first and reach the default handling only if it does not consume them.
 */
package com.ss.android.lark.calendar.impl.wrapper.doc

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.doccomponent.api.DocComponentApi
import com.bytedance.ee.bear.doccomponent.api.DocComponentClient
import com.bytedance.ee.bear.doccomponent.api.entity.DocComponentBizEvent
import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl
import com.bytedance.ee.bear.facade.common.FragmentExtension
import com.bytedance.ee.bear.facade.common.ActivityExtensionContainer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.calendar.dependency.CalendarDependencyHolder
import com.ss.android.lark.calendar.impl.databinding.ActivityOpenDocBinding
import com.ss.android.lark.calendar.impl.framework.components.CalendarBaseActivity
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class OpenDocActivity : CalendarBaseActivity(), ActivityExtensionContainer {
    /**
     * Stays null when no fragment could be created, since it is built only after that check; every
     * forwarding method below then falls back to the default behaviour.
     */
    private var docComponentActivityExtensions: ExtensionActivityImpl? = null
    /**
     * Null when the intent carries no payload extra or one of another type; getAIPayloadInfo then
     * answers with an empty JSON object.
     */
    private var calendarAIPayloadData: CalendarAIPayloadData? = null
    /**
     * Set from the component's ready callback and read when the event handler is registered.
     */
    @JvmField
    var docComponentApi: DocComponentApi? = null

    private fun initData() {
        calendarAIPayloadData = intent?.extras?.getSerializable("open_ai_payload_param")
            as? CalendarAIPayloadData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityOpenDocBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initData()

        // A missing URL becomes an empty string and is still passed to the fragment factory.
        val docUrl = (intent.extras?.getString("open_doc_url")) ?: ""
        val fragment = createAgendaFragment(docUrl)

        // Returning here skips building the extension helper and adding the fragment.
        if (fragment == null) {
            finish()
            return
        }

        this.docComponentActivityExtensions =
            CalendarDependencyHolder.dependency.ccmDependency().buildExtensionActivityImpl(this)
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment)
            .commitAllowingStateLoss()
    }

    override fun finish() {
        // Every close, including the early one in onCreate, reports RESULT_OK with an empty
        // intent.
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    private fun createAgendaFragment(docUrl: String): Fragment? {
        val param = object : DocComponentClient {
            override fun getBizInfo(): DocComponentClient.BizInfo {
                return DocComponentClient.BizInfo("301", "calendar", false)
            }

            // Registration has to follow the assignment above, because
            // registerGetAIInfoEventHandler does nothing while docComponentApi is null.
            override fun onDocComponentApiReady(docComponentApi: DocComponentApi) {
                this@OpenDocActivity.docComponentApi = docComponentApi
                registerGetAIInfoEventHandler()
            }
        }

        return CalendarDependencyHolder.dependency.ccmDependency().createDocComponentFragment(
            this, docUrl, param
        )
    }

    fun registerGetAIInfoEventHandler() {
        docComponentApi?.registerBizEventHandler("GET_AI_INFO", object : DocComponentApi.BizEventHandler {
            override fun onEvent(event: DocComponentBizEvent) {
                // The payload is rebuilt on each event, so when a payload exists the prompt id is
                // read from settings again every time.
                event.callBack?.onResult(getAIPayloadInfo())
            }
        })
    }

    fun getAIPayloadInfo(): JSONObject {
        // For example a payload with summary S yields {params: {content: S, promptId: ...},
        // bizExtraData: {event_duration, attendee_num, event_calendar_id, event_uid,
        // event_original_time, instance_start_time, source: calendar}}.
        return calendarAIPayloadData?.let {
            val params = JSONObject().apply {
                put("content", it.summary)
                put("promptId", NoteAIPromptSetting.getPromptId())
            }
            val bizExtraData = JSONObject().apply {
                put("event_duration", it.eventDuration)
                put("attendee_num", it.attendeeNum)
                put("event_calendar_id", it.calendarId)
                put("event_uid", it.key)
                put("event_original_time", it.originalTime)
                put("instance_start_time", it.instanceStartTime)
                put("source", "calendar")
            }
            JSONObject().apply {
                put("params", params)
                put("bizExtraData", bizExtraData)
            }
        } ?: JSONObject()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (docComponentActivityExtensions?.dispatchKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        if (docComponentActivityExtensions?.dispatchBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (docComponentActivityExtensions?.dispatchTouchEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        docComponentActivityExtensions?.dispatchConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        docComponentActivityExtensions?.dispatchActivityResult(requestCode, resultCode, data)
    }

    fun addExtension(extension: FragmentExtension) {
        docComponentActivityExtensions?.addExtension(extension)
    }

    fun removeExtension(extension: FragmentExtension): Boolean {
        // Reports false when no helper exists, not only when the extension was not registered.
        return docComponentActivityExtensions?.removeExtension(extension) ?: false
    }

    override fun <T : Any?> findExtension(type: Class<T>): T? {
        return docComponentActivityExtensions?.findExtension(type)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is disabled the context is returned unwrapped; otherwise it is
        // hooked and then wrapped by the language manager.
        if (LanguageServiceImpl.isHookDisabled()) return context
        LanguageManager.getInstance().hookHelper.hook("lancet_hook_create_configuration", context)
        ComponentLogger.record("modules/biz/calendar/calendar-impl/", "OpenDocActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(context)
    }

    override fun onStop() {
        super.onStop()
        // Nothing is dispatched when the optimizer holds no context.
        if (EnterTransitionCrashOptimizer.getContext() == null) return
        // Dispatch a pre-draw pass on the decor view, ignoring any failure
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }
}
