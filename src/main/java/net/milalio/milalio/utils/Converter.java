/*
 * Generic one-method conversion of a P value into a T value.
 */
package net.milalio.milalio.utils;

public interface Converter<T,P> {
    T convert(P p);
}
