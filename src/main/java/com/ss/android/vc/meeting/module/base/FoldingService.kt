/*
 * Tracks whether the window is split by a horizontal separating fold and hands each registered
 * listener the rows of the region it asked for. startCollecting collects window layout updates
 * while the activity is started. Each update applies immersive state to the window and refreshes
 * the stored window and screen heights. It then passes the layout to onLayoutInfo, which sets or
 * clears the fold position, notifies listeners with content, control or full snapshots built from
 * the shared fold fields, and adds or removes a folding block on the immersed operations.
 */
package com.ss.android.vc.meeting.module.base

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.ActivityChecker
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.framework.ui.immersed.BlockType
import com.ss.android.vc.framework.ui.immersed.ImmersedOperations
import com.ss.android.vc.framework.ui.immersed.ImmersedSetting
import com.ss.android.vc.framework.ui.immersed.MeetingOperation
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.module.service.BaseMeetingService
import com.ss.android.vc.meeting.module.service.DataListener
import com.ss.android.vc.meeting.module.service.ListenerHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("UnsafeOptInUsageError")
class FoldingService(meeting: Meeting): BaseMeetingService<FoldingListener>(meeting) {

    var screenHeight: Int = 0

    var windowHeight: Int = 0

    /**
     * Incremented only in notifyListeners, so it stays 0 until a fold is first detected; while it
     * is 0, getDataFor returns null and registerListener sends nothing.
     */
    var layoutCount = 0

    /**
     * -1 means no fold; any other value is the fold's top row and makes isFolding true.
     */
    private var foldingTop: Int = -1

    private var foldingHeight: Int = 0

    /**
     * A fold reported with zero height falls back to defaultFoldingGap (24dp in pixels), so the
     * control region never starts exactly on the fold line.
     */
    private val foldingHeightOrDefault: Int
        get () {
            val h = foldingHeight
            return if (h > 0) h else defaultFoldingGap
        }

    var foldingBounds: Rect? = null
        private set

    private var insetHelper: WindowInsetHelper? = null

    private var layoutListener: ((Boolean) -> Unit)? = null

    private val defaultFoldingGap = ActivityChecker.dimenToPx(R.dimen.dp_24)

    /**
     * The full region ignores the fold and spans 0 to the stored screen and window heights.
     */
    private val fullData: FoldingData
        get() = FoldingData(
            isFolding = isFolding(),
            screen = FoldingScreen.Full,
            screenTop = 0, screenBottom = screenHeight,
            windowTop = 0, windowBottom = windowHeight,
            foldingTop = foldingTop
        )

    /**
     * When folded, content runs from row 0 down to foldingTop, e.g. foldingTop 1200 gives a screen
     * and window bottom of 1200; unfolded, it covers the whole screen and window.
     */
    private val contentData: FoldingData
        get() = FoldingData(
            isFolding = isFolding(),
            screen = FoldingScreen.Content,
            screenTop = 0, screenBottom = if (isFolding()) foldingTop else screenHeight,
            windowTop = 0, windowBottom = if (isFolding()) foldingTop else windowHeight,
            foldingTop = foldingTop
        )

    /**
     * When folded, control starts below the fold: foldingTop 1200 with fold height 40 starts at
     * 1240, and with height 0 at 1200 + defaultFoldingGap; unfolded, it starts at 0.
     */
    private val controlData: FoldingData
        get() = FoldingData(
            isFolding = isFolding(),
            screen = FoldingScreen.Control,
            screenTop = if (isFolding()) foldingTop + foldingHeightOrDefault else 0, screenBottom = screenHeight,
            windowTop = if (isFolding()) foldingTop + foldingHeightOrDefault else 0, windowBottom = windowHeight,
            foldingTop = foldingTop
        )

    val foldingDetector = FoldingDetector(meeting)

    val boundsHelper = WindowBoundsHelper()

    /**
     * Returns early when nothing is folded, so repeated layouts without a fold do not renotify
     * listeners or the detector.
     */
    private fun resetFolding() {
        if (!isFolding()) {
            return
        }
        foldingTop = -1
        foldingHeight = 0
        notifyListeners()
        // Listeners receive the unfolded snapshots before the detector's state changes.
        foldingDetector.setFolding(false)
    }

    /**
     * Synchronized on this service, so two calls cannot run their counting and delivery at the
     * same time.
     */
    @Synchronized
    private fun notifyListeners() {
        layoutCount += 1
        // Each snapshot is built once per notification, so every listener of the same region
        // receives the same object.
        val contentData = this.contentData
        val controlData = this.controlData
        val fullData = this.fullData
        for (listener in listenerList) {
            when (listener.preferredScreen) {
                FoldingScreen.Content -> {
                    listener.onFoldingChanged(contentData)
                }

                FoldingScreen.Control -> {
                    listener.onFoldingChanged(controlData)
                }

                FoldingScreen.Full -> {
                    listener.onFoldingChanged(fullData)
                }
                else -> VcLogger.info(TAG, "[onLayoutFolding]", "None")
            }
        }
        // Reapplies the folding block after every delivery so it matches the new fold state.
        updateImmersedState()
    }

    fun isFolding(): Boolean {
        return foldingTop != -1
    }

    override fun onCreateService() {
        super.onCreateService()
        if (layoutListener == null) {
            // Created once and kept so onDestroyService can remove the same instance; it ignores
            // its Boolean and reapplies the folding block on every immersed setting change.
            layoutListener = { _ -> updateImmersedState() }
        }
        layoutListener?.let { ImmersedSetting.addListener(listener = it) }
    }

    override fun onDestroyService() {
        layoutListener?.let { ImmersedSetting.removeListener(it) }
        layoutListener = null
        super.onDestroyService()
    }

    fun updateImmersedState() {
        // Folded adds a Folding block marked Pending; unfolded removes it marked Handled.
        val op = if (isFolding()) MeetingOperation.Pending else MeetingOperation.Handled
        if (isFolding()) {
            ImmersedOperations.addBlock(op, BlockType.Folding, "$TAG,onFoldingLayout")
        } else {
            ImmersedOperations.removeBlock(op, BlockType.Folding, "$TAG,onFoldingLayout")
        }
    }

    private fun handleDisplayFeature(feature: DisplayFeature) {
        feature as FoldingFeature
        val isHorizontalFold = isSeparatingFold(feature)
        if (isHorizontalFold) {
            // Horizontal separating fold: content above it, controls below it
            if (isFolding() && feature.bounds == foldingBounds) {
                return
            }
            // Reaching here means the fold is new or its bounds changed, since an unchanged fold
            // returned above without notifying; the fields are set before notifyListeners reads
            // them through the snapshot getters.
            foldingBounds = feature.bounds
            foldingTop = feature.bounds.top
            foldingHeight = feature.bounds.height()
            notifyListeners()
            foldingDetector.setFolding(true)
        } else {
            // No horizontal separating fold, layout as usual
            foldingBounds = null
            // foldingBounds is cleared even when resetFolding returns early because nothing was
            // folded.
            resetFolding()
        }
    }

    fun onLayoutInfo(info: WindowLayoutInfo) {
        VcLogger.info(TAG, "[onNewLayout]", "layoutInfo=$info")
        if (info.displayFeatures.isNotEmpty()) {
            // Only the first display feature is examined; any others in the list are ignored.
            handleDisplayFeature(info.displayFeatures[0])
        } else {
            resetFolding()
        }
    }

    /**
     * Replays the current snapshot right away, so a listener added after a fold was detected still
     * gets the layout; nothing is sent for None or before the first notification.
     */
    fun registerListener(listener: FoldingListener): ListenerHandle<FoldingListener> {
        val handle = super.addDataListener(listener)
        val screen = listener.preferredScreen
        val data = getDataFor(screen)
        if (data != null && screen != FoldingScreen.None) {
            listener.onFoldingChanged(data)
        }
        return handle
    }

    override fun addDataListener(listener: DataListener): ListenerHandle<*> {
        // Routes generic registration through registerListener; a listener that is not a
        // FoldingListener fails the cast.
        return registerListener(listener as FoldingListener)
    }

    fun getDataFor(screen: FoldingScreen): FoldingData? {
        // Unfolded, Content and Control listeners get fullData; folded, Full gets fullData,
        // Content gets contentData and Control gets controlData.
        return if (screen == FoldingScreen.None || layoutCount == 0) null
        else if (!isFolding() || screen == FoldingScreen.Full) fullData
        else if (screen == FoldingScreen.Content) contentData
        else if (screen == FoldingScreen.Control) controlData
        else null
    }

    fun startCollecting(activity: Activity) {
        // The activity must also be a LifecycleOwner; each call replaces any earlier
        // WindowInsetHelper.
        insetHelper = WindowInsetHelper()
        val owner = activity as LifecycleOwner
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // Collection restarts each time the activity returns to STARTED and is cancelled when
            // it drops below that state.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Window bounds are reset only on Android R or later, when the activity is already
                // resumed, and after at least one notification.
                if (owner.lifecycle.currentState == Lifecycle.State.RESUMED &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && layoutCount > 0) {
                    boundsHelper.resetBounds(activity)
                }
                try {
                    WindowInfoTracker.getOrCreate(activity)
                        .windowLayoutInfo(activity)
                        .collect { info ->
                            val window = activity.window
                            // Immersive state is applied and heights are refreshed before
                            // onLayoutInfo, because the snapshots sent to listeners read
                            // screenHeight and windowHeight.
                            applyLayout(window, info)
                            windowHeight = ImmersedWindowHelper.windowHeight(activity)
                            screenHeight = ImmersedWindowHelper.screenHeight(activity)
                            VcLogger.info(TAG, "[collect]", "screenHeight=$screenHeight, windowHeight=$windowHeight")
                            foldingDetector.refresh()
                            onLayoutInfo(info)
                        }
                } catch (e: Exception) {
                    // A failure is only logged; collection stays stopped until the lifecycle
                    // re-enters STARTED.
                    VcLogger.info(TAG, "[collect]", "error=${e.message}")
                }
            }
        }
    }

    private fun isSeparatingFold(feature: DisplayFeature?): Boolean {
        // True only for a separating FoldingFeature with horizontal orientation; null or any other
        // feature gives false.
        return feature is FoldingFeature && feature.isSeparating &&
            feature.orientation == FoldingFeature.Orientation.HORIZONTAL
    }

    private fun shouldHideBars(isLandscape: Boolean, isSeparating: Boolean): Boolean {
        // Bars are hidden for any separating fold, or on a pad in landscape.
        val isPad = DeviceUtils2.isPad()
        return isSeparating || (isPad && isLandscape)
    }

    fun applyLayout(window: Window, layoutInfo: WindowLayoutInfo) {
        // Skips layouts without display features and devices below Android P; the window counts as
        // landscape when the decor view is wider than it is tall.
        if (layoutInfo.displayFeatures.isEmpty()) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        val displayFeature = layoutInfo.displayFeatures.run {
            if (isNotEmpty()) get(0) else null
        }
        val decorView = window.decorView
        val width = decorView.width
        val height = decorView.height
        val isLandscape = width > height
        val isSeparatingFold = isSeparatingFold(displayFeature)
        applyImmersedState(window, isLandscape, isSeparatingFold)

    }

    private fun computeImmersed(isLandscape: Boolean, isSeparating: Boolean): Boolean {
        // Unlike shouldHideBars, immersion applies on a non-pad in landscape, or with a separating
        // fold.
        return (!DeviceUtils2.isPad() && isLandscape) || isSeparating
    }

    fun applyImmersed(window: Window, isLandscape: Boolean) {
        // Uses the stored fold state instead of a fresh layout, for callers that only know the
        // orientation.
        applyImmersedState(window, isLandscape, isFolding())
    }

    private fun applyImmersedState(window: Window, isLandscape: Boolean, isSeparating: Boolean) {
        ImmersedWindowHelper.setImmersed(
            window,
            computeImmersed(isLandscape, isSeparating)
        )
        val hideBars = shouldHideBars(isLandscape, isSeparating)
        insetHelper?.applyInsets(window, hideBars)
    }

    companion object {
        const val TAG = "FoldingService"

    }
}
