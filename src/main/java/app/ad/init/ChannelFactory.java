/*
 * Keeps one InitChannel instance per implementing class: getOrCreate returns the cached one, or
 * builds one through the no-argument constructor and caches it. The cache is a plain HashMap.
 */
package app.ad.init;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ChannelFactory {

    public static Map<Class<? extends InitChannel>, InitChannel> channelCache = new HashMap<>();

    public static <E extends InitChannel> InitChannel getOrCreate(Class<E> clazz) throws Exception {
        if (channelCache.containsKey(clazz)) {
            return channelCache.get(clazz);
        }

        // setAccessible lets a private no-argument constructor be used; a class without one throws
        // NoSuchMethodException to the caller.
        Constructor<E> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        InitChannel instance = constructor.newInstance();

        channelCache.put(clazz, instance);

        return instance;
    }
}
