/*
 * Holds at most one non-null value in the manner of java.util.Optional, with absence marked by a
 * null value. The factory methods decide presence: of rejects null through
 * ValueObjects.requireNonNull, and ofNullable and empty return the shared EMPTY instance. Every
 * accessor branches on whether value is null.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.NoSuchElementException;

public final class SafeOptional<T> {
    static {
        Covode.recordClassIndex(192030);
    }

    public static final SafeOptional<?> EMPTY = new SafeOptional<>(null);

    /**
     * If non-null, the value; if null, indicates no value is present
     */
    public final T value;

    /**
     * Public and unchecked, so passing null here builds a further empty instance besides EMPTY;
     * equals still treats it as equal to EMPTY.
     */
    public SafeOptional(T value) {
        this.value = value;
    }

    public static <T> SafeOptional<T> of(T value) {
        return new SafeOptional<>(ValueObjects.requireNonNull(value));
    }

    public static <T> SafeOptional<T> ofNullable(T value) {
        // The unchecked cast is sound because EMPTY holds no value of any type.
        return value == null ? (SafeOptional<T>) EMPTY
                : of(value);
    }

    public static <T> SafeOptional<T> empty() {
        @SuppressWarnings("unchecked")
        SafeOptional<T> t = (SafeOptional<T>) EMPTY;
        return t;
    }
    public T orElse(T other) {
        return value != null ? value : other;
    }
    public T get() {
        return getOrThrow();
    }
    public T getOrThrow() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
    public void ifPresent(ValueConsumer<? super T> consumer) {
        if (value != null)
            consumer.accept(value);
    }
    public boolean isPresent() {
        return value != null;
    }
    public boolean isEmpty() {
        return value == null;
    }
    /**
     * The mapper is checked for null even when empty, and its result must be non-null. For
     * example, ofNullable(null).flatMap(f) returns EMPTY without calling f.
     */
    public <U> SafeOptional<U> flatMap(ValueFunction<? super T, ? extends SafeOptional<? extends U>> mapper) {
        ValueObjects.requireNonNull(mapper);
        if (!isPresent())
            return empty();
        else {
            @SuppressWarnings("unchecked")
            SafeOptional<U> r = (SafeOptional<U>) mapper.apply(value);
            return ValueObjects.requireNonNull(r);
        }
    }
    public <X extends Throwable> T orElseThrow(ValueSupplier<? extends X> exceptionSupplier) throws X {
        if (value != null) {
            return value;
        } else {
            // The supplier is called only when empty, and whatever it returns is thrown.
            throw exceptionSupplier.get();
        }
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafeOptional)) {
            return false;
        }
        SafeOptional<?> other = (SafeOptional<?>) obj;
        // Equality goes by the held value and not by identity, so two separately built empty
        // instances are equal.
        return ValueObjects.equal(value, other.value);
    }
    @Override
    public int hashCode() {
        // The hash is derived from the value alone, which keeps it consistent with equals.
        return ValueObjects.hash(value);
    }
    @Override
    public String toString() {
        // For example, ofNullable(5) prints as Optional[5], and an empty instance prints as
        // Optional.empty.
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }
}
