/*
 * Builds ParameterizedType objects at runtime; newParameterizedType(List.class, String.class)
 * describes List<String> for reflection-based parsers such as Gson.
 */
package net.milalio.milalio.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {

    public static ParameterizedType newParameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                // A null owner means a top-level type.
                return null;
            }
        };
    }
}
