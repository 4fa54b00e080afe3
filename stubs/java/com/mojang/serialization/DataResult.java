// Stand-in for Mojang's DataFixerUpper codec library (com.mojang.serialization): DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * The outcome of an encode or decode: either a value or an error message.
 * The message is built lazily, only when asked for.
 */
public sealed interface DataResult<R> {

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    default Optional<R> result() {
        return this instanceof Success<R> success ? Optional.of(success.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> error ? Optional.of(error) : Optional.empty();
    }

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default <S> DataResult<S> map(Function<? super R, ? extends S> function) {
        return flatMap(value -> success(function.apply(value)));
    }

    default <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<S>> function) {
        return switch (this) {
            case Success<R> success -> function.apply(success.value());
            case Error<R> error -> new Error<>(error.messageSupplier());
        };
    }

    /** Rewrites the error message; a success is returned unchanged. */
    default DataResult<R> mapError(UnaryOperator<String> function) {
        return switch (this) {
            case Success<R> success -> success;
            case Error<R> error -> new Error<>(() -> function.apply(error.message()));
        };
    }

    /** Returns the value, or throws the exception built from the error message. */
    default <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        return switch (this) {
            case Success<R> success -> success.value();
            case Error<R> error -> throw exceptionSupplier.apply(error.message());
        };
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }
}
