/*
 * Resolves an enum constant by name, yielding null instead of throwing for unknown names or null
 * arguments.
 */
package com.obbetia.deservice1.utils;

public class StringToEnumUtil {
    public static Enum valueOf(Class em, String name) {
        Enum e = null;
        try {
            e = Enum.valueOf(em, name);
        } catch (IllegalArgumentException | NullPointerException ignored) {
        }
        return e;
    }
}
