/*
 * Shows a debug screen that lists sandbox apps, lets the user switch logging on or off for each
 * app, gathers the log zip into shared storage and offers to share it, and runs a clipboard test
 * from the title menu. onCreate reads the mode flag, then initView binds the views, then initData
 * fills them. That order matters because initData uses the lateinit views set in initView. The
 * lists are built in stages: apps holds raw package entries, initSandboxApp turns each into a
 * SandboxItem in mSandboxApps, and AppAdapter draws those items. selectApps holds the packages
 * whose logging is on; it is read at startup and edited by the row buttons.
 */
package com.gardatia.sandbox.controller.model.debug

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory
import com.android.sandbox.controller.file.CommonUtils
import com.android.sandbox.controller.file.FileUtils2
import com.android.sandbox.controller.utility.AppEnv
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.gardatia.sandbox.controller.client.usercase.LoggerUC
import com.gardatia.sandbox.controller.control.app.SandboxAppManager
import com.gardatia.sandbox.controller.pvd.impl.OpenFilePvdImpl
import com.gardatia.sandbox.controller.view.BaseActivity

import java.io.File
import java.util.ArrayList

class UDebugAct : BaseActivity(), View.OnClickListener, ClipboardTestTask.ClipboardTestListener {
    /**
     * Raw entries, each either a bare package name or a package and a label joined by the first
     * space. The activity's own package is always at index 0.
     */
    private val apps = ArrayList<String>()
    val selectApps = ArrayList<String>()
    val mSandboxApps = ArrayList<SandboxItem>()
    private var mTargetSdkInt = -1
    /**
     * Set from bit 1 of the "zmode" extra. When it is true, only the activity's own package is
     * listed.
     */
    private var isSingleMode = false

    /**
     * Holds the dialog shown between onCpTestStart and onCpTestEnd; it is null at all other times.
     */
    private var cpTestDialog: ProgressDialog? = null

    private lateinit var mImgBack : ImageView

    /**
     * Returns null when the package cannot be found, because getPackageInfo turns any lookup
     * exception into null.
     */
    private fun getAppName(context: Context, str: String?): String? {
        val packageInfo = getPackageInfo(context, str)
        return if (packageInfo == null) null else packageInfo.applicationInfo
            .loadLabel(context.packageManager) as String
    }

    private fun getPackageInfo(context: Context, str: String?): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(str, 0)
        } catch (e: Exception) {
            null
        }
    }

    private fun initData() {
        try {
            // Left at -1 if this read throws. getLogger treats -1 like any target below R.
            mTargetSdkInt = applicationContext.applicationInfo.targetSdkVersion
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        val preferences =
            SharedPreferencesFactory.getPreferences(AppEnv.getContext())
        // The prompt shows on every start until the user taps the negative button in
        // showStorageDialog, which stores false under this key.
        if (preferences.getBoolean("debug_prompt_key", true)) {
            showStorageDialog(getString(R.string.storage_hint))
        }
        mBtnSyncLogger.setOnClickListener(object : View.OnClickListener {
            init {
                Covode.recordClassIndex(191313)
            }

            override fun onClick(view: View) {
                try {
                    getLog()
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        })
        mImgBack.setOnClickListener(object : View.OnClickListener {
            init {
                Covode.recordClassIndex(191314)
            }

            override fun onClick(view: View) {
                finish()
            }
        })
        // In single mode appList is null, so only the own package is added below. Example:
        // getAppList returns [own, "a", "b"], which gives apps = [own, "a", "b"], because own is
        // filtered out here and put back at index 0.
        val appList: List<String>? = if (!isSingleMode) {
            SandboxAppManager.getAppList()
        } else {
            null
        }
        appList?.takeIf { it.isNotEmpty() }?.let {
            it.forEach { pkg->
                if (!TextUtils.equals(pkg, AppEnv.getPackageName())) {
                    apps.add(pkg)
                }
            }
        }
        apps.add(0, AppEnv.getPackageName())
        // Runs before initSandboxApp, which reads selectApps to decide which items start with
        // debugging on.
        DebugUtils.initEnableLoggerPkgs(selectApps)

        initSandboxApp()

        mAdapter = AppAdapter()
        mLvSandboxApps.adapter = mAdapter
    }

    private fun initSandboxApp() {
        apps.forEach { pkg->
            val tmpArray = pkg.split(" ", limit = 2)
            val item: SandboxItem = if (tmpArray.size < 2) {
                SandboxItem(pkg).apply {
                    setLabel(getAppName(this@UDebugAct, pkg))
                }
            } else {
                if (tmpArray[0].startsWith("zzy.h5")) {
                    SandboxItem(tmpArray[0]).apply {
                        setLabel("${tmpArray[1]}(H5)")
                    }
                } else {
                    SandboxItem(tmpArray[0]).apply {
                        setLabel("${tmpArray[1]}(免)")
                    }
                }
            }

            // The match uses only the package part, tmpArray[0], not any label part.
            if (selectApps.contains(tmpArray[0])) {
                item.setEnableDebug(true)
            }
            // Compares the whole entry, so only a bare own-package entry is flagged. Flagged items
            // are drawn in RED_COLOR by AppAdapter.
            if (AppEnv.getPackageName() == pkg) {
                item.setVsaCtrl(true)
            }
            mSandboxApps.add(item)
        }
    }

    private fun initView() {
        mBtnSyncLogger = findViewById<View>(R.id.btn_sync_logger) as Button
        mLvSandboxApps = findViewById<View>(R.id.lv_sandbox_apps) as ListView
        mImgBack = findViewById<View>(R.id.img_back) as ImageView

        findViewById<View>(R.id.debug_title_more).setOnClickListener(this)
    }

    private fun showDialog(str: String) {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.prompt)
            val stringBuilder: StringBuilder
            // A leading "/" marks the text as a file path, so the file's formatted size is added.
            // Any other text is shown after the logger prefix as it is.
            if (str.startsWith("/")) {
                val formatSize: String = FileUtils2.formatSize(File(str).length())
                stringBuilder = StringBuilder()
                stringBuilder.append(getString(R.string.logger))
                stringBuilder.append(str)
                stringBuilder.append(" (")
                stringBuilder.append(formatSize)
                stringBuilder.append(")")
                builder.setMessage(stringBuilder.toString())
            } else {
                stringBuilder = StringBuilder()
                stringBuilder.append(getString(R.string.logger))
                stringBuilder.append(str)
                builder.setMessage(stringBuilder.toString())
            }
            builder.setPositiveButton(
                R.string.text_confirm,
                object : DialogInterface.OnClickListener {
                    init {
                        Covode.recordClassIndex(191316)
                    }

                    // The button has no action of its own; tapping it only closes the dialog.
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {}
                })
            val create: AlertDialog = builder.create()
            create.setCanceledOnTouchOutside(false)
            create.show()
            // Kept in its own try so that a failure in the folding-service hookup is reported
            // while the dialog stays shown.
            try {
                ModuleProvider.getService(
                    create.getContext(),
                    FoldingService::class.java
                )?.let { MultiMeetingDialogHelper.Companion.onDialogShow(create, it) }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    private fun showStorageDialog(str: String) {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.prompt)
            val stringBuilder = StringBuilder()
            stringBuilder.append(getString(R.string.logger))
            stringBuilder.append(str)
            builder.setMessage(stringBuilder.toString())
            builder.setPositiveButton(
                R.string.text_confirm,
                object : DialogInterface.OnClickListener {
                    init {
                        Covode.recordClassIndex(191317)
                    }

                    override fun onClick(dialogInterface: DialogInterface, i: Int) {}
                })
            builder.setNegativeButton(
                R.string.text_no_prompt,
                object : DialogInterface.OnClickListener {
                    init {
                        Covode.recordClassIndex(191318)
                    }

                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        // Stores false so that initData skips this prompt on later starts.
                        SharedPreferencesFactory.getPreferences(AppEnv.getContext()).edit()
                            .putBoolean("debug_prompt_key", false).apply()
                    }
                })
            val create: AlertDialog = builder.create()
            create.setCanceledOnTouchOutside(false)
            create.show()
            try {
                ModuleProvider.getService(
                    create.getContext(),
                    FoldingService::class.java
                )?.let { MultiMeetingDialogHelper.Companion.onDialogShow(create, it) }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    fun getLog() {
        // Returns at once when CommonUtils reports too-frequent calls, so no progress dialog or
        // task starts.
        if (CommonUtils.isTooFrequent()) {
            return
        }
        // The dialog is indeterminate and cannot be cancelled, so the user waits until
        // onPostExecute dismisses it.
        mProgressDialog =
            ProgressDialog.show(this, "", getString(R.string.text_waiting), true, false)
        object : AsyncTask<Void, Void, File?>() {
            init {
                Covode.recordClassIndex(191315)
            }

            // Any throwable from the wait or from getLogger becomes null, and onPostExecute then
            // shows no share dialog.
            override fun doInBackground(vararg voidArr: Void): File? {
                return try {
                    // Waits 500 ms on the worker thread before the log is gathered.
                    Thread.sleep(500)
                    getLogger()
                } catch (th: Throwable) {
                    th.printStackTrace()
                    null
                }
            }

            override fun onPostExecute(file: File?) {
                mProgressDialog.dismiss()
                try {
                    MultiMeetingDialogHelper.Companion.onDialogDismiss(mProgressDialog)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
                if (file != null) {
                    try {
                        showShareDialog(file.absolutePath)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }

            // Runs on the UI thread before doInBackground, so every row shows debugging as off
            // while the log is gathered.
            override fun onPreExecute() {
                super.onPreExecute()
                notifyDataChanged()
            }
        }.execute()
    }

    /**
     * Runs on the AsyncTask worker thread, which is why the error dialogs are posted through
     * runOnUiThread.
     */
    @Throws(Exception::class)
    fun getLogger(): File? {
        // An empty or null result means no zip was made. The caller gets null and the user sees
        // the no_logger dialog.
        val logZipFile: String? = LoggerUC.getLogZipFile("")
        if (TextUtils.isEmpty(logZipFile)) {
            runOnUiThread { showDialog(getString(R.string.no_logger)) }
            return null
        } else {
            val file: File = File(logZipFile)
            if (!file.exists()) {
                runOnUiThread { showDialog(getString(R.string.no_logger_file)) }
            }
            // Logs go to Download/gardatia/log only when both the target SDK and the running SDK are
            // 30 or higher. Otherwise, including when mTargetSdkInt is still -1, they go to
            // /sdcard/gardatia/log.
            var file2: File = if (mTargetSdkInt >= Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File("/sdcard/Download/gardatia/log")
                } else {
                    File("/sdcard/gardatia/log")
                }
            } else {
                File("/sdcard/gardatia/log")
            }
            if (!file2.exists()) {
                file2.mkdirs()
            }
            // The copy keeps the zip's file name inside the chosen log folder. The source zip is
            // then deleted, and the copy's path is what gets shared.
            val file3: File = File(file2, file.name)
            FileUtils2.copyFile(file, file3)
            file.delete()
            return file3
        }
    }

    /**
     * Clears the debug flag on every item and redraws the list. It does not change selectApps or
     * the saved packages.
     */
    fun notifyDataChanged() {
        for (i in 0 until mSandboxApps.size) {
            mSandboxApps[i].setEnableDebug(false)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.debug_title_more) {
            val popupMenu = PopupMenu(this, view)
            // Group, item id and order are all 1; onMenuItemClick checks for item id 1.
            popupMenu.menu.add(1, 1, 1, R.string.dbgact_check_clipboard_test)
            popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                init {
                    Covode.recordClassIndex(191321)
                }

                override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                    if (menuItem.itemId != 1) {
                        return false
                    }
                    testClipBoard()
                    return true
                }
            })
            popupMenu.show()
        }
    }

    /**
     * Expects onCpTestStart to have run first, since cpTestDialog is read with !!. The dialog is
     * dismissed and the field cleared before any result is handled.
     */
    override fun onCpTestEnd(pair: Pair<Boolean?, String>?) {
        val dialog = cpTestDialog
        dialog!!.dismiss()
        try {
            MultiMeetingDialogHelper.Companion.onDialogDismiss(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        cpTestDialog = null
        if (pair != null) {
            // The second value of the pair is treated as a file path, and the share dialog opens
            // only if that file exists.
            val str: String = pair.second
            if (File(str).exists()) {
                showShareDialog(str)
            }
        }
    }

    override fun onCpTestStart() {
        // Stores the new dialog in cpTestDialog before showing it, so onCpTestEnd can dismiss it.
        ProgressDialog(this).also { cpTestDialog = it }
            .apply {
                setCancelable(false)
                setMessage(getString(R.string.text_waiting))
                show()
            }
            .also {
                try {
                    ModuleProvider.getService(
                        it.context,
                        FoldingService::class.java
                    )?.let { folder -> MultiMeetingDialogHelper.Companion.onDialogShow(it, folder) }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_uusandbox_debug)
        intent?.let {
            // Kotlin's infix and binds tighter than >, so this tests (zmode and 1) > 0. Example:
            // zmode 3 gives 1, which is true; zmode 2 gives 0, which is false. A missing extra
            // gives 0, which is false.
            isSingleMode = it.getIntExtra("zmode", 0) and 1 > 0
        }
        initView()
        initData()
    }

    override fun onStop() {
        super.onStop()
        // Runs a pre-draw dispatch on the decor view only when EnterTransitionCrashOptimizer has a
        // context and the device is on Lollipop or later. Any throwable from the dispatch is
        // ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // ignored
                }
            }
        }
    }

    fun showShareDialog(str: String?) {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.prompt)
            // A null str throws here. The outer catch prints it, and no dialog is shown.
            str!!.let {
                if (it.startsWith("/")) {
                    val formatSize: String = FileUtils2.formatSize(File(str).length())
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(getString(R.string.logger))
                    stringBuilder.append(str)
                    stringBuilder.append(" (")
                    stringBuilder.append(formatSize)
                    stringBuilder.append(")")
                    builder.setMessage(stringBuilder.toString())
                } else {
                    val stringBuilder2 = StringBuilder()
                    stringBuilder2.append(getString(R.string.logger))
                    stringBuilder2.append(str)
                    builder.setMessage(stringBuilder2.toString())
                }
            }
            builder.setPositiveButton(
                R.string.text_confirm,
                object : DialogInterface.OnClickListener {
                    init {
                        Covode.recordClassIndex(191319)
                    }

                    override fun onClick(dialogInterface: DialogInterface, i: Int) {}
                })
            builder.setNegativeButton(
                R.string.text_share,
                object : DialogInterface.OnClickListener {
                    init {
                        Covode.recordClassIndex(191320)
                    }

                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        val uri: Uri? = OpenFilePvdImpl.getFileUriForPvd(str)
                        val builder: ShareManager.Builder =
                            ShareManager.Builder(this@UDebugAct)
                                .setTitle(getString(R.string.text_share))
                                .setContentType("*/*")
                                .setShareFileUri(uri)
                        builder.build().shareBySystem()
                    }
                })
            val create: AlertDialog = builder.create()
            create.setCanceledOnTouchOutside(false)
            create.show()
            try {
                ModuleProvider.getService(
                    create.getContext(),
                    FoldingService::class.java
                )?.let { MultiMeetingDialogHelper.Companion.onDialogShow(create, it) }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    fun testClipBoard() {
        ClipboardTestTask(this)
            .execute()
    }

    /**
     * Indexes outside 0 until mSandboxApps.size are ignored. The row click passes the same item
     * back at its own position.
     */
    fun updateItem(
        sandboxItem: SandboxItem,
        i: Int
    ) {
        if (i >= 0 && i < mSandboxApps.size) {
            mSandboxApps[i] = sandboxItem
        }
    }

    /**
     * One list row: a package name, a display label, whether logging is on for it, and whether it
     * is the activity's own package.
     */
    class SandboxItem(private val mPkg: String) {
        private var mLabel: String? = null
        private var mEnableDebug = false
        private var mVsaCtrl = false

        fun getLabel(): String? {
            return mLabel
        }

        fun getPackageName(): String {
            return mPkg
        }

        fun isEnableDebug(): Boolean {
            return mEnableDebug
        }

        /**
         * True only when both the package name and the label are non-empty. A package whose lookup
         * failed has a null label, so it is not valid.
         */
        val isValid: Boolean
            get() = !TextUtils.isEmpty(mPkg) && !TextUtils.isEmpty(mLabel)

        fun isVsaCtrl(): Boolean {
            return mVsaCtrl
        }

        fun setEnableDebug(enableDebug: Boolean) {
            mEnableDebug = enableDebug
        }

        fun setLabel(label: String?) {
            mLabel = label
        }

        /**
         * Set only for the entry equal to the activity's own package. AppAdapter draws that label
         * in RED_COLOR and all others in BLACK_COLOR.
         */
        fun setVsaCtrl(vsaCtrl: Boolean) {
            mVsaCtrl = vsaCtrl
        }

        companion object {
            init {
                Covode.recordClassIndex(191324)
            }
        }
    }

    /**
     * Inner class so that it can read mSandboxApps and selectApps and call updateItem on the
     * activity.
     */
    inner class AppAdapter : BaseAdapter() {

        init {
            Covode.recordClassIndex(191322)
        }

        override fun getCount(): Int {
            return mSandboxApps.size
        }

        override fun getItem(i: Int): Any? {
            return mSandboxApps[i]
        }

        /**
         * The row id is just the position, so ids follow any change in list order.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
            // Reuses the recycled row when there is one. Otherwise it inflates a new row with no
            // parent and records the time taken through LancetHook.
            val view: View = convertView ?: run {
                val currentTimeMillis = System.currentTimeMillis()
                val inflated = layoutInflater.inflate(R.layout.sandbox_list_item, null)
                // reports the inflate to the layout inflate detector
                LancetHook.recordInflate(currentTimeMillis, R.layout.sandbox_list_item, inflated, layoutInflater)
                inflated
            }

            val sandboxItem: SandboxItem = getItem(i) as SandboxItem
            val tvAppName: TextView = view.findViewById(R.id.sandbox_app_name)
            tvAppName.text = sandboxItem.getLabel()
            val tvPkgDesc: TextView = view.findViewById(R.id.sandbox_app_desc)
            tvPkgDesc.text = sandboxItem.getPackageName()
            val btnDbg: Button = view.findViewById(R.id.sandbox_app_execute)
            tvAppName.setTextColor(
                if (sandboxItem.isVsaCtrl()) RED_COLOR else BLACK_COLOR
            )
            btnDbg.setText(
                if(sandboxItem.isEnableDebug()) R.string.debug_logger_disable else R.string.debug_logger_enable
            )

            // A new listener is set on every bind, so it always holds the item and position now
            // shown in this row, even when the row view is recycled.
            btnDbg.setOnClickListener(object : View.OnClickListener {
                init {
                    Covode.recordClassIndex(191323)
                }

                override fun onClick(view: View) {
                    // Turning logging on adds the package and passes the full selection to
                    // enableLogger. Turning it off removes the package, disables that one package,
                    // and then applies enableLogger again to what remains.
                    if (!sandboxItem.isEnableDebug()) {
                        // selectApps is an ArrayList, so add is skipped for an existing entry,
                        // and remove drops only the first match.
                        if (!selectApps.contains(sandboxItem.getPackageName())) {
                            selectApps.add(sandboxItem.getPackageName())
                        }
                        DebugUtils.enableLogger(true, selectApps)
                        btnDbg.setText(R.string.debug_logger_disable)
                    } else {
                        selectApps.remove(sandboxItem.getPackageName())
                        DebugUtils.disableLogger(sandboxItem.getPackageName())
                        DebugUtils.enableLogger(true, selectApps)
                        btnDbg.setText(R.string.debug_logger_enable)
                    }
                    // The flag flips after the branch, so the branch above saw the old state. The
                    // updated selection is then saved through DebugUtils.savePkgs.
                    sandboxItem.setEnableDebug(!sandboxItem.isEnableDebug())
                    updateItem(sandboxItem, i)
                    DebugUtils.savePkgs(selectApps)
                }
            })
            return view
        }
    }

    private lateinit var mBtnSyncLogger: Button
    private lateinit var mLvSandboxApps: ListView
    private lateinit var mAdapter: AppAdapter

    /**
     * Set in getLog before the AsyncTask starts and dismissed in its onPostExecute.
     */
    lateinit var mProgressDialog: ProgressDialog

    companion object {
        /**
         * Color ints passed to setTextColor for the app-name label in AppAdapter.getView.
         */
        private const val BLACK_COLOR = -16711423
        private const val RED_COLOR = -65536

        init {
            Covode.recordClassIndex(191312)
        }
    }
}
