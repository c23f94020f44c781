/*
 * Stand-in for the platform's hidden interface com.android.internal.util.Predicate, which Fresco 1.3.0
 * (AndroidPredicates) uses and Android 15's android-all no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
