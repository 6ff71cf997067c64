/*
 * Holds one integer counter as a persistable entity, identified by its SequencerKey, with value
 * being the last number handed out. incrementAndGet advances the value in place.
 */
package com.pb.spectrum.platform.server.common.persistence.sequencer.impl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Persisted counter of a sequence, identified by its key
 */
@NodeEntity(name = "Sequencer")

@XmlType(name="Sequencer")
public class Sequencer implements Serializable
{

    @Id
    private SequencerKey key;

    @Property(name = "value")
    private int value;

    /**
     * Leaves key null and value zero.
     */
    public Sequencer()
    {
    }

    public Sequencer(SequencerKey key, int value)
    {
        this.key = key;
        this.value = value;
    }

    public int incrementAndGet()
    {
        // Pre-increment, so a counter at 1 returns 2. There is no synchronization here; the
        // manager serializes callers by locking the cache entry for the key.
        return ++value;
    }

    public SequencerKey getKey()
    {
        return key;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Sequencer{");
        sb.append("key=").append(key);
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
