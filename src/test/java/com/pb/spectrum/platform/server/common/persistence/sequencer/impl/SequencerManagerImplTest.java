/*
 * Checks the numbering rules of the sequencer manager, wired by the example over an in-memory
 * store. JUnit Jupiter creates a new instance per test method, so each test starts with an empty
 * store and a new manager. The tests require registration before any increment, numbering that
 * survives re-registration and a new cache over the same store, and distinct numbers under
 * concurrent calls.
 */
package com.pb.spectrum.platform.server.common.persistence.sequencer.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.example.SequencerExample;
import com.pb.spectrum.platform.server.common.persistence.sequencer.SequencerManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * Runs the jobs through the manager as the example wires it.
 */
class SequencerManagerImplTest
{

    private final EntityManager store = new EntityManager();
    private final SequencerManager manager = SequencerExample.start(store);

    @Test
    void registerThenIncrementCountsPerClassAndProperty()
    {
        manager.registerSequencer(String.class, "length");
        // The first number after registration is 2. Registering again below must not reset the
        // count, so 4 follows 3, while another property of the same class starts again at 2.
        assertEquals(2, manager.incrementAndGet(String.class, "length"));
        assertEquals(3, manager.incrementAndGet(String.class, "length"));
        manager.registerSequencer(String.class, "length");
        assertEquals(4, manager.incrementAndGet(String.class, "length"));
        manager.registerSequencer(String.class, "hash");
        assertEquals(2, manager.incrementAndGet(String.class, "hash"));
    }

    @Test
    void incrementOfUnregisteredCounterIsRefused()
    {
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> manager.incrementAndGet(String.class, "length"));
        // The message must name the counter as the class name, a dot and the property name.
        assertTrue(e.getMessage().contains("java.lang.String.length"), e.getMessage());
    }

    @Test
    void registerAfterCacheMissContinuesFromStoredValue()
    {
        manager.registerSequencer(String.class, "length");
        manager.incrementAndGet(String.class, "length");
        manager.incrementAndGet(String.class, "length");
        // Same store, new cache: the restarted manager cannot find the counter in its cache, so it
        // must read the stored value 3 left by the two increments and return 4.
        SequencerManager restarted = SequencerExample.start(store);
        restarted.registerSequencer(String.class, "length");
        assertEquals(4, restarted.incrementAndGet(String.class, "length"));
    }

    @Test
    void concurrentIncrementsGetDistinctNumbers() throws Exception
    {
        manager.registerSequencer(String.class, "length");
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Integer>> results = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            results.add(pool.submit(() -> manager.incrementAndGet(String.class, "length")));
        }
        Set<Integer> numbers = new HashSet<>();
        for (Future<Integer> result : results) {
            numbers.add(result.get());
        }
        pool.shutdown();
        assertEquals(400, numbers.size());
        // The 400 pooled increments take 2 through 401, so the next is 402. A duplicate would
        // leave the set with fewer than 400 numbers.
        assertEquals(402, manager.incrementAndGet(String.class, "length"));
    }
}
