package com.bytedance.ee.bear.facade.common.empty

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Stands in for a list that has nothing to show: the icon and text of a state key (0 loading,
 * 1 no content, 3 failed, 4 network lost). A tap retries after a failure.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val text = TextView(context)
    private var config: EmptyConfig? = null
    private var retry: Runnable? = null
    private var stateKey = -1

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(text)
        setOnClickListener { if (stateKey == 3 || stateKey == 4) retry?.run() }
    }

    fun setConfig(config: EmptyConfig) {
        this.config = config
    }

    fun setOnRetryListener(listener: Runnable) {
        retry = listener
    }

    fun show(key: Int) {
        stateKey = key
        val state = config?.state ?: return
        text.text = state.texts[key] ?: ""
        state.icons[key]?.let { icon.setImageResource(it) } ?: icon.setImageDrawable(null)
        visibility = VISIBLE
    }

    /** The text shown now. */
    fun getText(): CharSequence = text.text
}
