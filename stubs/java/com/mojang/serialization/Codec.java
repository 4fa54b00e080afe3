// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization): Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Converts values of type A to and from any serialized form described by a DynamicOps. */
public interface Codec<A> {

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    /** Accepts any number and keeps its int part. */
    Codec<Integer> INT = numeric(Number::intValue);

    Codec<Float> FLOAT = numeric(Number::floatValue);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** INT limited to min..max (inclusive) both when decoding and when encoding. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return new Codec<>() {
            @Override
            public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
                return INT.parse(ops, input).flatMap(check);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
                return check.apply(value).flatMap(checked -> INT.encodeStart(ops, checked));
            }
        };
    }

    /** A codec of another type, converted both ways; the decode direction may fail. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to,
            Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }
        };
    }

    /** Decodes a list; the first bad element fails the whole list. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<T> elements = stream.toList();
                    List<A> values = new ArrayList<>(elements.size());
                    for (int i = 0; i < elements.size(); i++) {
                        DataResult<A> element = self.parse(ops, elements.get(i));
                        // An error here ends decoding at once and the result carries no partial
                        // value, unlike DataFixerUpper's own list codec, which goes on through the
                        // remaining elements and returns the ones that decoded as a partial result
                        // alongside the error.
                        if (element instanceof DataResult.Error<A> error) {
                            int index = i;
                            return DataResult.error(() -> "element " + index + ": " + error.message());
                        }
                        values.add(element.result().orElseThrow());
                    }
                    return DataResult.success(List.copyOf(values));
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> elements = new ArrayList<>(value.size());
                for (int i = 0; i < value.size(); i++) {
                    DataResult<T> element = self.encodeStart(ops, value.get(i));
                    if (element instanceof DataResult.Error<T> error) {
                        int index = i;
                        return DataResult.error(() -> "element " + index + ": " + error.message());
                    }
                    elements.add(element.result().orElseThrow());
                }
                return DataResult.success(ops.createList(elements.stream()));
            }
        };
    }

    /** A required map entry; errors about its value start with the name. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + ops.createMap(input));
                }
                return self.parse(ops, value).mapError(message -> name + ": " + message);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> output) {
                return self.encodeStart(ops, value)
                        .mapError(message -> name + ": " + message)
                        .map(encoded -> {
                            output.put(name, encoded);
                            return output;
                        });
            }
        };
    }

    /** An optional map entry: absent gives Optional.empty(), present but invalid is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) {
                    return DataResult.success(Optional.empty());
                }
                return field.decode(ops, input).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops,
                    Map<String, T> output) {
                return value.isPresent() ? field.encode(value.get(), ops, output) : DataResult.success(output);
            }
        };
    }

    private static <N extends Number> Codec<N> numeric(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(ops.createNumeric(value));
            }
        };
    }
}
