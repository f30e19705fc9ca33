/*
 * Subclasses MzMessageReceiver without overriding anything; the static block only records a class
 * index.
 */
package com.ss.android.article.news;

import com.bytedance.covode.number.Covode;
import com.meizu.message.MzMessageReceiver;

public class MzPushMsgReceiver extends MzMessageReceiver {
    static {
        Covode.recordClassIndex(66778);
    }
}
