/*
 * Creates instances by reflection and catches every Throwable, so callers must treat null as any
 * kind of construction failure.
 */
package adsdk.core;

public class ParserFactory {

    /**
     * A new instance through the no-argument constructor, or null when that fails.
     */
    public static <T> T createParser(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
