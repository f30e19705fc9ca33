package com.gardatia.sdp.proguard;

import java.util.LinkedHashMap;

/**
 * A JSON object's members in the order they were read.
 */
public final class LinkedTreeMap<K, V> extends LinkedHashMap<K, V> {
}
