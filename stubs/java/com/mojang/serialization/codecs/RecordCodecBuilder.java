// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization.codecs): RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record: the MapCodec for its entry and the getter that reads it from O.
 * {@code create}/{@code mapCodec} build a codec from a group of fields and a constructor;
 * decoding stops at the first failing field, encoding writes the fields in group order.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input) {
        return codec.decode(ops, input);
    }

    private <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> output) {
        return codec.encode(getter.apply(value), ops, output);
    }

    /** Collects the fields of a record; {@code group} takes 1 to 9 of them. */
    public static final class Instance<O> {
        private Instance() {
        }

        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> b1) {
            return new P1<>(List.of(b1));
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
            return new P2<>(List.of(b1, b2));
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
                RecordCodecBuilder<O, F3> b3) {
            return new P3<>(List.of(b1, b2, b3));
        }

        /**
         * This stub has group overloads only for 1, 2, 3, 5, 6 and 9 fields, while the real
         * Instance has one for every count from 1 to 16.
         */
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> b1,
                RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4,
                RecordCodecBuilder<O, F5> b5) {
            return new P5<>(List.of(b1, b2, b3, b4, b5));
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> b1,
                RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4,
                RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6) {
            return new P6<>(List.of(b1, b2, b3, b4, b5, b6));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> group(
                RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3,
                RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6,
                RecordCodecBuilder<O, F7> b7, RecordCodecBuilder<O, F8> b8, RecordCodecBuilder<O, F9> b9) {
            return new P9<>(List.of(b1, b2, b3, b4, b5, b6, b7, b8, b9));
        }
    }

    /** Builds a MapCodec from the fields of a group, in order, and a constructor over their values. */
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> field = fields.get(i).decode(ops, input);
                    // Stops at the first failing field and keeps no partial result, unlike the
                    // real record codec, which still decodes the remaining fields and joins all
                    // their error messages.
                    if (field instanceof DataResult.Error<?> error) {
                        return DataResult.error(error.messageSupplier());
                    }
                    values[i] = field.result().orElseThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> output) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<Map<String, T>> written = field.encode(value, ops, output);
                    if (written.isError()) {
                        return written;
                    }
                }
                return DataResult.success(output);
            }
        };
    }

    /** A group of n fields; {@code apply} turns it and an n-argument constructor into a MapCodec. */
    public record P1<O, F1>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> function) {
            return build(fields, v -> function.apply((F1) v[0]));
        }
    }

    public record P2<O, F1, F2>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return build(fields, v -> function.apply((F1) v[0], (F2) v[1]));
        }
    }

    public record P3<O, F1, F2, F3>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return build(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> function) {
            return build(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4]));
        }
    }

    public record P6<O, F1, F2, F3, F4, F5, F6>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> function) {
            return build(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5]));
        }
    }

    public record P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> function) {
            return build(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5],
                    (F7) v[6], (F8) v[7], (F9) v[8]));
        }
    }
}
