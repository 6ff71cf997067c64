// Stands in for the host's wiring, which normally creates and starts this component.
package com.pb.spectrum.example;

import com.pb.spectrum.api.cache.EntityCache;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.platform.server.common.persistence.sequencer.SequencerManager;
import com.pb.spectrum.platform.server.common.persistence.sequencer.impl.Sequencer;
import com.pb.spectrum.platform.server.common.persistence.sequencer.impl.SequencerManagerImpl;

/**
 * Wires a sequencer manager as the host does, then prints numbers of one counter.
 * Arguments: entity class name, property name, count.
 */
public class SequencerExample
{

    /**
     * Creates a started manager over the given store, with a new cache.
     */
    public static SequencerManager start(EntityManager entityManager)
    {
        SequencerManagerImpl manager = new SequencerManagerImpl();
        manager.setEntityManager(entityManager);
        manager.setSequencerCache(new EntityCache<>(Sequencer::getKey));
        manager.start();
        return manager;
    }

    public static void main(String[] args) throws ClassNotFoundException
    {
        SequencerManager manager = start(new EntityManager());
        Class<?> entityClass = Class.forName(args[0]);
        manager.registerSequencer(entityClass, args[1]);
        for (int i = 0; i < Integer.parseInt(args[2]); i++) {
            System.out.println(manager.incrementAndGet(entityClass, args[1]));
        }
    }
}
