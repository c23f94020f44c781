package com.android.internal.util;

/**
 * Stands in for the Android platform's hidden interface of the same name, which Fresco 1.3.0's image
 * pipeline uses (cache eviction by predicate) and which the platform dropped after API 25, so the
 * SDK 35 runtime here lacks it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
