package com.calvivan.service.model.base;

/** The envelope of each backend answer. */
public class EntityData<T> {
    public T data;
}
