package com.gardatia.emm.uunetprotocol.scope;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the entities a DAO loaded or stored, by key, so that loading a key again hands back the
 * same object. At most the given number are kept; the least recently used goes first.
 */
public class IdentityFixScope<K, T> {
    private final LinkedHashMap<K, T> map;

    public IdentityFixScope(final int maxSize) {
        map = new LinkedHashMap<K, T>(maxSize + 1, 1f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized T get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, T entity) {
        map.put(key, entity);
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
