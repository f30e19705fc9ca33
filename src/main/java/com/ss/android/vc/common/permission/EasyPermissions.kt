package com.ss.android.vc.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.vc.common.log.VcLogger

/**
 * Asks for one runtime permission on behalf of a meeting screen. The request runs in a headless
 * fragment, so the screen needs no result handling of its own; a refusal is told with deniedText.
 */
object EasyPermissions {
    /** Where in the meeting flow the permission is asked for. */
    enum class Source { LAUNCH_LIVE, PREVIEW, IN_MEETING }

    private const val TAG = "EasyPermissions"
    private const val PREFS = "vc_permission_asked"

    /** The permission asked for and not answered yet, and who hears the answer. */
    @Volatile
    private var requesting: String? = null
    private var pendingCallback: PermissionCallback? = null

    @JvmStatic
    fun getRequestingPermission(): String? = requesting

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Answers the pending request when these results are for its permission. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, receiver: Any?) {
        val permission = requesting ?: return
        val index = permissions.indexOf(permission)
        if (index < 0 || index >= grantResults.size) return
        VcLogger.info(TAG, "[onRequestPermissionsResult]", "$permission code=$requestCode from=$receiver")
        answer(grantResults[index] == PackageManager.PERMISSION_GRANTED)
    }

    private fun answer(granted: Boolean) {
        val callback = pendingCallback
        requesting = null
        pendingCallback = null
        callback?.permissionGranted(granted)
    }

    /** True when the permission was asked for before and the system no longer shows its prompt. */
    @JvmStatic
    fun isPermissionDenied(activity: Activity, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return false
        val asked = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)
        return asked && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    @JvmStatic
    fun requestPermission(
        fragment: Fragment?, reason: String?, activity: FragmentActivity, permission: String,
        deniedText: String, rationale: String, callback: PermissionCallback, source: Source, scene: String
    ) {
        VcLogger.info(TAG, "[requestPermission]", "$permission source=$source scene=$scene reason=$reason")
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted(true)
            return
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
        requesting = permission
        pendingCallback = callback
        val request = RequestFragment()
        request.permission = permission
        request.onResult = { granted ->
            if (!granted) UDToast.show(activity, deniedText)
            if (requesting == permission) answer(granted)
        }
        activity.supportFragmentManager.beginTransaction().add(request, "$TAG:$permission").commitAllowingStateLoss()
    }

    /** The headless fragment that holds one request and removes itself when it is answered. */
    class RequestFragment : Fragment() {
        var permission: String? = null
        var onResult: ((Boolean) -> Unit)? = null
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onResult?.invoke(granted)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val asked = permission
            if (asked == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                launcher.launch(asked)
            }
        }
    }
}
