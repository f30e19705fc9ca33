package com.ss.android.lark.calendar.impl.utils.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Covers a calendar page while it loads; after a failure it shows why, and a tap retries. */
class CalendarLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val errorImage = ImageView(context)
    private val errorText = TextView(context)
    private var retry: () -> Unit = {}

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progress)
        addView(errorImage)
        addView(errorText)
        setOnClickListener { if (errorText.visibility == View.VISIBLE) retry() }
        showLoading()
    }

    fun setOnRetryBtnClickedListener(listener: () -> Unit) {
        retry = listener
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
        errorImage.visibility = View.GONE
        errorText.visibility = View.GONE
    }

    fun setErrorText(text: String) {
        errorText.text = text
    }

    fun setErrorTipPanel(drawable: Drawable) {
        errorImage.setImageDrawable(drawable)
    }

    fun showError() {
        progress.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorText.visibility = View.VISIBLE
    }
}
