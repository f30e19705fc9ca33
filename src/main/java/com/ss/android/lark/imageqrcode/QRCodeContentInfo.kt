package com.ss.android.lark.imageqrcode

import java.io.Serializable

/**
 * One QR code found in an image: its content and its place, as fractions of the shown image
 * (0 to 1; a code partly out of the shown part reaches past them).
 */
class QRCodeContentInfo(
    val content: String?,
    val leftRatio: Float,
    val topRatio: Float,
    val rightRatio: Float,
    val bottomRatio: Float
) : Serializable {
    fun isEmpty(): Boolean = content.isNullOrEmpty()

    /** Some of the code lies in the shown image. */
    fun isVisible(): Boolean = rightRatio > 0f && leftRatio < 1f && bottomRatio > 0f && topRatio < 1f

    /** The code's centre lies in the shown image. */
    fun isCenterVisible(): Boolean {
        val x = (leftRatio + rightRatio) / 2
        val y = (topRatio + bottomRatio) / 2
        return x in 0f..1f && y in 0f..1f
    }
}
