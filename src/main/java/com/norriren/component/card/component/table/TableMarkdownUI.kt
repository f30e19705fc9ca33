/*
 * Draws a fade over the bottom of a markdown table container when its markdown child is taller
 * than the container. After each layout pass, the shadow height is recomputed and a vertical
 * gradient, from transparent to the opaque floating-background colour, is set on a shared paint.
 * After the children draw, that paint fills the bottom shadowHeight pixels, but only if the child
 * with id markdown-item overflows. That child is looked up by id and cached once found.
 */
package com.norriren.component.card.component.table

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.content.ContextCompat
import com.norriren.component.ui.util.TextColorHelper
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.behavior.ui.view.AndroidView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.LarkContext

class TableMarkdownUI(context: LynxContext) : UIGroup<AndroidView>(context) {
    companion object {
        @JvmStatic
        fun getBehavior(): Behavior {
            // Registers this UI under the tag table-markdown-container, so elements with that tag
            // get a TableMarkdownUI.
            return object : Behavior("table-markdown-container") {
                override fun createUI(context: LynxContext): LynxUI<AndroidView> {
                    return TableMarkdownUI(context)
                }
            }
        }
    }

    private var markdownItem: LynxBaseUI? = null
    private val paint: Paint = Paint()
    private var gradient: LinearGradient? = null
    /**
     * Starts at 55dp and is recomputed by updateShadowHeight on every layout.
     */
    private var shadowHeight: Float = TextColorHelper.dpToPx(LarkContext.getApplication(), 55f)

    init {
        paint.isAntiAlias = true
    }

    /**
     * Depth-first search by idSelector that checks the node itself, then each child before
     * descending into it; returns null for a null node or when nothing matches.
     */
    private fun findUiById(id: String, ui: LynxBaseUI?): LynxBaseUI? {
        if(ui?.idSelector != null && ui.idSelector == id) return ui
        ui?:return ui
        for(child in ui.children) {
            if(child?.idSelector != null && child.idSelector == id) return child
            val res = findUiById(id, child)
            if(res != null) return res
        }
        return null
    }

    private fun drawBottomShadow(canvas: Canvas?) {
        canvas?.drawRect(0f, height - shadowHeight, width.toFloat(), height.toFloat(), paint)
    }

    private fun getMarkdownItem(): LynxBaseUI? {
        // Cached after the first hit; a miss stays null and is searched again on the next call.
        if(markdownItem == null) {
            markdownItem = findUiById("markdown-item", this)
        }
        return markdownItem
    }

    private fun isContentOverflowing(): Boolean {
        val item = getMarkdownItem()?:return false
        // For example, a 300px child in a 200px container overflows, while equal heights do not.
        return item.height > height
    }

    private fun updateShadowHeight() {
        shadowHeight = TextColorHelper.dpToPx(LarkContext.getApplication(), 55f)
        // Containers shorter than 55dp get a 32dp fade instead, as with a 40dp container.
        if(height < shadowHeight) shadowHeight = TextColorHelper.dpToPx(LarkContext.getApplication(), 32f)
    }

    private fun getTransparentBgColor(): Int {
        val bgColor = ContextCompat.getColor(getLynxContext().context, R.color.bg_float)
        // Keeps the background's RGB with alpha 0, so the gradient only fades in opacity and picks
        // up no other tint.
        return Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
    }

    private fun getBgColor(): Int {
        return ContextCompat.getColor(getLynxContext().context, R.color.bg_float)
    }

    override fun createView(context: Context?): AndroidView {
       return AndroidView(context)
    }

    override fun onLayoutUpdated() {
        super.onLayoutUpdated()
        updateShadowHeight()
        val bottom = TextColorHelper.dpToPx(LarkContext.getApplication(), 4f)
        // The gradient ends 4dp above the bottom, and CLAMP paints that last strip in the solid
        // background colour.
        gradient = LinearGradient(0f, height - shadowHeight, 0f, height - bottom, getTransparentBgColor(), getBgColor(), Shader.TileMode.CLAMP)
        gradient?.let{
            paint.setShader(it)
        }
    }

    override fun afterDispatchDraw(canvas: Canvas?) {
        super.afterDispatchDraw(canvas)
        if(isContentOverflowing())  drawBottomShadow(canvas)
    }
}
