/*
 * Hands out sequence numbers per entity class and field, backed by Sequencer entities held in an
 * entity cache and persisted through the entity manager. start registers the Sequencer type with
 * the entity manager. registerSequencer must run for a class and field before incrementAndGet,
 * which otherwise throws. Both methods lock the cache entry for the key around their
 * read-modify-write and unlock it in finally, so callers for the same key are serialized through
 * that lock.
 */
package com.pb.spectrum.platform.server.common.persistence.sequencer.impl;

import com.pb.spectrum.api.cache.EntityCache;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.platform.server.common.persistence.sequencer.SequencerManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the sequenceManager
 */
public class SequencerManagerImpl implements SequencerManager
{

    private static final Logger logger = LoggerFactory.getLogger(SequencerManager.class);

    private EntityManager entityManager;
    private EntityCache<SequencerKey, Sequencer> entityCache;

    public void setSequencerCache(EntityCache<SequencerKey, Sequencer> entityCache)
    {
        this.entityCache = entityCache;
    }

    public void setEntityManager(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }

    public void start()
    {
        entityManager.registerEntity(Sequencer.class);
    }

    @Override
    public void registerSequencer(Class entityClass, String fieldName)
    {
        // The key combines the canonical class name with the field name, so the same pair must be
        // passed to incrementAndGet.
        SequencerKey sequencerKey = new SequencerKey(entityClass.getCanonicalName(), fieldName);
        Sequencer sequencer = entityCache.lockAndGet(sequencerKey);
        try {
            // Only a missing cache entry is filled: from the stored entity if one exists,
            // otherwise from a new counter at 1, so the first incrementAndGet then returns 2.
            if (sequencer == null) {
                sequencer = findSequencer(sequencerKey);
                if (sequencer == null) {
                    sequencer = new Sequencer(sequencerKey, 1);
                }
                entityCache.put(sequencer);
            }
        } finally {
            entityCache.unlock(sequencerKey);
        }
    }

    @Override
    @Transactional
    public int incrementAndGet(Class entityClass, String fieldName)
    {
        SequencerKey sequencerKey = new SequencerKey(entityClass.getCanonicalName(), fieldName);
        Sequencer sequencer = entityCache.lockAndGet(sequencerKey);
        try {
            if (sequencer == null) {
                throw new IllegalStateException("Sequencer does not exists: " + entityClass.getName() + "." + fieldName);
            }
            int sequence = sequencer.incrementAndGet();
            // The cache and the store both receive the new value, for example 5 becoming 6, before
            // the lock is released.
            entityCache.put(sequencer);
            entityManager.persist(sequencer);
            return sequence;
        } finally {
            entityCache.unlock(sequencerKey);
        }
    }

    @Transactional
    Sequencer findSequencer(SequencerKey sequencerKey)
    {
        return entityManager.find(Sequencer.class, sequencerKey);
    }
}
