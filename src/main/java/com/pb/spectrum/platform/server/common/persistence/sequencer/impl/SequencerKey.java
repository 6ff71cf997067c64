/*
 * Identifies one counter by an entity class name and a property name. Equality and hash use both
 * strings null-safely, so two keys built from the same pair find the same map or cache entry.
 */
package com.pb.spectrum.platform.server.common.persistence.sequencer.impl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of a sequence: the canonical name of the entity class and the name of its property
 */
public class SequencerKey implements Serializable
{

    private final String entityClassName;
    private final String propertyName;

    public SequencerKey(String entityClassName, String propertyName)
    {
        this.entityClassName = entityClassName;
        this.propertyName = propertyName;
    }

    @Override
    public boolean equals(Object other)
    {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof SequencerKey)) {
            return false;
        }
        SequencerKey key = (SequencerKey) other;
        return Objects.equals(entityClassName, key.entityClassName) && Objects.equals(propertyName, key.propertyName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(entityClassName, propertyName);
    }

    @Override
    public String toString()
    {
        return "SequencerKey{entityClassName=" + entityClassName + ", propertyName=" + propertyName + '}';
    }
}
