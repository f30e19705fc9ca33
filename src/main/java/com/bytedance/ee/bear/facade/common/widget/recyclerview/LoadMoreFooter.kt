/*
 * Provides a SmartRefreshLayout footer that plays a looping loading animation through
 * BearLottieView while more items load. onLoadmoreReleased starts the animation, and onFinish
 * cancels and hides it and returns finishDuration as the finish delay. setLoadmoreFinished
 * switches the footer into a finished state in which neither step runs. initView reads attributes
 * that set the finish duration, spinner style and background colour, and the colour is also handed
 * to the RefreshKernel once onInitialized supplies it. onMeasure drops vertical padding when the
 * height is exact and restores the stored padding otherwise.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.covode.number.Covode
import com.bytedance.ee.bear.facade.common.widget.BearLottieView
import com.bytedance.ee.util.ui.UiUtils
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.kacrc.R

class LoadMoreFooter : RelativeLayout, RefreshFooter {

    private lateinit var mLottieAnimationView: BearLottieView
    private var backgroundColor = 0
    private var spinnerStyle = SpinnerStyle.Translate
    private lateinit var mRefreshKernel: RefreshKernel
    private var finishDuration = 200

    /**
     * When true, the load-more animation is never started and onFinish returns 0 instead of
     * finishDuration.
     */
    private var loadmoreFinished = false
    // Footer's own padding values; getPaddingTop()/getPaddingBottom() read the view's current padding
    private var paddingTop = 0
    private var paddingBottom = 0

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    companion object {
        init {
            Covode.recordClassIndex(20697)
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return spinnerStyle
    }

    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        mRefreshKernel = kernel
        // A background colour set from attributes before the kernel existed is delivered here; if
        // none was set, 0 is sent.
        mRefreshKernel.requestDrawBackgoundForFooter(backgroundColor)
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Only an unfinished footer has an animation to stop; a finished footer reports no delay.
        if (!loadmoreFinished) {
            mLottieAnimationView.cancelAnimation()
            mLottieAnimationView.visibility = View.GONE
            return finishDuration
        }
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?,
                                newState: RefreshState?) {

    }

    override fun onPullingUp(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    /**
     * 当在释放的时候
     */
    override fun onPullReleasing(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onLoadmoreReleased(layout: RefreshLayout?, height: Int, maxDragHeight: Int) {
        // The animation repeats infinitely (see initView), so it keeps running until onFinish or
        // setLoadmoreFinished(true) cancels it.
        if (!loadmoreFinished) {
            mLottieAnimationView.visibility = View.VISIBLE
            mLottieAnimationView.playAnimation()
        }
    }

    private fun applyBackgroundColor(color: Int): LoadMoreFooter {
        backgroundColor = color
        setBackgroundColor(color)
        // The kernel is only available after onInitialized, which requests the background again
        if (::mRefreshKernel.isInitialized) {
            mRefreshKernel.requestDrawBackgoundForFooter(backgroundColor)
        }
        return this
    }

    override fun setLoadmoreFinished(loadmoreFinished: Boolean): Boolean {
        // Repeated calls with the same value do nothing. The return value is always the requested
        // flag, not whether the flag changed.
        if (this.loadmoreFinished != loadmoreFinished) {
            this.loadmoreFinished = loadmoreFinished
            if (loadmoreFinished) {
                mLottieAnimationView.cancelAnimation()
                mLottieAnimationView.visibility = View.GONE
            }
        }
        return loadmoreFinished
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // Theme colours are applied only for the FixedBehind style. Only the first colour is used,
        // and a bitmap background is left untouched.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.isNotEmpty()) {
                if (background !is BitmapDrawable) {
                    applyBackgroundColor(colors[0])
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an EXACTLY height spec, vertical padding is zeroed; with AT_MOST or UNSPECIFIED,
        // the stored paddingTop and paddingBottom fields are put back before measuring.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setPadding(paddingLeft, 0, paddingRight, 0)
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        setBackgroundColor(context.resources.getColor(R.color.lkui_transparent))
        mLottieAnimationView = BearLottieView(context)
        mLottieAnimationView.run {
            setAnimation("loading.json")
            repeatCount = ValueAnimator.INFINITE
            cancelAnimation()
            visibility = View.VISIBLE
        }
        // The animation view fills the width, is 66dp tall and is centred in the footer.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(context, 66)).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        addView(mLottieAnimationView, params)
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.srlDrawableSize, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlSpinnerStyle))
        // The indices are positions in the array above: 1 is srlFinishDuration, 2 is
        // srlPrimaryColor and 3 is srlSpinnerStyle. srlDrawableSize at 0 is not read.
        finishDuration = ta.getInt(1, finishDuration)
        // The attribute integer is used as an ordinal into SpinnerStyle.values(), defaulting to
        // the ordinal of Translate.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(3, spinnerStyle.ordinal)]
        if (ta.hasValue(2)) {
            applyBackgroundColor(ta.getColor(2, 0))
        }
        ta.recycle()

        paddingTop = UiUtils.dpToPx(context, paddingTop)
        paddingBottom = UiUtils.dpToPx(context, paddingBottom)
        // If either vertical padding on the view is 0, both are replaced by the stored fields.
        // Otherwise the view's values (say 8px top and 8px bottom) are copied into the fields, so
        // onMeasure can restore them after an exact-height pass has zeroed them.
        if (getPaddingTop() == 0 || getPaddingBottom() == 0) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } else {
            paddingTop = getPaddingTop()
            paddingBottom = getPaddingBottom()
        }
    }
}
