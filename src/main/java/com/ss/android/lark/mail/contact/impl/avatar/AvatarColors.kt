/*
 * Derives a palette color and an uppercase initial from a text key.
 */
package com.ss.android.lark.mail.contact.impl.avatar

class AvatarColors {
    companion object {
        @kotlin.jvm.JvmField
        val PALETTE = intArrayOf(
            -15516518,
            -13405953,
            -30720,
            -562844,
            -8438795,
            -11971354,
            -4991488
        )

        fun pickColor(key: String): Int {
            val palette = ArrayList<Int>(10)
            for (s in key.split(' ')) {
                palette.add(if (s.isNotEmpty()) s.codePointAt(0) else 0)
            }

            // Sums the first code point of each space-separated word, with empty words adding 0,
            // then takes the remainder; e.g. "Ab Cd" gives 65+67=132, and 132 % 7 = 6 picks the
            // last entry.
            return PALETTE[palette.sum() % PALETTE.size]
        }

        fun firstLetterUpper(key: String): String = if (key.isNotBlank()) key.subSequence(0, 1).toString().uppercase() else ""
    }
}
