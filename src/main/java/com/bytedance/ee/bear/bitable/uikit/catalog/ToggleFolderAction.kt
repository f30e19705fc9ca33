/*
 * Action tagged TYPE_TOGGLE_FOLDER carrying the item id and the requested collapsed flag.
 */
package com.bytedance.ee.bear.bitable.uikit.catalog

import com.bytedance.ee.bear.bitable.uikit.Action

class ToggleFolderAction(itemId: String?, var collapsed: Boolean) : Action(itemId, Action.TYPE_TOGGLE_FOLDER)
