/*
 * Provides a base screen for previewing a thread. onCreate inflates the layout, binds the views,
 * and then hands the title bar, view model setup and data loading to subclasses, in that order.
 * Subclasses switch between three panels (a loading spinner, an error message and the preview
 * content) through the show and hide helpers. Each helper changes only its own panel, so callers
 * must hide the others themselves.
 */
package com.ss.android.lark.threadpreview.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norriren.component.universe_design.loading.LoadingDrawable
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.threadpreview.base.data.DeleteError
import com.ss.android.lark.threadpreview.base.data.EmptyError
import com.ss.android.lark.threadpreview.base.data.ForbiddenError
import com.ss.android.lark.threadpreview.base.view.InnerDisableClickPointRecoderRecyclerView
import com.ss.android.lark.ui.util.UIResourceHelper

abstract class BaseThreadDetailPreviewActivity : BaseFragmentActivity() {
    private lateinit var loadingView: RelativeLayout

    private var loadingDrawable: LoadingDrawable? = null

    private lateinit var loadingIV: ImageView

    private lateinit var errorView: LinearLayout

    private lateinit var errorImageView: ImageView

    private lateinit var errorTextView: TextView

    lateinit var rootView: View

    lateinit var threadDetailPreviewContainer: LinearLayout

    lateinit var threadDetailPreviewRv: InnerDisableClickPointRecoderRecyclerView

    companion object

    /**
     * Looks up every view by id, so it must run after setContentView. Reading any lateinit field
     * before this throws. Subclasses that override it should call super so the base fields still
     * get assigned.
     */
    protected open fun bindView() {
        loadingView = findViewById(R.id.thread_detail_preview_loading)
        loadingIV = findViewById(R.id.thread_detail_preview_loading_img)
        errorView = findViewById(R.id.thread_detail_preview_error)
        errorImageView = findViewById(R.id.thread_detail_preview_error_img)
        errorTextView = findViewById(R.id.thread_detail_preview_error_tips)
        threadDetailPreviewContainer = findViewById(R.id.thread_detail_preview_content)
        threadDetailPreviewRv = findViewById(R.id.thread_detail_preview_rv)
        rootView = findViewById(R.id.thread_detail_preview_root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = "ThreadDetailPreview"
        MessageCacheWarmer.warm(this)
        setContentView(R.layout.activity_thread_detail_preview)
        // Views are bound before the abstract steps run, so subclass init code can use rootView,
        // the container and the list.
        bindView()
        initTitleBar()
        initViewModel()
        loadPreviewData()
    }

    abstract fun initTitleBar()
    abstract fun initViewModel()
    abstract fun loadPreviewData()


    /**
     * Also stops the spinner animation. The null check covers the case where showLoading was never
     * called.
     */
    fun hideLoading() {
        loadingView.visibility = View.GONE
        loadingDrawable?.stop()
    }

    fun hideError() {
        errorView.visibility = View.GONE
    }

    fun hideResult() {
        threadDetailPreviewContainer.visibility = View.GONE
    }

    /**
     * DeleteError, ForbiddenError and EmptyError each show only their own text, with the image
     * hidden. Any other Throwable, such as an IOException, takes the else branch and shows the
     * image with a generic try-later message.
     */
    fun showError(error: Throwable) {
        errorView.visibility = View.VISIBLE
        when (error) {
            is DeleteError -> {
                errorImageView.visibility = View.GONE
                errorTextView.text = getString(R.string.Lark_IM_ForwardPreviewTopicRecalled_Empty)
            }
            is ForbiddenError -> {
                errorImageView.visibility = View.GONE
                errorTextView.text = getString(R.string.Lark_Legacy_OutOfGroup)
            }
            is EmptyError -> {
                errorImageView.visibility = View.GONE
                errorTextView.text = getString(R.string.Lark_ForwardPreviewNoMessages_Empty)
            }
            else -> {
                errorImageView.visibility = View.VISIBLE
                errorTextView.text = getString(R.string.Lark_Legacy_FailedtoLoadTryLater)
            }
        }
    }

    /**
     * The drawable is built, tinted and attached only on the first call. Later calls reuse it and
     * just restart it.
     */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        if (loadingDrawable == null) {
            loadingDrawable = LoadingDrawable(this)
            loadingDrawable?.setColorSchemeColors((UIResourceHelper.getColor(this, R.color.primary_fill_default)))
            loadingIV.setImageDrawable(loadingDrawable)
        }
        loadingDrawable?.start()
    }
}
