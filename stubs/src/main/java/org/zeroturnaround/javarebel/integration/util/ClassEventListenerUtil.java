// Stand-in for the host SDK's listener utility: the binding thread's context class loader is set while an event is delivered.
package org.zeroturnaround.javarebel.integration.util;

import org.zeroturnaround.javarebel.ClassEventListener;

public class ClassEventListenerUtil {
    public static ClassEventListener bindContextClassLoader(ClassEventListener listener) {
        ClassLoader bound = Thread.currentThread().getContextClassLoader();
        return (eventType, klass) -> {
            Thread thread = Thread.currentThread();
            ClassLoader previous = thread.getContextClassLoader();
            thread.setContextClassLoader(bound);
            try {
                listener.onClassEvent(eventType, klass);
            } finally {
                thread.setContextClassLoader(previous);
            }
        };
    }
}
