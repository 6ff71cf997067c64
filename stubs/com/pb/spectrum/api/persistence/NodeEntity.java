// Stands in for the host's persistence API, which is not part of this component.
package com.pb.spectrum.api.persistence;

/**
 * Names the stored type of an entity class.
 */
public @interface NodeEntity
{
    String name();
}
