/*
 * Runs a screen where the user photographs the front of an identity card, or picks one from the
 * album, and then returns identity_code and identity_name to the caller. The shutter goes through
 * MyPreview to onTakePhoto, which decodes the bytes on a BCThread, caches a CertModel and calls
 * doOCRManual. The album path goes through savePickedPhoto to doOCRManual with the file path.
 * doOCRManual shows a loading dialog and sends a RequestSender call. On success it crops the
 * cached "front" bitmap to the returned corners and finishes through setOcrResult; on failure it
 * shows a dialog offering exit or reshoot.
 */
package com.ss.android.bytedcert.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.bytedcert.callback.PickCallbacks
import com.ss.android.bytedcert.callback.SDKCallBack
import com.ss.android.bytedcert.picker.PhotoPickerHelper
import com.ss.android.bytedcert.cache.CertModelCache
import com.ss.android.bytedcert.dialog.LoadingDialog
import com.ss.android.bytedcert.dialog.PromptDialog
import com.ss.android.bytedcert.manager.BytedCertManager
import com.ss.android.bytedcert.model.CertModel
import com.ss.android.bytedcert.net.BDResponse
import com.ss.android.bytedcert.net.RequestSender
import com.ss.android.bytedcert.utils.BitmapCropper
import com.ss.android.bytedcert.utils.FileUtils2
import com.ss.android.bytedcert.utils.UriUtils
import com.ss.android.bytedcert.utils.WindowUtils
import com.ss.android.bytedcert.view.camera.CameraConfig
import com.ss.android.bytedcert.view.camera.MyPreview
import com.ss.android.bytedcert.view.camera.TakePhotoCallback
import com.ss.android.cert.manager.constants.ErrorConstant
import com.ss.android.cert.manager.permission.PermissionEntity
import com.ss.android.cert.manager.permission.PermissionHelper
import com.ss.android.cert.manager.utils.SystemInfoTools
import com.ss.android.cert.manager.utils.event.EventLogUtils
import com.ss.android.cert.manager.utils.thread.BCThread
import com.ss.android.lark.image.bitmap.BitmapDecoder
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.suite.lark.component.logger.trace.ComponentLogger
import java.io.IOException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements TakePhotoCallback so that MyPreview.takePicture(this) hands the captured JPEG bytes
 * to onTakePhoto.
 */
class OCRManualActivity : BytedCertSdkActivity(), TakePhotoCallback {
    private var mReturnBackView: ImageView? = null

    /**
     * Set only when mType is "front"; for any other type the prompt text stays empty.
     */
    private var mTypeTip: String? = null
    /**
     * Read from the "type" extra and replaced by "" when absent; it is the key under which
     * captured or picked photos are cached.
     */
    var mType: String? = null

    private var mFaceFront: ImageView? = null
    private var mMaskTop: View? = null
    private var mMaskRight: View? = null
    private lateinit var mPromptTextView: TextView
    var mMyPreview: MyPreview? = null

    private var mFromAlum: TextView? = null
    /**
     * 0 means the shutter accepts a press; a press sets 1 so further taps are ignored until
     * onResume or restartCamera resets it to 0.
     */
    var mTakeFlag = 0
    private var mTakePhoto: Button? = null

    /**
     * Bound to the main looper, so doOCRManual can show and dismiss its dialog from the background
     * thread started in onTakePhoto.
     */
    val mHandler: Handler = WeakHandler(Looper.getMainLooper(), null)
    /**
     * Shared singleton; mImgTime1 is set in onCreate, and onTakePhoto sets mImgTime2 and
     * mImgTimeDelta.
     */
    lateinit var mByteManager: BytedCertManager
    /**
     * Replaced with a new dialog on every doOCRManual call.
     */
    var loadingDialog: LoadingDialog? = null

    companion object {
        @JvmStatic
        fun getLaunchApi(type: String?): BytedCertSdkActivity.PermissionIntentProvider {
            return object : BytedCertSdkActivity.PermissionIntentProvider {
                override fun createLaunchIntent(context: Context?, forResult: Boolean): Intent? {
                    if (context !is Activity) {
                        return null
                    }
                    val intent = Intent(context, OCRManualActivity::class.java)
                    intent.putExtra("type", type)
                    CameraConfig.cameraMode = 0
                    return intent
                }

                override fun buildPermissionEntities(context: Context): HashMap<String, PermissionEntity> {
                    val map = HashMap<String, PermissionEntity>()
                    val cameraEntity = PermissionEntity.getCameraEntity(context)
                    // Called while the map is still empty; the camera entry is added after it,
                    // keyed by its permission string.
                    BigCollectionDetectHook.detect(null, map)
                    map[cameraEntity.permission] = cameraEntity
                    return map
                }
            }
        }
    }

    /**
     * Runs off the main thread. The bytes are written to img_old.jpg only to read their EXIF data
     * by path, and the file is then deleted. If decoding gives no bitmap, the cache is left
     * unchanged but doOCRManual still runs.
     */
    override fun onTakePhoto(type: String?, data: ByteArray) {
        BCThread((object : Runnable {
            override fun run() {
                val bitmap = BitmapDecoder.decode(data, 0, data.size, null)
                var bigExifInterface: ExifInterface? = null
                val oldImagePath = FileUtils2.saveBytes(data, "img_old.jpg")
                try {
                    if (!TextUtils.isEmpty(oldImagePath)) {
                        bigExifInterface = ExifInterface(oldImagePath)
                        FileUtils2.deleteFile(oldImagePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mByteManager.mImgTime2 = SystemInfoTools.getCurrentTime()
                // Time since onCreate stored mImgTime1; for example 1000 and 3500 give 2500, in
                // whatever unit getCurrentTime uses.
                mByteManager.mImgTimeDelta = mByteManager.mImgTime2 - mByteManager.mImgTime1
                if (bitmap != null) {
                    val certModel = CertModel(bitmap, bigExifInterface)
                    // Cached under mType, while doOCRManual crops only the "front" entry, so
                    // cropping applies to this capture only when mType is "front".
                    CertModelCache.models[mType] = certModel
                }
                // The path is null here, so any later crop takes its EXIF data from
                // bigExifInterface.
                doOCRManual(null, bigExifInterface)
            }
        })).start()
    }

    /**
     * Reads mTypeTip, so it must run after initView. The prompt shifts left by three eighteenths
     * of the screen width plus dp2px of 20. With w = 1080 that is 180, and if dp2px returns 60 the
     * total is 240 px.
     */
    private fun initComponents() {
        val w = WindowUtils.getScreenWidth(this)
        mPromptTextView = findViewById<View>(R.id.ocr_take_photo_prompt_text) as TextView

        val outOfBound = (w / 18.0 * 3.0 + WindowUtils.dp2px(this, 20f)).toInt()
        mPromptTextView.translationX = -outOfBound.toFloat()
        if (mTypeTip != null) {
            mPromptTextView.text = mTypeTip
        } else {
            mPromptTextView.text = ""
        }
    }

    /**
     * Must run after setContentView so the lookups find the layout's views; it sets mType and
     * mTypeTip before initComponents uses them.
     */
    private fun initView() {
        mType = intent.getStringExtra("type")
        mMyPreview = findViewById<View>(R.id.ocr_take_photo_surface) as MyPreview?
        mReturnBackView = findViewById<View>(R.id.ocr_take_photo_return_back) as ImageView
        mFromAlum = findViewById<View>(R.id.ocr_from_ablum_txt) as TextView
        mTakePhoto = findViewById<View>(R.id.ocr_take_photo_take) as Button
        mMaskTop = findViewById(R.id.mask_top)
        mMaskRight = findViewById(R.id.right)
        mFaceFront = findViewById<View>(R.id.byted_front_new) as ImageView
        EventLogUtils.onEvent("manual_detection_camera_show")
        if (mType == null) {
            mType = ""
        }


        if ("front" == mType) {
            mTypeTip = getString(R.string.byted_ocr_take_front)
        }


        // The mTakeFlag check stops a double tap from starting a second capture while the first is
        // still in progress.
        mTakePhoto!!.setOnClickListener(View.OnClickListener {
            if (mTakeFlag != 0) {
                return@OnClickListener
            }
            mTakeFlag = 1
            mMyPreview?.takePicture(this@OCRManualActivity)
        })


        // Turns part of the album text into a link that opens the picker with request code 3;
        // onActivityResult also handles that code.
        WindowUtils.setLinkText(mFromAlum, mFromAlum!!.text.toString(), getString(R.string.byted_take_front_photo_album_upgrade), "", View.OnClickListener {
            BytedCertManager.getInstance().mImgType = "from_album"
            PhotoPickerHelper.pickPhoto(this@OCRManualActivity, 3, BytedCertManager.getInstance().mPickCallbackImp, object : PickCallbacks.ResultListener {
                // A result code of 0 counts as success and only the first path is used; any other
                // code shows the pick-photo error dialog.
                override fun onPicked(paths: Array<String>, resultCode: Int, message: String?) {
                    if (resultCode == 0) {
                        savePickedPhoto(paths[0])
                    } else {
                        showOcrErrorDialog(this@OCRManualActivity, ErrorConstant.Client.ERROR_PICK_PHOTO_ERROR.second)
                    }
                }
            }, object : PermissionHelper.PermissionRequestCallback {
                override fun onRequest(success: Boolean, granted: Boolean, permissions: HashMap<String, PermissionEntity>?) {
                    if (!granted) {
                        showOcrErrorDialog(this@OCRManualActivity, ErrorConstant.Client.ERROR_PERMISSION_ERROR.second)
                    }
                }
            })
        })

        // The back arrow ends the screen cancelled with the face-live-return status, the same as
        // the system back key.
        mReturnBackView!!.setOnClickListener(View.OnClickListener { setOcrResult(false, ErrorConstant.Client.ERROR_FACE_LIVE_RETURN.first, null) })

    }


    // Lets the language service localize the configuration context once it is ready.
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val createConfigurationContext = super.createConfigurationContext(overrideConfiguration)
        // Only before the language service is initialized is the new context registered and passed
        // through the formatter; afterwards it is returned unchanged.
        if (!LanguageServiceImpl.isInitialized()) {
            LanguageManager.getInstance().getHookService().register("lancet_hook_create_configuration", createConfigurationContext)
            ComponentLogger.log("com.ailab.byted.cert:byted_cert_core", "OCRManualActivity", "75")

            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getFormatter().format(createConfigurationContext)
        } else {
            return createConfigurationContext
        }

    }


    /**
     * Has two callers: the camera path passes a null path with an EXIF object, and the album path
     * passes a file path with null. Exactly one of them is used to rebuild the cropped model.
     */
    fun doOCRManual(bigImagePath: String?, bigExifInterface: ExifInterface?) {
        loadingDialog = LoadingDialog.create(this)
        mHandler.post { loadingDialog!!.show() }
        RequestSender.send(SDKCallBack.CommonRequestCallback { result ->
            var response = result
            mHandler.post { loadingDialog?.dismiss() }
            if (response != null && response.success) {
                val data = response.jsonBody.optJSONObject("data")

                if (data != null) {
                    val array = data.optJSONArray("front_image_card_corners")
                    // Only an array of exactly 8 values is used, read as x,y pairs in the order
                    // top-left, top-right, bottom-right, bottom-left. For example
                    // 10,20,300,20,300,200,10,200 describes a 290 by 180 box.
                    if (array != null && array.length() == 8) {
                        val topLeft = Point(array.optString(0).toInt(), array.optString(1).toInt())
                        val topRight = Point(array.optString(2).toInt(), array.optString(3).toInt())
                        val bottomRight = Point(array.optString(4).toInt(), array.optString(5).toInt())
                        val bottomLeft = Point(array.optString(6).toInt(), array.optString(7).toInt())
                        val frontModel = CertModelCache.models["front"]
                        if (frontModel != null) {
                            val bitmap = frontModel.getBitmap()
                            if (bitmap != null) {
                                // If cropping returns null, or neither a path nor an EXIF object
                                // is present, the uncropped "front" model stays in the cache.
                                val cutBitmap = BitmapCropper.crop(bitmap, topLeft, topRight, bottomRight, bottomLeft)
                                cutBitmap?.let {
                                    try {
                                        if (!TextUtils.isEmpty(bigImagePath)) {
                                            val exifInterface = ExifInterface(bigImagePath!!)
                                            val certModel = CertModel(cutBitmap, exifInterface)
                                            CertModelCache.models["front"] = certModel
                                        } else if (bigExifInterface != null) {
                                            val certModel = CertModel(cutBitmap, bigExifInterface)
                                            CertModelCache.models["front"] = certModel
                                        }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs on any successful response, whether or not corners were present or a crop
                // happened, and finishes the screen with status 0.
                setOcrResult(true, 0, response.jsonBody.optJSONObject("data"))
            } else {
                if (response == null) {
                    // A null response becomes an unknown-error response so that the dialog, the
                    // toast and onPhotoEvent all have a message and code to use.
                    response = BDResponse(ErrorConstant.Client.ERROR_UNKNOWN)
                }
                try {
                    showOcrErrorDialog(this@OCRManualActivity, response.errorMsg)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Used when the dialog itself throws, so the user still sees the error
                    // message.
                    Toast.makeText(this@OCRManualActivity, response.errorMsg, Toast.LENGTH_SHORT).show()
                }

            }
            // Logged for both success and failure; onPhotoEvent relies on response being non-null
            // here.
            onPhotoEvent(response)
        }, 90, null)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only request code 3. A missing intent, a missing URI or a URI that resolves to
        // an empty path all show the pick-photo error dialog.
        if (requestCode == 3) {
            if (data != null && data.data != null) {
                val picPath = UriUtils.getPathFromUri(this, data.data)
                if (!TextUtils.isEmpty(picPath)) {
                    savePickedPhoto(picPath!!)
                } else {
                    showOcrErrorDialog(this@OCRManualActivity, ErrorConstant.Client.ERROR_PICK_PHOTO_ERROR.second)
                }
            } else {
                showOcrErrorDialog(this@OCRManualActivity, ErrorConstant.Client.ERROR_PICK_PHOTO_ERROR.second)
            }
        }
    }

    override fun onBackPressed() {
        // setOcrResult calls finish first, so the result is set before the default back handling
        // runs.
        setOcrResult(false, ErrorConstant.Client.ERROR_FACE_LIVE_RETURN.first, null)
        super.onBackPressed()
    }

    /**
     * The order matters: the layout and window setup, the start time for the capture delta, then
     * initView before initComponents.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.byted_activity_take_ocr_photo)
        WindowUtils.setupWindow(this)
        mByteManager = BytedCertManager.getInstance()
        mByteManager.mImgTime1 = SystemInfoTools.getCurrentTime()
        initView()
        initComponents()
    }

    fun onPhotoEvent(response: BDResponse?) {
        try {
            val event = JSONObject()
            // submit_type is always "camera", even when the photo came from the album.
            event.put("result", if (response!!.success) "success" else "fail")
            event.put("submit_type", "camera")
            event.put("error_code", response.errorCode)
            event.put("fail_info", response.errorMsg)
            EventLogUtils.onEvent("manual_detection_photo_result", event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-enables the shutter whenever the screen comes back, for example after the album
        // picker closes.
        mTakeFlag = 0
    }

    override fun onStop() {
        super.onStop()
        // Flushes pending pre-draw callbacks to avoid enter-transition crashes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }

            }
        }
    }

    fun restartCamera() {
        mTakeFlag = 0
        // Used by the dialog's reshoot button; it clears the shutter guard and restarts the
        // preview.
        mMyPreview!!.restartPreview()
    }


    fun savePickedPhoto(completePath: String) {
        // The photo is saved under mType before the OCR call; the path is passed so the crop can
        // read EXIF data from the file.
        PhotoPickerHelper.savePhoto(mType, completePath)
        doOCRManual(completePath, null)
    }

    /**
     * Always finishes the screen. On success it returns RESULT_OK with the status and, when data
     * is present, the identity fields, which optString turns into "" when missing. On failure it
     * returns RESULT_CANCELED with only the status.
     */
    fun setOcrResult(succ: Boolean, status: Int, data: JSONObject?) {
        val intent = Intent()
        if (succ) {
            if (data != null) {
                intent.putExtra("identity_code", data.optString("identity_code"))
                intent.putExtra("identity_name", data.optString("identity_name"))
            }
            intent.putExtra("status", status)
            setResult(Activity.RESULT_OK, intent)
        } else {
            intent.putExtra("status", status)
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    /**
     * Shows a dialog that cannot be cancelled. Exit dismisses it and ends the screen with the
     * user-cancel status. Reshoot restarts the camera unless the activity is already finished.
     * After showing, the dialog is registered with the folding service when one is found, and
     * errors there are reported without stopping the flow.
     */
    fun showOcrErrorDialog(activity: Activity, errorMsg: String?) {
        val dialog = PromptDialog(activity)
        dialog.setTitle(getString(R.string.byted_dialog_upgrade_identity))
        dialog.setMessage(errorMsg)
        dialog.setNegativeText(getString(R.string.byted_dialog_exit_process))
        dialog.setPositiveText(getString(R.string.byted_dialog_reshoot))
        dialog.setCancelable(false)
        dialog.setButtonListener(object : PromptDialog.ButtonListener {
            override fun onExit() {
                dialog.dismiss()
                try {
                    MultiMeetingDialogHelper.onDialogDismiss(dialog)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
                setOcrResult(false, ErrorConstant.Client.ERROR_USER_CANCEL.first, null)
            }

            override fun onReshoot() {
                // Avoids restarting the preview once the activity is already finished.
                if (isFinished) {
                    return
                }
                restartCamera()
            }
        })
        dialog.show()
        try {
            val foldingService = ModuleProvider.find(dialog.context, FoldingService::class.java)
            if (foldingService != null) {
                MultiMeetingDialogHelper.onDialogShow(dialog, foldingService)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
