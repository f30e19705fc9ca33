/*
 * Decides when the sandboxed app must be locked and shows, updates or removes the lock dialog.
 * handleBgFgEvent reads the stored lock config on each background/foreground switch and creates or
 * deletes the flag directory. showLockView later checks that directory to decide whether a lock
 * dialog appears over the current activity. Unlocking runs through onClickUnlock, which starts an
 * external unlock activity with a Messenger; the reply comes back in handleMessage, and
 * onUnlockSuccess clears the error count, lock status and flag. The singleton's fields hold state
 * shared across these calls: the current dialog, lock level, default lock type and activity class
 * lists.
 */
package com.gardatia.sandbox.app.applock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import com.bytedance.covode.number.Covode
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.gardatia.sandbox.app.applock.common.AppLockUtils
import com.gardatia.sandbox.app.applock.common.ApplockStyleInternal
import com.gardatia.sandbox.app.applock.common.FingerprintUtil
import com.gardatia.sandbox.controller.apia.UUSandboxLog
import com.gardatia.sandbox.controller.view.applock.LockStatusListener
import java.io.File

/**
 * Single shared instance obtained through getInstance. It is the dialog's LockViewListener and the
 * Handler callback that receives unlock results.
 */
class AppLockController private constructor() : Handler.Callback, CustomizedLockView.LockViewListener {

    /**
     * Activity classes over which showLockView never shows the lock; addUnlockAct replaces its
     * contents.
     */
    @JvmField
    var classMap: MutableList<Class<*>> = ArrayList()
    /**
     * Activity classes whose visits refresh the last-visit time in saveLastVisitTime;
     * addOpenSandBoxAppAct only appends classes not already present.
     */
    @JvmField
    var mMapSaveLastVisitTime: MutableList<Class<*>> = ArrayList()

    /**
     * Current lock dialog, or null; dismissDialog always clears it, so a later show builds a new
     * one.
     */
    @JvmField
    var mDialog: LockDialog? = null
    @JvmField
    var applockStyle: ApplockStyleInternal? = null
    private var mInternalTime = 5
    /**
     * Last lock level read from config or getAppLockOnOff, overwritten on each
     * background/foreground event and in saveLastVisitTime.
     */
    @JvmField
    var lockLevel = 0
    /**
     * Read from config key "dlt" in handleBgFgEvent; setLockDialog uses it to pick the dialog
     * type.
     */
    @JvmField
    var defaultLockType = 0
    private var mLockStatusListener: LockStatusListener? = null
    private var handler: Handler? = null
    /**
     * Lock-setting activities currently alive, guarded by its own monitor because callers may run
     * on different threads.
     */
    private val mActSet = HashSet<Activity>()
    /**
     * Set by handleMessage after a failed unlock result and passed to the next LockDialog that is
     * constructed.
     */
    private var isShowQuitButton = false
    private val path = AppEnv.getUUFilesDir() + "/lockFlagDir"
    /**
     * A directory, not a regular file: while it exists the app counts as locked and waiting for an
     * unlock.
     */
    @JvmField
    var flagFile = File(path)

    /**
     * Resolves the class by name and adds it to classMap; a class that cannot be loaded is skipped
     * silently.
     */
    private fun addClass(className: String) {
        var c: Class<*>? = null
        try {
            c = Class.forName(className)
        } catch (e: Throwable) {
        }

        if (c != null) {
            classMap.add(c)
        }
    }

    /**
     * Matches on simple class name only, so any class with one of these two names in another
     * package also counts.
     */
    private fun isAppLockSetAct(act: Activity): Boolean {
        try {
            val clazzName = act.javaClass.simpleName
            return "GestureLockActivity" == clazzName || "FingerPrintLockActivity" == clazzName
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * When the fingerprint cannot be used, clears the value-2 bit and persists the lowered level
     * before showing the dialog. Example: level 11 becomes 9, is saved, and setLockDialog then
     * maps 9 to type 8 unless defaultLockType is 1.
     */
    private fun resetLockLevel(cannotUseFP: Boolean, context: Context, lockLevel: Int, style: ApplockStyleInternal?, isShowing: Boolean) {
        var newLockLevel = lockLevel
        if (cannotUseFP) {
            newLockLevel = lockLevel and 2.inv()
            UUSandboxLog.d(TAG, "resetLockLevel newLockLevel: $newLockLevel")
            ControllerApi.setApplockOnoff(context, newLockLevel)
        }
        setLockDialog(context, newLockLevel, style, isShowing)
    }

    /**
     * A level of zero or less removes both the dialog and the flag directory, so no lock remains
     * pending.
     */
    private fun setLockDialog(context: Context, lockLevel: Int, style: ApplockStyleInternal?, isShowing: Boolean) {
        UUSandboxLog.d(TAG, "setLockDialog lockLevel: $lockLevel, defaultLockType = $defaultLockType")
        if (lockLevel <= 0) {
            dismissDialog()
            getInstance().deleteFlagFile()
        } else {
            // 根据锁等级与默认锁类型确定锁界面类型
            var type = lockLevel
            // Branches are checked in order and the first match wins. Examples: 3 with
            // defaultLockType 2 gives 2; 11 with 5 gives 10; 11 with 0 gives 3; 10 with 4 gives 8;
            // 9 with 0 gives 8.
            if ((type == 3 || type == 11) && (defaultLockType == 1 || defaultLockType == 2)) {
                type = defaultLockType
            } else if (type == 10 && defaultLockType == 2) {
                type = defaultLockType
            } else if ((type == 10 || type == 11 || type == 9) && defaultLockType == 4) {
                type = 8
            } else if (type == 11 && defaultLockType == 5) {
                type = 10
            } else if (type == 11) {
                type = 3
            } else if (type == 9 && defaultLockType == 1) {
                type = defaultLockType
            } else if (type == 9) {
                type = 8
            }
            // isShowing true needs an existing mDialog, which showLockView guarantees before
            // passing true; otherwise a new dialog is built with the current quit-button flag.
            if (isShowing) mDialog!!.resetView(type) else mDialog = LockDialog(context, type, style, this, isShowQuitButton)
            // Shows the dialog only if it is hidden, so resetting a visible dialog does not show
            // it a second time.
            if (!mDialog!!.isShowing) showFoldingDialog(mDialog!!)
        }
    }

    /**
     * Only activities recognised by isAppLockSetAct are tracked; any other activity is ignored.
     */
    fun addActivity(act: Activity) {
        if (!isAppLockSetAct(act)) {
            return
        }
        try {
            synchronized(mActSet) { mActSet.add(act) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun addOpenSandBoxAppAct(mapSaveLastVisitTime: List<Class<*>>) {
        try {
            for (clazz in mapSaveLastVisitTime) if (!mMapSaveLastVisitTime.contains(clazz)) mMapSaveLastVisitTime.add(clazz)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Clears the list first so that repeated calls do not stack entries, then adds the two entry
     * activities by name.
     */
    fun addUnlockAct(classList: List<Class<*>>) {
        try {
            if (classMap.size > 0) {
                classMap.clear()
            }
            classMap.addAll(classList)
            addClass("com.gardatia.sandbox.controller.view.UUZEntry")
            addClass("com.gardatia.sandbox.controller.view.ShareActivity")

        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Reports the background/foreground change to a service within the app by explicit class name;
     * if startService throws, the error is only printed.
     */
    fun callbackAppBFG(isBgF: Boolean) {
        val bundle = Bundle()
        bundle.putInt("ac_t", 1)
        bundle.putBoolean("ac_bgf_s", isBgF)
        bundle.putString("ac_bfg_pn", AppEnv.getPackageName())
        val intent = Intent()
        intent.setClassName(AppEnv.getContext(), "com.gardatia.sandbox.app.impl.InformImpl")
        intent.putExtras(bundle)
        try {
            AppEnv.getContext().startService(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun deleteFlagFile() {
        if (flagFile != null && flagFile.exists()) {
            UUSandboxLog.d(TAG, "AppLockController deleteFlagFile")
            flagFile.delete()
        }
    }

    /**
     * Cancels the fingerprint reader only when a visible dialog was dismissed; mDialog is set to
     * null in every case.
     */
    fun dismissDialog() {
        if (null != mDialog && mDialog!!.isShowing) {
            try {
                dismissFoldingDialog(mDialog!!)
            } catch (t: Throwable) {
                UUSandboxLog.e(TAG, t)
            }

            FingerprintUtil.cancel()
        }
        if (null != mDialog) {
            mDialog = null
        }
    }

    /**
     * Finishes every tracked lock-setting activity and empties the set while holding its lock.
     */
    fun finishAppLockAct() {
        try {
            synchronized(mActSet) {
                for (activity in mActSet) {
                    activity.finish()
                }
                mActSet.clear()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Returns 4 when isCustomizedAppLock is true; otherwise returns the stored on/off level.
     */
    fun getAppLockOnOff(pContext: Context): Int {
        return if (isCustomizedAppLock()) {
            4
        } else ControllerApi.getApplockOnoff(pContext)

    }

    fun getLockStatusListener(): LockStatusListener? {
        return mLockStatusListener
    }

    /**
     * All work runs in a posted Runnable. The caller only queues the event, and any exception
     * inside it is printed.
     */
    fun handleBgFgEvent(isBgF: Boolean, mContext: Context) {
        UHandler.post(object : Runnable {
            init {
                Covode.recordClassIndex(190564)
            }

            override fun run() {
                try {
                    callbackAppBFG(isBgF)
                    // The service callback is sent before this check, so ignored events are still
                    // reported.
                    if (AppLockUtils.ignoreBgFgEvent(mContext)) return

                    val appLockCfg = ControllerApi.getAppLockConfig(mContext)
                    lockLevel = appLockCfg.getInt("s", 0)
                    if (isCustomizedAppLock()) lockLevel = 4
                    defaultLockType = appLockCfg.getInt("dlt", 0)
                    val appFg = appLockCfg.getBoolean("b", false)
                    val pkgName = appLockCfg.getString("p", "")
                    val isSdkLogin = appLockCfg.getBoolean("s_login", false)
                    val internalTime = appLockCfg.getInt("u", 60)
                    val lockStatus = appLockCfg.getBoolean("lk_status")
                    val currentPkgName = AppEnv.getContext().packageName
                    UUSandboxLog.d(TAG, "handleBgFgEvent fgbg:" + isBgF + ";act:" + mContext.javaClass.name)
                    UUSandboxLog.d(TAG, "handleBgFgEvent init data--- lockLevel:" + lockLevel
                            + "; appFg:" + appFg
                            + "; pkgName:" + pkgName
                            + "; isSdkLogin:" + isSdkLogin
                            + "; internalTime:" + internalTime
                            + "; lockStatus:" + lockStatus
                            + "; currentPkgName:" + currentPkgName)
                    // isBgF true is treated as coming to the foreground, as the Chinese branch
                    // comment says.
                    if (isBgF) {
                        ControllerApi.setCurrentAppStatus(mContext, true, currentPkgName)
                    } else if (TextUtils.equals(currentPkgName, pkgName)) {
                        ControllerApi.setCurrentAppStatus(mContext, false, pkgName)
                    }

                    // Without an SDK login the flag is removed, so any pending lock disappears.
                    if (!isSdkLogin) { //未登录不触发应用锁
                        flagFile.delete()
                        return
                    }

                    if (lockLevel <= 0) { //无锁
                        return
                    }

                    if (isBgF) {
                        // 到前台
                        if (needLock(mContext, internalTime)) {
                            // Skips the lock when the stored foreground flag is set, the app is
                            // not already locked and the stored package differs from this one.
                            // Otherwise it creates the flag and marks the locked status once.
                            if (appFg && !lockStatus && !TextUtils.equals(currentPkgName, pkgName)) {
                                UUSandboxLog.d(TAG, "handleBgFgEvent fg flagFile.delete 1")
                                flagFile.delete()
                            } else {
                                UUSandboxLog.d(TAG, "handleBgFgEvent fg flagFile.mkdir ")
                                flagFile.mkdir()
                                if (!lockStatus) {
                                    ControllerApi.setLockStatus(mContext, true)
                                }
                            }
                        } else {
                            UUSandboxLog.d(TAG, "handleBgFgEvent fg flagFile.delete 2")
                            flagFile.delete()
                        }
                    } else {
                        // 退后台，立即更新访问时间
                        if (!flagFile.exists()) {
                            UUSandboxLog.d(TAG, "handleBgFgEvent bg setLastVisitTime")
                            ControllerApi.setLastVisitTime(mContext, System.currentTimeMillis())
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Receives the reply sent through the Messenger from onClickUnlock. A missing result key reads
     * as -1 and counts as a failure, like any nonzero code.
     */
    override fun handleMessage(msg: Message): Boolean {
        val dataBundle = msg.data
        val resultCode = dataBundle.getInt("com.ixvitro.vsa.applock_unlock_result", -1)
        if (resultCode == 0) onUnlockSuccess()
        if (null != mDialog) mDialog!!.onAuthResult(resultCode == 0)
        isShowQuitButton = resultCode != 0

        return true
    }

    open fun isCustomizedAppLock(): Boolean {
        return false
    }

    fun mkdirFlagFile() {
        if (flagFile != null && !flagFile.exists()) {
            UUSandboxLog.d(TAG, "AppLockController mkdirFlagFile")
            flagFile.mkdir()
        }
    }

    /**
     * Example: internalTime 60 gives a 60000 ms threshold. A last visit 45000 ms ago returns
     * false; one 61000 ms ago returns true.
     */
    fun needLock(ctx: Context, internalTime: Int): Boolean {
        val lastTime = ControllerApi.getLastVisitTime(ctx)
        val nowTime = System.currentTimeMillis()
        val interval = nowTime - lastTime
        return interval >= internalTime * 1000
    }

    /**
     * Sends the user to the home screen without unlocking; the flag and dialog are left as they
     * are.
     */
    override fun onClickQuit() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppEnv.getContext().startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Creates the Handler once, on the looper of the thread that first calls this, so later
     * replies arrive on that thread and go to handleMessage.
     */
    override fun onClickUnlock() {
        if (handler == null) handler = Handler(this)
        val megger = Messenger(handler)
        val intent = Intent()
        intent.putExtra("com.ixvitro.vsa.APPLOCK_MESSENGER", megger)
        intent.action = "com.ixvitro.vsa.ACTION_APPLOCK_UNLOCK"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("com.ixvitro.vsa.applock_requesting_pkg", AppEnv.getPackageName())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppEnv.getContext().startActivity(intent)
    }

    /**
     * Resetting the visit time here means needLock stays false until internalTime seconds pass
     * again.
     */
    fun onUnlockSuccess() {
        try {
            val ctx = AppEnv.getContext()
            ControllerApi.setErrCount(ctx, 0) // 清除错误计数
            ControllerApi.setLockStatus(ctx, false)
            ControllerApi.setLastVisitTime(ctx, System.currentTimeMillis()) //  更新访问时间
            deleteFlagFile() // 删除锁跟踪文件
            if (null != mDialog && mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun removeActivity(activity: Activity) {
        if (!isAppLockSetAct(activity)) {
            return
        }
        try {
            synchronized(mActSet) { mActSet.remove(activity) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Only refreshes the visit time when no lock is pending, the activity is in
     * mMapSaveLastVisitTime and the lock level is positive.
     */
    fun saveLastVisitTime(act: Activity) {
        UHandler.postUi(object : Runnable {
            init {
                Covode.recordClassIndex(190567)
            }

            override fun run() {
                try {
                    if (!flagFile.exists() && AppLockUtils.containActivity(act, mMapSaveLastVisitTime)) {
                        lockLevel = getAppLockOnOff(act)
                        if (lockLevel <= 0) { //无锁
                            return
                        }
                        ControllerApi.setLastVisitTime(act, System.currentTimeMillis())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        })
    }

    fun setApplockStyle(applockStyle: ApplockStyleInternal?) {
        this.applockStyle = applockStyle
    }

    fun setInternalTime(internalTime: Int) {
        mInternalTime = internalTime
    }

    fun setLockStatusListener(mLockStatusListener: LockStatusListener?) {
        this.mLockStatusListener = mLockStatusListener
    }

    /**
     * Posts two UI runnables. The first drops a dialog that belongs to a different activity class,
     * and the second decides whether to lock.
     */
    fun showLockView(mContext: Context?) {
        UHandler.postUi(object : Runnable {
            init {
                Covode.recordClassIndex(190565)
            }

            override fun run() {
                try {
                    if (mDialog != null && mDialog!!.curContext.javaClass != mContext!!.javaClass) {
                        UUSandboxLog.d(TAG, "showLockView dismiss pre Dialog")
                        dismissDialog()
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
        })

        UHandler.postUi(object : Runnable {
            init {
                Covode.recordClassIndex(190566)
            }

            override fun run() {
                try {
                    // A lock is shown only when the flag directory exists and the activity is not
                    // in classMap; otherwise any dialog is dismissed.
                    if (flagFile.exists() && !AppLockUtils.containActivity(mContext as Activity?, classMap)) {
                        UUSandboxLog.d(TAG, "showLockView flagFile.exists() ")
                        // Reuses the visible dialog only if its activity is still running and has
                        // the same class; otherwise it builds a fresh one.
                        if (mDialog != null
                                && AppLockUtils.isActivityRunning(mDialog!!.curContext as Activity?)
                                && mDialog!!.curContext.javaClass == mContext!!.javaClass
                        ) {
                            val level = getAppLockOnOff(mContext)
                            updateLockLevel(mContext, level, applockStyle, true)
                        } else {
                            dismissDialog()
                            val level = getAppLockOnOff(mContext!!)
                            updateLockLevel(mContext, level, applockStyle, false)
                        }
                    } else {
                        dismissDialog()
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
        }, 200)
    }

    /**
     * Level bit value 2 triggers the fingerprint check. Example: level 10 on a device that cannot
     * use fingerprints is saved as 8 before display.
     */
    fun updateLockLevel(context: Context, lockLevel: Int, style: ApplockStyleInternal?, isShowing: Boolean) {
        if ((lockLevel and 2) == 0) {
            setLockDialog(context, lockLevel, style, isShowing)
        } else {
            if (!FingerprintUtil.canUseFP(context)) {
                resetLockLevel(true, context, lockLevel, style, isShowing)
            } else {
                resetLockLevel(false, context, lockLevel, style, isShowing)
            }
        }
    }

    /**
     * Holder object, so the instance is created on the first getInstance call.
     */
    private object SingletonHolder {
        init {
            Covode.recordClassIndex(190568)
        }

        val instance = AppLockController()
    }

    companion object {
        private const val TAG = "AppLock"

        init {
            Covode.recordClassIndex(190563)
        }

        @JvmStatic
        fun getInstance(): AppLockController {
            return AppLockController.SingletonHolder.instance
        }

        /**
         * 隐藏折叠屏Dialog
         *
         * */
        @JvmStatic
        fun dismissFoldingDialog(dialog: LockDialog) {
            // Dismisses first, so a failure in the multi-dialog helper is only reported and does
            // not leave the dialog on screen.
            dialog.dismiss()
            try {
                MultiMeetingDialogHelper.onDialogDismiss(dialog)
            } catch (ex: Exception) {
                ErrorReporter.report(ex)
            }
        }

        /**
         * 显示折叠屏Dialog
         *
         * */
        @JvmStatic
        fun showFoldingDialog(dialog: LockDialog) {
            // Shows the dialog, then registers it with the folding service if the provider returns
            // one; failures are reported without undoing the show.
            dialog.show()
            try {
                val service = ModuleProvider.getService(dialog.context, FoldingService::class.java)
                if (service != null) {
                    MultiMeetingDialogHelper.onDialogShow(dialog, service)
                }
            } catch (ex: Exception) {
                ErrorReporter.report(ex)
            }

        }
    }
}
