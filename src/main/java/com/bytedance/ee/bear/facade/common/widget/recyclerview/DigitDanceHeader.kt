/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library. It shows a
 * SpaceLoadingImage spinner while the user pulls, and when the refresh finishes it swaps the
 * spinner for a text line holding a number plus custom text. setCustomText and setStartNumber
 * build that line in advance. onPullingDown resets the view to the spinner, and onFinish reveals
 * the text and returns finishDelay as the finish delay. Both setters and the pull, state, release,
 * initialization and finish callbacks are also forwarded to an optional associated
 * DigitRefreshHeader, so a second header can mirror the same state.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.covode.number.Covode
import com.bytedance.ee.bear.widgets.universedesign.SpaceLoadingImage
import com.bytedance.ee.log.Logger
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R

class DigitDanceHeader : FrameLayout, DigitRefreshHeader {

    constructor(context: Context) : super(context) {
        // Property initializers run before this body in every secondary constructor, so initView
        // assigns progressImage and digitTextView after their null defaults have been set.
        initView(context, null)
    }

    private val tag = "DigitDanceHeader"

    private val finishDelay = 500

    private var progressImage: SpaceLoadingImage? = null

    private var digitTextView: TextView? = null

    /**
     * Text shown by onFinish. It is built once in setStartNumber and is not rebuilt if the custom
     * text changes afterwards.
     */
    private var numberText: String? = null

    private var customText: String? = null

    /**
     * Optional second header that receives the same setter calls and most refresh callbacks; while
     * it is null, nothing is forwarded.
     */
    private var associatedHeader: DigitRefreshHeader? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun setAssociatedHeader(headerInner: DigitRefreshHeader?) {
        associatedHeader = headerInner
    }

    override fun setCustomText(text: String) {
        Logger.log(tag, "setCustomText text: $text")
        this.customText = text
        associatedHeader?.setCustomText(text)
    }

    override fun setStartNumber(startNumber: Int) {
        Logger.log(tag, "setStartNumber number: $startNumber")
        // customText is read at this moment, so setCustomText must be called first: with
        // customText "new", setStartNumber(3) stores "3 new".
        numberText = "$startNumber $customText"
        associatedHeader?.setStartNumber(startNumber)
    }

    companion object {
        init {
            Covode.recordClassIndex(20693)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            resource: Int,
            parent: ViewGroup?,
            attachToRoot: Boolean
        ): View {
            val startTime = System.currentTimeMillis()
            val convertView: View = inflater.inflate(resource, parent, attachToRoot)
            LancetHook.onInflated(startTime, resource, convertView, inflater)
            return convertView
        }
    }

    /**
     * 初始化组件
     */
    private fun initView(context: Context, attributeSet: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's children are added directly under this
        // FrameLayout, and the findViewById lookups below search them.
        inflate(inflater, R.layout.digit_refresh_header, this, true)
        progressImage = findViewById(R.id.digit_refresh_progress)
        digitTextView = findViewById(R.id.digit_text)
    }


    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Hides the spinner and shows the prepared number text. If setStartNumber was never
        // called, numberText is null and the TextView gets no text.
        progressImage?.visibility = View.GONE
        digitTextView?.text = numberText
        digitTextView?.visibility = View.VISIBLE
        associatedHeader?.onFinish(layout, success)
        return finishDelay
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        associatedHeader?.onInitialized(kernel, height, maxDragHeight)
    }

    override fun setPrimaryColors(vararg colors: Int) {
        //do noting
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        //do nothing
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onRefreshReleased(refreshLayout: RefreshLayout?, headerHeight: Int, maxDragHeight: Int) {
        associatedHeader?.onRefreshReleased(refreshLayout, headerHeight, maxDragHeight)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {
        associatedHeader?.onStateChanged(refreshLayout, oldState, newState)
    }

    /**
     * The releasing, start-animator, horizontal-drag and colour callbacks are not passed to
     * associatedHeader, unlike the pulling, state and finish callbacks.
     */
    override fun onReleasing(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        //do nothing
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //do nothing
    }

    override fun onPullingDown(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Every pull movement restores the spinner and hides the text, so the number from the
        // previous finish disappears as soon as a new pull begins.
        progressImage?.visibility = View.VISIBLE
        digitTextView?.visibility = View.GONE
        associatedHeader?.onPullingDown(percent, offset, height, maxDragHeight)
    }


}
