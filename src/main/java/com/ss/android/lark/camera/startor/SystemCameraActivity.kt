/*
 * Hosts the system camera for the app. It reads a CameraParam from its launch intent, asks
 * CameraManager2 for a video or photo capture intent, and launches it with request code 1. On an
 * OK result it has the saved file media-scanned and hands its path to the ILarkCameraDependency
 * API, which is also told when the activity is created and destroyed. Launches made with
 * startActivityForResult go through a clipboard-guard check before the platform start.
 */
package com.ss.android.lark.camera.startor

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.utils.MimeUtils
import com.ss.android.lark.camera.capture.CameraUtils
import com.ss.android.lark.camera.capture.CameraManager2
import com.ss.android.lark.camera_export.CameraParam
import com.ss.android.lark.camera_export.ILarkCameraDependency
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard
import java.io.Serializable

class SystemCameraActivity : Activity() {

    // 相机启动参数
    val param: CameraParam by lazy {
        // A missing extra falls back to a default CameraParam. The key must match the one
        // createStartIntent writes.
        intent.extras?.getSerializable("KEY_CAMERA_INPUT_PARAM") as CameraParam?
                ?: CameraParam()
    }

    /**
     * Built lazily on first use, after param, so it sees the parameters taken from the launch
     * intent.
     */
    private val manager: CameraManager2 by lazy { CameraManager2(this, param) }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onCreate notification sent to the same dependency API.
        ApiUtils.getApi(ILarkCameraDependency::class.java).onDestroy(this)
    }


    override fun onStop() {
        super.onStop()
        // 配合 EnterTransitionCrashOptimizer，停止时手动派发一次 OnPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // runCatching swallows any exception from the manual dispatch, so a failure there
                // does not propagate out of onStop.
                runCatching {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiUtils.getApi(ILarkCameraDependency::class.java).onCreate(this)

        // Any exception while building or launching the capture intent, such as no app handling
        // it, makes isSuccess false. The manager is then told, and the activity closes.
        val isSuccess = try {
            startActivityForResult(
                    when {
                        // Only the exact mode value "only_video" records video. Any other mode
                        // value takes a photo.
                        param.mode == "only_video" -> manager.getRecordVideoIntent(param.isFrontCamera)
                        else -> manager.getTakePhotoIntent(param.isFrontCamera)
                    },
                    1
            )
            true
        } catch (e: Exception) {
            false
        }
        if (!isSuccess) {
            manager.onStartFailed()
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // 回传摄像头原始素材
                val resultPath: String = manager.getOutputPath()
                val mimeType = CameraUtils.getMimeType()
                // Scanning registers the new file with the media store before its path is handed
                // on.
                MimeUtils.scanFile(this, resultPath, mimeType)
                Log.i("SystemCameraActivity", "on system camera return:$resultPath")
                // On success this method does not call finish.
                ApiUtils.getApi(ILarkCameraDependency::class.java).onTakeMedia(this, resultPath, "system")
            } else {
                finish()
            }
            return
        }
        // Results for any request code other than 1 also close the activity.
        finish()
    }

    /**
     * The two-argument startActivityForResult used in onCreate ends up here as well. When the
     * guard is off, the launch goes straight to the platform.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // 判断分享权限， 没有权限弹框提示
        if (!ClipboardGuard.isEnabled()) {
            super.startActivityForResult(intent, requestCode, options)
            return
        }
        // When pasting to external apps is not allowed and the target is external, a toast is
        // shown and nothing is launched.
        if (!ClipboardGuard.canPasteToExternalApp() && ClipboardGuard.isExternalApp(this, intent)) {
            UDToast.show(this, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp))
            return
        }
        // ClipboardHook gets the last say. A true return means it took over the launch, so the
        // normal start is skipped.
        if (ClipboardHook.interceptStart(ClipboardGuard.isExternalApp(this, intent), intent, this)) return
        super.startActivityForResult(intent, requestCode, options)
    }

    companion object {
        fun createStartIntent(activity: Activity, param: CameraParam): Intent {
            Log.i("SystemCameraActivity", "getStartIntent")
            return Intent(activity,  SystemCameraActivity::class.java).apply {
                // The cast selects the Serializable overload of putExtra, which matches the
                // getSerializable read in param.
                putExtra("KEY_CAMERA_INPUT_PARAM", param as Serializable)
            }
        }
    }
}
