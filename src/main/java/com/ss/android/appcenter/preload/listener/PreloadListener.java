/*
 * Callback contract for preloaded items: implementers receive the ItemInfo list when it is loaded
 * and when it is updated, and a string-keyed ItemInfo map when loaded.
 */
package com.ss.android.appcenter.preload.listener;

import com.bytedance.covode.number.Covode;
import com.ss.android.appcenter.business.net.dto.ItemInfo;

import java.util.List;
import java.util.Map;

public interface PreloadListener {
    /**
     * Initialized once with the interface, which runs begin$() to record the class index and store
     * true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(66764);
        return true;
    }

    void onListLoaded(List<ItemInfo> list);

    void onListUpdated(List<ItemInfo> list);

    void onMapLoaded(Map<String, ItemInfo> map);
}
