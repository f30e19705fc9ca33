package com.ss.android.vc.lark.setting

import android.os.Bundle
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.meeting.basedialog.fullscreen.BackPressedHandler
import java.util.concurrent.CopyOnWriteArrayList

/** Hosts the personal meeting settings; a page opened over them takes the back press first. */
class VideoChatSettingActivity : BaseFragmentActivity() {
    private val backPressedHandlers = CopyOnWriteArrayList<BackPressedHandler>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_activity_setting)
        if (savedInstanceState == null) {
            val fragment = VideoChatSettingFragment()
            fragment.arguments = Bundle().apply { putInt("pin_id", intent.getIntExtra("pin_id", -1)) }
            supportFragmentManager.beginTransaction().add(R.id.vc_setting_container, fragment).commitNow()
        }
    }

    fun registerBackPressedHandler(handler: BackPressedHandler) {
        backPressedHandlers.addIfAbsent(handler)
    }

    fun unregisterBackPressedHandler(handler: BackPressedHandler) {
        backPressedHandlers.remove(handler)
    }

    override fun onBackPressed() {
        if (backPressedHandlers.lastOrNull()?.onBackPressed() != true) super.onBackPressed()
    }
}
