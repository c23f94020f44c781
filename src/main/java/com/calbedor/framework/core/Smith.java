package com.calbedor.framework.core;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of an object by reflection, looking the field up through the class
 * hierarchy.
 */
public class Smith<T> {
    private final Object obj;
    private final Field field;

    public Smith(Object obj, String fieldName) throws NoSuchFieldException {
        if (obj == null) {
            throw new IllegalArgumentException("obj is null, field " + fieldName);
        }
        this.obj = obj;
        Field found = null;
        for (Class<?> c = obj.getClass(); c != null && found == null; c = c.getSuperclass()) {
            try {
                found = c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (found == null) {
            throw new NoSuchFieldException(obj.getClass().getName() + "." + fieldName);
        }
        found.setAccessible(true);
        this.field = found;
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException {
        return (T) field.get(obj);
    }

    public void set(T value) throws IllegalAccessException {
        field.set(obj, value);
    }
}
