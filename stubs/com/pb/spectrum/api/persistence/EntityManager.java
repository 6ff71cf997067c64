// Stands in for the host's persistence API, which is not part of this component.
package com.pb.spectrum.api.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store: keeps a serialized copy of each persisted entity under the value of its {@link Id}
 * field. Only registered entity classes can be persisted.
 */
public class EntityManager
{

    private final Map<Class<?>, Field> idFields = new ConcurrentHashMap<>();
    private final Map<List<Object>, byte[]> stored = new ConcurrentHashMap<>();

    public void registerEntity(Class<?> entityClass)
    {
        for (Field field : entityClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class)) {
                field.setAccessible(true);
                idFields.put(entityClass, field);
            }
        }
    }

    public void persist(Object entity)
    {
        Field idField = idFields.get(entity.getClass());
        if (idField == null) {
            throw new IllegalArgumentException("Entity not registered: " + entity.getClass().getName());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
            stored.put(List.of(entity.getClass(), idField.get(entity)), bytes.toByteArray());
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T find(Class<T> entityClass, Object key)
    {
        byte[] bytes = stored.get(List.of(entityClass, key));
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return entityClass.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
