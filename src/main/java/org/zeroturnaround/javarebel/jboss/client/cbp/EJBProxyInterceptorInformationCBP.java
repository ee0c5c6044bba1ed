/*
 * Patches EJBProxyInterceptorInformation so that when construct builds an object that is a
 * ClassEventListener, that object is subscribed to reloads of the constructed class and its
 * reloadable class hierarchy.
 */
package org.zeroturnaround.javarebel.jboss.client.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.javarebel.integration.support.CBPs;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

/**
 * Registers a dependency reload listener for each class constructed through EJBProxyInterceptorInformation
 */
public class EJBProxyInterceptorInformationCBP extends CacheAwareJavassistClassBytecodeProcessor {

    @Override
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
        // registeredListeners is a synchronized weak set of classes, so each class is subscribed
        // at most once while it stays reachable. add returns false for a repeat, which skips the
        // registration. The listener is wrapped weakly, so the subscription does not by itself
        // keep it alive.
        CBPs.process(cp, ctClass).importPackage("org.zeroturnaround.javarebel")
                                 .importPackage("org.zeroturnaround.javarebel.integration.util")
                                 .importPackage("java.util")
                                 .addField("private static final Set registeredListeners = Collections.synchronizedSet(WeakUtil.createWeakHashSet());")
                                 .insertAfter("construct", "if ($2 instanceof ClassEventListener && registeredListeners.add($1)) {"
                                                         +"  Set allClasses = ReloaderUtil.getReloadableClassHierarchy($1);"
                                                         +"  ReloaderFactory.getInstance().addDependencyReloadListener($1, (Class[])allClasses.toArray(new Class[0]), WeakUtil.weak((ClassEventListener) $2));"
                                                         +"}");
    }

}
