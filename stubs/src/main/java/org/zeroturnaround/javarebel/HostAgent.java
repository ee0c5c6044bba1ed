// Stand-in for the host: a JVM agent that starts the plug-in its argument names and applies its processors as classes load.
package org.zeroturnaround.javarebel;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Arrays;

public class HostAgent {
    public static void premain(String pluginClass, Instrumentation instrumentation) throws Exception {
        Plugin plugin = (Plugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        boolean enabled = plugin.checkDependencies(cl, name -> cl.getResource(name.replace('.', '/') + ".class"));
        if (enabled) {
            plugin.preinit();
        }
        System.out.println(plugin.getName() + " (" + plugin.getId() + ") " + (enabled ? "enabled" : "not enabled"));
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytecode) {
                try {
                    var processor = IntegrationFactory.getInstance().processors.get(Arrays.asList(loader, String.valueOf(name).replace('/', '.')));
                    return processor == null ? null : processor.process(loader, bytecode);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
