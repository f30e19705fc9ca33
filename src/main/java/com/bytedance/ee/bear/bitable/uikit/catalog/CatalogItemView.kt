/*
 * Renders one catalog row as a FrameLayout that inflates its own layout and, on each bind, fills
 * it from a CatalogItemModel: left text and icon, a collapse arrow, right and secondary icons,
 * indentation and click listeners. Clicks are forwarded to the ActionHandler as a
 * ToggleFolderAction or a generic Action. Drag callers use setDragState and setDragAreaState to
 * add custom drawable states, and to put a shadow on catalog_wrapper. Rows can be bound again and
 * again, so bind clears the tint, the color filter and the left-icon listener before applying the
 * new item.
 */
package com.bytedance.ee.bear.bitable.uikit.catalog

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

import com.bytedance.ee.bear.bitable.panel.Icon
import com.bytedance.ee.bear.bitable.panel.Style
import com.bytedance.ee.bear.bitable.panel.getFallbackStyleTextRes
import com.bytedance.ee.bear.bitable.panel.getStyleTextRes
import com.bytedance.ee.bear.bitable.panel.setIconGravityByLines
import com.bytedance.ee.bear.bitable.panel.setIconOrHide
import com.bytedance.ee.bear.bitable.panel.setTextOrHide
import com.bytedance.ee.bear.bitable.updateMarginLeft
import com.bytedance.ee.bear.bitable.updateSelectedState
import com.bytedance.ee.bear.shadow.ShadowHelper
import com.bytedance.ee.bear.bitable.uikit.Action
import com.bytedance.ee.bear.bitable.uikit.ActionHandler
import com.bytedance.ee.bear.bitable.uikit.drag.DragAreaState
import com.bytedance.ee.bear.bitable.uikit.drag.DragIndentCalculator
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.LarkContext
import com.bytedance.ee.log.Logger
import kotlinx.android.synthetic.main.bitable_catalog_item_layout.view.*

class CatalogItemView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Pixel sizes and the color are resolved once from the application context when the class is
    // first loaded, and every instance shares them.
    companion object {
        // 默认左右 16
        private val horizontalMargin = UIUtils.dp2px(LarkContext.getApplication(), 16f)

        // drag 时，阴影相关参数，阴影的扩散长度，偏移量、颜色
        // 和 spread，扩散长度
        private val shadowRadius = UIUtils.dp2px(LarkContext.getApplication(), 8f)
        /**
         * setDragState passes this value negated as the fourth inset to ShadowHelper, while the
         * radius and spread go to setShadow.
         */
        private val shadowOffsetY = UIUtils.dp2px(LarkContext.getApplication(), 4f)
        private val shadowColor = UIUtils.getColor(LarkContext.getApplication(), R.color.bitable_shadow_bg_color)
        private val shadowSpread = UIUtils.dp2px(LarkContext.getApplication(), 2f)


        /**
         * Each array holds one custom state attribute. onCreateDrawableState reserves only one
         * extra slot, so at most one of these is merged at a time.
         */
        private val draggingStateSet = intArrayOf(R.attr.state_dragging)
        private val parentSelectedStateSet = intArrayOf(R.attr.state_drag_parent_selected)
        private val errorStateSet = intArrayOf(R.attr.state_drag_error)

        // inflate 并上报耗时
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            // The start time is taken before inflation, so LancetHook receives it together with
            // the resource id and the inflated view.
            val currentTimeMillis = System.currentTimeMillis()
            val view = inflater.inflate(resource, root, attachToRoot)
            LancetHook.onInflate(currentTimeMillis, resource, view, inflater)
            return view
        }
    }

    // onCreateDrawableState reads this and dragAreaState. Change them only through the setters,
    // which call refreshDrawableState.
    private var dragging: Boolean = false
    private val indentCalculator = DragIndentCalculator()
    private var dragAreaState: DragAreaState = DragAreaState.NONE
    // It is lazy so that catalog_wrapper already exists, inflated in init, when ShadowHelper is
    // built. It is first touched in setDragState(true).
    private val shadowHelper: ShadowHelper by lazy {
        ShadowHelper(
                context, attrs, defStyleAttr,
                catalog_wrapper
        )
    }

    // Holds the root view's outline provider, captured in init. It is put back onto
    // catalog_wrapper when a drag ends.
    private var defaultOutlineProvider: ViewOutlineProvider? = null

    init {
        inflateView(LayoutInflater.from(context), R.layout.bitable_catalog_item_layout, this, true)
        // drag 时需要绘制阴影，因此不裁剪子 View
        clipChildren = false
        defaultOutlineProvider = this.outlineProvider
    }

    // Does nothing unless the parent supplied MarginLayoutParams. Otherwise it sets 16dp left and
    // right margins and zero top and bottom, and assigning layoutParams again requests a layout.
    private fun applyHorizontalMargins() {
        val layoutParams: ViewGroup.LayoutParams? = this.layoutParams
        if (layoutParams is MarginLayoutParams) {
            layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0)
            this.layoutParams = layoutParams
        }
    }

    private fun setLeftIcon(icon: Icon?) {
        setIconOrHide(left_icon, icon)
    }

    private fun setLeftIconListener(listener: OnClickListener) {
        left_icon?.setOnClickListener(listener)
    }

    private fun setLeftIconTint(@ColorRes color: Int?) {
        color?.let {
            left_icon?.imageTintList = AppCompatResources.getColorStateList(context, it)
        }
    }

    // A level of 0 or below keeps the 16dp left margin. bind runs this after
    // applyHorizontalMargins, so a positive level replaces the left margin with the calculator's
    // value.
    private fun setLeftMarginByLevel(level: Int) {
        if (level <= 0) return
        val marginLeft = indentCalculator.calculateMarginLeft(level)
        this.updateMarginLeft(marginLeft)
        Logger.info("CatalogItemView", "setLeftMarginByLevel level:$level marginLeft:$marginLeft")
    }

    private fun setLeftTextColor(@ColorRes color: Int?) {
        color?.let {
            left_text.setTextColor(AppCompatResources.getColorStateList(context, it))
        }
    }

    private fun setRightIconListener(listener: OnClickListener) {
        right_icon_wrapper?.setOnClickListener(listener)
    }

    private fun setRightIconTint(@ColorRes color: Int?) {
        color?.let {
            right_icon.imageTintList = AppCompatResources.getColorStateList(context, it)
        }
    }

    // The left icon doubles as the collapse arrow. It jumps straight to the target angle, without
    // animation.
    fun updateCollapseArrow(item: CatalogItemModel) {
        left_icon?.rotation = getCollapseRotation(item.enableCollapsed, item.isCollapsed)
    }

    // Cancelling first lets rapid toggles rotate from the current angle to the new target over 240
    // ms. Nothing happens when the item cannot be collapsed.
    fun animateCollapseArrow(item: CatalogItemModel) {
        if (!item.enableCollapsed) return
        val animator = left_icon?.animate()
        animator?.cancel()
        animator?.rotation(getCollapseRotation(item.enableCollapsed, item.isCollapsed))
                ?.setDuration(240)?.start()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // 添加我们自定义的 StateSet
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // Branch order sets the priority PARENT_SELECTED, then ERROR, then dragging. A dragging
        // row whose area state is ERROR shows only the error state.
        when {
            dragAreaState == DragAreaState.PARENT_SELECTED -> {
                mergeDrawableStates(drawableState, parentSelectedStateSet)
            }
            dragAreaState == DragAreaState.ERROR -> {
                mergeDrawableStates(drawableState, errorStateSet)
            }
            dragging -> {
                mergeDrawableStates(drawableState, draggingStateSet)
            }
        }

        return drawableState
    }

    fun setDragAreaState(dragAreaState: DragAreaState) {
        // Skipping an unchanged state avoids a redundant refreshDrawableState.
        if (this.dragAreaState == dragAreaState) return
        this.dragAreaState = dragAreaState
        // 刷新 drawable 状态
        refreshDrawableState()
    }

    fun setDragState(isDragging: Boolean) {
        if (dragging == isDragging) return
        dragging = isDragging
        if (isDragging) {
            // The shadow insets and parameters are applied again each time a drag starts.
            shadowHelper.setShadowInsets(0, 0, 0, -shadowOffsetY)
            shadowHelper.setShadow(shadowRadius, 0, shadowSpread, shadowColor, 1.0f)
        } else {
            // 恢复初始的 outlineProvider
            catalog_wrapper?.outlineProvider = defaultOutlineProvider
        }

        // Without this refresh, the dragging drawable state would not appear or clear.
        refreshDrawableState()
    }

    fun setItemBackground(inView: Boolean) {
        if (inView) {
            catalog_wrapper.setBackgroundResource(R.drawable.bitable_catalog_item_bg_in_view_panel)
        } else {
            catalog_wrapper.setBackgroundResource(R.drawable.bitable_catalog_item_bg)
        }
    }

    fun setActivatedState(activated: Boolean) {
        this.isActivated = activated
    }

    // Returns without touching the view when text is null. When the width is known, the icon is
    // centered if the text fits in the width minus 112dp; otherwise it aligns to the top. Example:
    // width 360, 112dp taken as 112, text 200 gives 48 ≥ 0, so the gravity for 1 line is used. A
    // width of 0 or less leaves the icon gravity as it was.
    private fun updateLeftText(text: String?, viewWidth: Int) {
        if (text == null) return
        val textWidth = left_text.paint.measureText(text)
        if (viewWidth > 0) {
            // ic点在中间还是顶部
            val couldAlignCenter = viewWidth - UIUtils.dp2px(LarkContext.getApplication(), 112f) - textWidth >= 0f

            setIconGravityByLines(left_icon, if (couldAlignCenter) 1 else 2)
        }
        setTextOrHide(left_text, text)
    }

    // needShow is false only when visibleType is "VisibleForSelected" and the row is not selected.
    // A null icon always hides the wrapper.
    private fun updateRightIcon(icon: Icon?, selected: Boolean) {
        // 如果 visibleType 字段为 VisibleForSelected，需要判断是否 selected
        val needShow = (TextUtils.equals(icon?.visibleType, "VisibleForSelected") && selected)
                || !TextUtils.equals(icon?.visibleType, "VisibleForSelected")
        right_icon_wrapper?.visibility = if (icon != null && needShow) VISIBLE else GONE
        setIconOrHide(right_icon, icon)
    }

    // Order matters: the default text color is set before the leftStyle override, and
    // applyHorizontalMargins runs before setLeftMarginByLevel, which may replace the left margin.
    fun bind(item: CatalogItemModel, actionHandler: ActionHandler?, viewWidth: Int) {
        this.updateSelectedState(item.isSelected)
        updateLeftText(item.leftText, viewWidth)

        // item 文字色号
        val textStyle = if (item.isSelected) Style.Select else Style.Normal
        // This color is only the default, and the leftStyle block further down replaces it when
        // present.
        setLeftTextColor(getFallbackStyleTextRes(textStyle.value))
        // 左侧 ic
        setLeftIcon(item.leftIcon)

        updateCollapseArrow(item)
        // The filter and tint are cleared because rows are reused. Otherwise a previous item's
        // grayscale or tint would stay on this icon.
        left_icon?.setColorFilter(null)
        left_icon?.imageTintList = null
        // 图标没有 url 时按样式着色
        if (TextUtils.isEmpty(item.leftIcon?.url)) {
            setLeftIconTint(getStyleTextRes((if (item.isSelected) Style.Select else Style.Desc).value))
        } else if (!item.isSelected) {
            // 未选中的icon 灰度化处理
            left_icon?.let {
                val cm = ColorMatrix()
                cm.setSaturation(0F)
                it.colorFilter = ColorMatrixColorFilter(cm)
            }
        }
        // 左侧 ic 点击
        left_icon?.apply { setOnClickListener(null); isClickable = false }
        item.leftIcon?.clickAction?.let { clickAction ->
            setLeftIconListener(View.OnClickListener {
                // "ToggleFolder" becomes a ToggleFolderAction with the inverted collapsed flag.
                // Any other string is sent raw in a generic Action.
                if (TextUtils.equals(clickAction, "ToggleFolder")) {
                    actionHandler?.onAction(ToggleFolderAction(item.id, !item.isCollapsed))
                } else {
                    actionHandler?.onAction(Action(item.id, clickAction))
                }
            })
        }
        // 左侧文字色号
        item.leftStyle?.let {
            setLeftTextColor(getFallbackStyleTextRes(item.leftStyle))
        }

        // 尾部 ic 点
        updateRightIcon(item.rightIcon, item.isSelected)
        updateSecondaryIcon(item.rightSecondaryIcon, item.id, actionHandler)
        applyHorizontalMargins()

        setLeftMarginByLevel(item.level)
        // This listener is set even when the right icon is hidden or has no clickAction. The
        // Action then carries a null action.
        setRightIconListener(View.OnClickListener {
            actionHandler?.onAction(Action(item.id, item.rightIcon?.clickAction))
        })

        // A row click uses the same dispatch as the left icon, but reads item.clickAction instead.
        this.setOnClickListener {
            if (TextUtils.equals(item.clickAction, "ToggleFolder")) {
                actionHandler?.onAction(ToggleFolderAction(item.id, !item.isCollapsed))
            } else {
                actionHandler?.onAction(Action(item.id, item.clickAction))
            }
        }
    }

    // The listener is attached on every bind. With a null icon the view is GONE, and any click
    // would send an Action with a null action.
    private fun updateSecondaryIcon(secondaryIcon: Icon?, id: String?, actionHandler: ActionHandler?) {
        right_icon_secondary?.visibility = if (secondaryIcon != null) VISIBLE else GONE
        setIconOrHide(right_icon_secondary, secondaryIcon)
        right_icon_secondary?.setOnClickListener {
            actionHandler?.onAction(Action(id, secondaryIcon?.clickAction))
        }
    }

    // Returns -90 only when both flags are true, for example enableCollapsed true and isCollapsed
    // false gives 0.
    private fun getCollapseRotation(enableCollapsed: Boolean, isCollapsed: Boolean): Float {
        return if (enableCollapsed && isCollapsed) {
            -90f
        } else {
            0f
        }
    }
}
