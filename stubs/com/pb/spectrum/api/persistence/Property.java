// Stands in for the host's persistence API, which is not part of this component.
package com.pb.spectrum.api.persistence;

/**
 * Names the stored property of an entity field.
 */
public @interface Property
{
    String name();
}
