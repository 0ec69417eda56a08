/*
 * Resolves a class from its fully qualified name, printing the stack trace and returning null when
 * no such class exists.
 */
package com.bratevia.golorunner.gamescenes;

public final class ClassLoaderUtil
{
    public static Class<?> loadClassByName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
