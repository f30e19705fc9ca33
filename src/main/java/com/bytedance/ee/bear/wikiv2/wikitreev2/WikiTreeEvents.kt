package com.bytedance.ee.bear.wikiv2.wikitreev2

import com.ss.android.eventbus.BaseEvent
import com.ss.android.eventbus.EventBus

/** The wiki tree's events go over the app's event bus. */
class WikiTreeEventBus private constructor() {
    object Holder {
        @JvmStatic
        fun getInstance(): EventBus = EventBus.getDefault()
    }
}

/** The wiki node shown now has another token. */
class WikiTokenChangedEvent(val wikiToken: String) : BaseEvent()
