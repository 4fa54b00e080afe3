// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization): DelegatingOps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** DynamicOps that hands every call to another DynamicOps; subclasses add context. */
public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T empty() {
        return delegate.empty();
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public T createMap(Map<String, T> values) {
        return delegate.createMap(values);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    @Override
    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }
}
