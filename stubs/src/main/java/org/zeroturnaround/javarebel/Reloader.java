// Stand-in for the host's reloader: classReloaded is how a program says that a class was reloaded; no class is redefined.
package org.zeroturnaround.javarebel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Reloader {
    // listeners by the class whose reload they hear, each with the class it is told of
    private final Map<Class<?>, List<Entry<ClassEventListener, Class<?>>>> listeners = new HashMap<>();

    public void addClassReloadListener(Class<?> klass, ClassEventListener listener) {
        addDependencyReloadListener(klass, new Class<?>[] {klass}, listener);
    }

    public synchronized void addDependencyReloadListener(Class<?> klass, Class<?>[] dependencies, ClassEventListener listener) {
        for (Class<?> dependency : dependencies) {
            listeners.computeIfAbsent(dependency, d -> new ArrayList<>()).add(Map.entry(listener, klass));
        }
    }

    public void classReloaded(Class<?> klass) {
        List<Entry<ClassEventListener, Class<?>>> told;
        synchronized (this) {
            told = new ArrayList<>(listeners.getOrDefault(klass, List.of()));
        }
        for (Entry<ClassEventListener, Class<?>> listener : told) {
            listener.getKey().onClassEvent(0, listener.getValue());
        }
    }
}
