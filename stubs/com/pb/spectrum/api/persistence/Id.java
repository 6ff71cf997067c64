// Stands in for the host's persistence API, which is not part of this component.
package com.pb.spectrum.api.persistence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the key field of an entity; kept at run time so that {@link EntityManager} finds it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Id
{
}
