package com.ss.android.lark.notification.setting.impl.setting.alive

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R

/**
 * Why notifications may not arrive: whether the system lets this app notify, and a way to the
 * system's notification settings. The state is read again when the user comes back from them.
 */
class NotificationAliveFragment : BaseFragment() {
    private var status: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(32, 32, 32, 32)
        status = TextView(context).also { content.addView(it) }
        val open = Button(context)
        open.setText(R.string.Lark_NewSettings_OpenSystemNotificationSettings)
        open.setOnClickListener {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            requireActivity().startActivityForResult(intent, REQUEST_SYSTEM_SETTINGS)
        }
        content.addView(open)
        showStatus()
        return content
    }

    @Deprecated("Results are handed on by the hosting activity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SYSTEM_SETTINGS) showStatus()
    }

    private fun showStatus() {
        val enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        status?.setText(if (enabled) R.string.Lark_NewSettings_SystemNotificationsOn else R.string.Lark_NewSettings_SystemNotificationsOff)
    }

    companion object {
        const val REQUEST_SYSTEM_SETTINGS = 1001
    }
}
