/*
 * Pads the card container and, on API 28 and above, lets the window extend into short-edge display
 * cutouts. The root view's left padding then follows the cutout's safe inset. The container
 * padding is applied every time. Cutout handling is skipped when rootView or window is null or the
 * SDK is below P.
 */
package com.norriren.component.card.component.chart

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ss.android.lark.utils.UIHelper

object WindowInsetsHelper {
    
    fun applyWindowInsets(rootView: View?, window: Window?, cardContainer: View) {

        // Top padding is 4dp and right padding is 57dp, while left and bottom keep the container's
        // existing values.
        val top = UIHelper.dp2px(4f)
        val right = UIHelper.dp2px(57f)

        cardContainer.setPadding(
            cardContainer.paddingLeft,
            top,
            right,
            cardContainer.paddingBottom
        )

        if (rootView == null || window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }

        val attributes = window.attributes
        // The attributes are copied, changed and then assigned back so the window picks up the new
        // cutout mode.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = attributes

        ViewCompat.setOnApplyWindowInsetsListener(rootView, DisplayCutoutInsetsListener)
    }

    object DisplayCutoutInsetsListener : androidx.core.view.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
            // This is null when there is no cutout information, and in that case the padding is
            // left unchanged.
            val safeInsetLeft = insets?.displayCutout?.safeInsetLeft

            if (safeInsetLeft != null && view != null) {
                val paddingBottom = UIHelper.dp2px(16f)

                // Left padding becomes the safe inset, for example 80px for an 80px cutout, and
                // bottom padding becomes 16dp. Top and right are kept.
                view.setPadding(safeInsetLeft, view.paddingTop, view.paddingRight, paddingBottom)
            }
            // CONSUMED is returned whether or not the padding changed, so these insets are not
            // dispatched further down the view tree.
            return WindowInsetsCompat.CONSUMED
        }
    }

}
