/*
 * Satisfies ThreadDetailUIModel's change listener with a callback that ignores every item change.
 */
package com.ss.android.lark.replyinthreadpreview

import com.ss.android.lark.threaddetail.ThreadDetailUIModel

class NoOpUIModelChangeListener : ThreadDetailUIModel.UIModelChangeListener {
  override fun onUIItemModelChange(messageId: String) {
    // Do nothing.
  }
}
