/*
 * Registers a main-thread EventBus listener that casts each ShareTimeEvent and hands it to the
 * given subscriber's onDesktopEditShareTime.
 */
package com.ss.android.lark.chatsetting.impl.group.share;

import com.bytedance.covode.number.Covode;
import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.chatsetting.impl.group.ShareTimeEvent;

public final class GroupShareLinkFragment_Subscriber {
    static {
        Covode.recordClassIndex(92459);
    }

    public static void register(Object subscriber) {
        // The subscriber must be a GroupShareLinkFragment; any other object is accepted here but
        // fails the cast when an event arrives.
        EventBus.getDefault().register(subscriber, ShareTimeEvent.class, new BaseEventListener() {
            static {
                Covode.recordClassIndex(92460);
            }

            @Override
            public void onEvent(BaseEvent event) {
                ((GroupShareLinkFragment)subscriber).onDesktopEditShareTime((ShareTimeEvent)event);
            }
        }, ThreadMode.MAIN);
    }
}
