package com.ss.lark.android.passport.biz.feature.eraser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.service.PassportServiceLocator

/**
 * Signs every account on this device out: the server is told, so it revokes their sessions, and
 * the device forgets them. Then the main window opens again, signed out. In retry mode (an earlier
 * erase was cut short) the same is done again.
 */
class EraserFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_eraser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val retry = arguments?.getBoolean("is_retry_mode", false) == true
        val users = PassportServiceLocator.userService().getAllUserList()
        PassportLog.info(TAG, "erase ${users.size} users, retry=$retry")
        PassportServiceLocator.offlineLogoutTaskService().appendAllUserToOfflineLogoutTask(users)
        PassportServiceLocator.userService().removeAllUsers()
        view.findViewById<TextView>(R.id.passport_eraser_state).setText(R.string.app_b_eraser_done)
        view.findViewById<View>(R.id.passport_eraser_done).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val activity = requireActivity()
                PassportServiceLocator.mainWindowLauncher().launchMainWindow(activity, null, Bundle())
                activity.finish()
            }
        }
    }

    private companion object {
        const val TAG = "EraserFragment"
    }
}
