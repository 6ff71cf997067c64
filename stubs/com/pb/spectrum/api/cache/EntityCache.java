// Stands in for the host's cache API, which is not part of this component.
package com.pb.spectrum.api.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

/**
 * In-memory entity cache with one lock per key.
 */
public class EntityCache<K, V>
{

    private final Function<V, K> keyOf;
    private final Map<K, V> entities = new ConcurrentHashMap<>();
    private final Map<K, ReentrantLock> locks = new ConcurrentHashMap<>();

    public EntityCache(Function<V, K> keyOf)
    {
        this.keyOf = keyOf;
    }

    /**
     * Takes the lock of the key, waiting while another thread holds it, and returns the cached entity
     * or null.
     */
    public V lockAndGet(K key)
    {
        locks.computeIfAbsent(key, k -> new ReentrantLock()).lock();
        return entities.get(key);
    }

    public void put(V entity)
    {
        entities.put(keyOf.apply(entity), entity);
    }

    public void unlock(K key)
    {
        locks.get(key).unlock();
    }
}
