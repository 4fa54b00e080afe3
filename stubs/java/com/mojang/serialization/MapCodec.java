// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization): MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Reads and writes one or more entries of a map (an object, in JSON). */
public interface MapCodec<A> {

    <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Puts this codec's entries into output and returns it. */
    <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> output);

    /** A Codec for a whole map value made of these entries. */
    default Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return self.encode(value, ops, new LinkedHashMap<>()).map(ops::createMap);
            }
        };
    }

    /** Pairs this field with the getter that reads it from the record O. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
