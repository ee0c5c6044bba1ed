// Stand-in for the host SDK's reloader utility: classes the stand-in host can reload are those outside the JDK.
package org.zeroturnaround.javarebel.integration.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class ReloaderUtil {
    public static Set<Class<?>> getReloadableClassHierarchy(Class<?> klass) {
        Set<Class<?>> hierarchy = new LinkedHashSet<>();
        addReloadable(klass, hierarchy);
        return hierarchy;
    }

    private static void addReloadable(Class<?> klass, Set<Class<?>> hierarchy) {
        if (klass == null || klass.getClassLoader() == null || klass.getClassLoader() == ClassLoader.getPlatformClassLoader()
                || !hierarchy.add(klass)) {
            return;
        }
        addReloadable(klass.getSuperclass(), hierarchy);
        for (Class<?> implemented : klass.getInterfaces()) {
            addReloadable(implemented, hierarchy);
        }
    }
}
