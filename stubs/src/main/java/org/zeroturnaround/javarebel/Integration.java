// Stand-in for the host's Integration: keeps each processor under the class loader and class name it was registered for.
package org.zeroturnaround.javarebel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class Integration {
    final Map<List<Object>, CacheAwareJavassistClassBytecodeProcessor> processors = new ConcurrentHashMap<>();

    public void addIntegrationProcessor(ClassLoader cl, String className, CacheAwareJavassistClassBytecodeProcessor processor) {
        processors.put(Arrays.asList(cl, className), processor);
    }
}
