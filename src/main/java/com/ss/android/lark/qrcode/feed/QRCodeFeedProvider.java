/*
 * Supplies the feed with a QR code entry by building a new one-element list on each createEntries
 * call.
 */
package com.ss.android.lark.qrcode.feed;

import android.app.Activity;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.feed.export.FeedEntry;
import com.ss.android.lark.feed.export.FeedEntryProvider;

import java.util.ArrayList;
import java.util.List;

public class QRCodeFeedProvider implements FeedEntryProvider {
    static {
        Covode.recordClassIndex(151210);
    }

    @Override // com.ss.android.lark.feed.export.FeedEntryProvider
    public List<FeedEntry> createEntries(Activity activity) {
        List<FeedEntry> arrayList = new ArrayList<>();
        // The entry is bound to the activity passed in, so each call creates a new entry for that
        // activity.
        arrayList.add(new QRCodeFeedEntry(activity));
        return arrayList;
    }
}
