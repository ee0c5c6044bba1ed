// Stand-in for the host SDK's weak-reference utility.
package org.zeroturnaround.javarebel.integration.util;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.zeroturnaround.javarebel.ClassEventListener;

public class WeakUtil {
    public static <T> Set<T> createWeakHashSet() {
        return Collections.newSetFromMap(new WeakHashMap<>());
    }

    public static ClassEventListener weak(ClassEventListener listener) {
        WeakReference<ClassEventListener> reference = new WeakReference<>(listener);
        return (eventType, klass) -> {
            ClassEventListener held = reference.get();
            if (held != null) {
                held.onClassEvent(eventType, klass);
            }
        };
    }
}
