// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization): DynamicOps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Reads and builds values of one serialized form T (for example JSON trees).
 * Maps keep their insertion order.
 */
public interface DynamicOps<T> {

    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The entries of a map value, in order; entries holding an empty value are left out. */
    DataResult<Map<String, T>> getMap(T input);
}
