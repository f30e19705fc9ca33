package com.ss.android.lark.team.common.piece

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.core.Piece
import com.ss.android.lark.team.common.DividerType
import com.ss.android.lark.ui.util.UIResourceHelper

/** A settings row: its title and content between optional dividers, with padding around it. */
abstract class SettingRowPiece : Piece() {
    private var title: CharSequence = ""
    private var padding = IntArray(4)
    private var topDivider = DividerType.NONE
    private var bottomDivider = DividerType.NONE
    private var onClick: View.OnClickListener? = null
    protected var titleView: TextView? = null
        private set

    fun id(id: Int): SettingRowPiece = apply { withId(id) }

    fun title(title: CharSequence): SettingRowPiece = apply {
        this.title = title
        titleView?.text = title
    }

    /** Padding in dp. */
    fun padding(context: Context, start: Int, top: Int, end: Int, bottom: Int): SettingRowPiece = apply {
        padding = intArrayOf(start, top, end, bottom).map { UIResourceHelper.dp2px(context, it.toFloat()) }.toIntArray()
    }

    fun topDivider(type: DividerType): SettingRowPiece = apply { topDivider = type }

    fun bottomDivider(type: DividerType): SettingRowPiece = apply { bottomDivider = type }

    fun setOnClickListener(listener: View.OnClickListener): SettingRowPiece = apply { onClick = listener }

    /** The row between the dividers; the title view is made by the caller. */
    protected abstract fun onCreateRow(context: Context, title: TextView): View

    override fun onCreateView(context: Context): View {
        val outer = LinearLayout(context)
        outer.orientation = LinearLayout.VERTICAL
        outer.setPadding(padding[0], padding[1], padding[2], padding[3])
        divider(context, topDivider)?.let { outer.addView(it) }
        val text = TextView(context).apply { textSize = 16f; text = title }
        titleView = text
        val row = onCreateRow(context, text)
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_body))
        val gap = UIResourceHelper.dp2px(context, 16f)
        row.setPadding(gap, gap, gap, gap)
        onClick?.let { row.setOnClickListener(it) }
        outer.addView(row)
        divider(context, bottomDivider)?.let { outer.addView(it) }
        return outer
    }

    private fun divider(context: Context, type: DividerType): View? {
        if (type == DividerType.NONE) return null
        return View(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.ud_N200))
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply {
                if (type == DividerType.MARGIN_START) marginStart = UIResourceHelper.dp2px(context, 16f)
            }
        }
    }
}

/** A row that opens another page. */
class SettingJumpPiece : SettingRowPiece() {
    override fun onCreateRow(context: Context, title: TextView): View = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply { text = "›"; textSize = 18f })
    }
}

/** A destructive action, centred in the danger colour. */
class SettingDangerActionPiece : SettingRowPiece() {
    override fun onCreateRow(context: Context, title: TextView): View = title.apply {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.function_danger_fill_default))
    }
}

/** The gap between groups of rows. */
class SettingDividerPiece : Piece() {
    override fun onCreateView(context: Context): View = Space(context).apply {
        minimumHeight = UIResourceHelper.dp2px(context, 8f)
    }
}
