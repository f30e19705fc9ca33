package com.ss.android.lark.widget.richtext

import java.io.Serializable

/**
 * A message's rich text content, passed between pages as a Serializable extra.
 */
class RichText : Serializable
