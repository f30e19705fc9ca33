package com.ss.android.vc.lark.setting

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.mvp.IView
import com.ss.android.lark.kacrc.R

/**
 * The personal meeting settings page over its root view: a switch for the microphone, camera,
 * speaker and mirror, and the missed-call reminder row, which opens its own page. pinId (when 0
 * or more) is the index of the row to scroll to.
 */
class VideoChatSettingPresenter(private val activity: Activity?, private val rootView: View?, private val pinId: Int) :
    VideoChatSettingContract.View2 {

    /** Hears the reminder page: each choice, and the one confirmed as the page closes. */
    interface ReminderListener {
        fun onReminderChanged(reminder: VideoChatSetting.Reminder)

        fun onReminderConfirmed(reminder: VideoChatSetting.Reminder?)
    }

    private var delegate: VideoChatSettingContract.View2.ViewDelegate? = null
    private var setting: VideoChatSetting? = null
    private var binding = false

    private val switches: List<Pair<Int, (VideoChatSettingContract.View2.ViewDelegate, Boolean) -> Unit>> = listOf(
        R.id.vc_setting_mic to { d, on -> d.setMicEnabled(on) },
        R.id.vc_setting_camera to { d, on -> d.setCameraEnabled(on) },
        R.id.vc_setting_speaker to { d, on -> d.setSpeakerEnabled(on) },
        R.id.vc_setting_mirror to { d, on -> d.setMirrorEnabled(on) }
    )

    override fun setViewDelegate(delegate: IView.IViewDelegate?) {
        this.delegate = delegate as? VideoChatSettingContract.View2.ViewDelegate
    }

    override fun create() {
        val root = rootView ?: return
        for ((id, set) in switches) {
            root.findViewById<CompoundButton>(id).setOnCheckedChangeListener { _, on -> if (!binding) delegate?.let { set(it, on) } }
        }
        root.findViewById<View>(R.id.vc_setting_miss_call).setOnClickListener { openReminder() }
        delegate?.onSettingsRefresh()
    }

    override fun destroy() {
        delegate = null
    }

    fun show(setting: VideoChatSetting) {
        this.setting = setting
        val root = rootView ?: return
        binding = true
        root.findViewById<CompoundButton>(R.id.vc_setting_mic).isChecked = setting.mic
        root.findViewById<CompoundButton>(R.id.vc_setting_camera).isChecked = setting.camera
        root.findViewById<CompoundButton>(R.id.vc_setting_speaker).isChecked = setting.speaker
        root.findViewById<CompoundButton>(R.id.vc_setting_mirror).isChecked = setting.mirror
        binding = false
        root.findViewById<TextView>(R.id.vc_setting_miss_call_value).setText(
            if (setting.reminder == VideoChatSetting.Reminder.BOT) R.string.app_b_vc_reminder_bot else R.string.app_b_vc_reminder_red_dot
        )
        if (pinId >= 0) (root.findViewById<android.view.ViewGroup>(R.id.vc_setting_list).getChildAt(pinId))?.requestFocus()
    }

    /** While a meeting runs, its devices are not switched from here. */
    fun setInMeeting(inMeeting: Boolean) {
        switches.forEach { rootView?.findViewById<View>(it.first)?.isEnabled = !inMeeting }
    }

    private fun openReminder() {
        val host = activity as? FragmentActivity ?: return
        val current = setting?.reminder ?: VideoChatSetting.Reminder.BOT
        val fragment = VideoChatSettingMissCallNoticeFragment.newInstance(object : ReminderListener {
            override fun onReminderChanged(reminder: VideoChatSetting.Reminder) {
                delegate?.setReminder(reminder)
            }

            override fun onReminderConfirmed(reminder: VideoChatSetting.Reminder?) {
                setting?.let { show(it) }
            }
        }, current)
        host.supportFragmentManager.beginTransaction().add(R.id.vc_setting_container, fragment).commitAllowingStateLoss()
    }

    fun hideLoading() {
    }

    fun showMessage(message: String?) {
        activity?.let { UDToast.show(it, message) }
    }

    fun onFragmentStart() {
    }

    fun onFragmentResume() {
        delegate?.onSettingsRefresh()
    }

    fun onFragmentDestroy() {
        destroy()
    }
}
