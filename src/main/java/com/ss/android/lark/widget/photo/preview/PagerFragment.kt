package com.ss.android.lark.widget.photo.preview

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.api.DataSource
import com.ss.android.lark.image.api.RequestListener
import com.ss.android.lark.image.api.Target
import com.ss.android.lark.widget.photopicker.coordinator.PreviewCoordinator
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.photopicker.gallery.callback.PhotoGalleryCallback
import com.ss.android.lark.widget.previewanimation.toolkit.DragScaleView

/**
 * The pages of the photo preview: one image a page, each in a DragScaleView that a downward
 * drag shrinks and, past its threshold, closes. "n / m" shows the page.
 */
class PagerFragment : Fragment() {
    interface PagerFragmentListener {
        fun onCreateView(rootView: View)
    }

    private var items: List<PhotoItem> = emptyList()
    private var startIndex = 0
    private var listener: PagerFragmentListener? = null
    private var galleryCallback: PhotoGalleryCallback? = null
    private var pager: ViewPager? = null
    private var indexText: TextView? = null
    private var transparentBg = false
    private val pageDrawables = HashMap<Int, Drawable>()

    fun setData(data: PhotoPagerInitData?) {
        items = data?.photoItem.orEmpty()
        startIndex = data?.currentItem ?: 0
    }

    fun setListener(listener: PagerFragmentListener?) {
        this.listener = listener
    }

    fun setGalleryCallback(callback: PhotoGalleryCallback?) {
        galleryCallback = callback
    }

    fun isReady(): Boolean = view != null

    fun getPhotoItems(): List<PhotoItem>? = items

    fun getCurrentPhotoItem(): PhotoItem? = pager?.let { items.getOrNull(it.currentItem) }

    /** Transparent for the translate animation, which draws the image over the page below. */
    fun setBackgroundColorMode(isTransAnimation: Boolean, color: Int) {
        transparentBg = isTransAnimation
        view?.setBackgroundColor(if (isTransAnimation) Color.TRANSPARENT else color)
    }

    private var loadRequested = false

    /** Binds the pages, at the item the preview opens with; before the view exists, once it does. */
    fun load() {
        loadRequested = true
        val pager = pager ?: return
        pager.adapter = Adapter()
        pager.currentItem = startIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        updateIndex()
    }

    /** Before the exit animation: the page index goes away. */
    fun prepareExit() {
        indexText?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.setBackgroundColor(Color.BLACK)
        val pager = ViewPager(inflater.context)
        this.pager = pager
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        indexText = TextView(inflater.context).also {
            it.setTextColor(Color.WHITE)
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = 48 })
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndex()
                val drawable = pageDrawables[position] ?: return
                activity?.let { PreviewCoordinator.get(it).currentPhotoDrawable = drawable }
            }
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (loadRequested) load()
        listener?.onCreateView(view)
    }

    private fun updateIndex() {
        val pager = pager ?: return
        indexText?.text = if (items.size > 1) "${pager.currentItem + 1} / ${items.size}" else ""
    }

    private inner class Adapter : PagerAdapter() {
        override fun getCount() = items.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            val page = DragScaleView(container.context)
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            page.setDragListener(object : DragScaleView.DragListener {
                override fun onDragStart(info: DragScaleView.DragStateInfo) {
                    galleryCallback?.onDragStart(page, position, info)
                }

                override fun onDragRestore(info: DragScaleView.DragStateInfo) {
                    galleryCallback?.onDragRestore(page, position, info)
                }

                override fun onExit(info: DragScaleView.DragStateInfo): Boolean =
                    galleryCallback?.onExit(page, position, info) ?: false
            })
            val model = item.loadModel ?: item.currentUrl ?: item.thumbnail
            item.loadModel = model
            if (model != null) {
                ImageLoader.with(container.context).load(model).listener(object : RequestListener<Any, Any> {
                    override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // The shown page's image is the one the exit animation draws.
                        if (resource is Drawable) pageDrawables[position] = resource
                        if (position == pager?.currentItem && resource is Drawable) {
                            activity?.let { PreviewCoordinator.get(it).currentPhotoDrawable = resource }
                        }
                        return false
                    }

                    override fun onLoadFailed(e: Exception?, model: Any?, target: Target<Any>?, isFirstResource: Boolean) = false
                }).into(image)
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            pageDrawables.remove(position)
            container.removeView(obj as View)
        }
    }
}
