/*
 * Frame layout that never measures wider than 450dp, however much width its parent offers.
 */
package com.ss.android.lark.chat.quickreply

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ss.android.lark.ui.util.UIResourceHelper

import kotlin.math.min

class MaxWidthFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val maxWidth = UIResourceHelper.dp2px(context, 450f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the parent's measure mode but clamps the size: if maxWidth is 900px, an offered
        // 1080px becomes 900px while an offered 600px stays 600px.
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            min(maxWidth, MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.getMode(
                widthMeasureSpec
            )
        )
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }
}
