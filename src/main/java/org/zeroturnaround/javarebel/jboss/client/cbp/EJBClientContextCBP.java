/*
 * Patches EJBClientContext so it listens for class events and removes the reloaded class from its
 * proxyInfoValue cache, dropping that class's stale entry.
 */
package org.zeroturnaround.javarebel.jboss.client.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.javarebel.ClassEventListener;
import org.zeroturnaround.javarebel.integration.support.CBPs;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

/**
 * Clear EJBProxyInformation cache when needed
 */
public class EJBClientContextCBP extends CacheAwareJavassistClassBytecodeProcessor {

    @Override
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
        // Classes without a proxyInfoValue field are left untouched, because the injected
        // onClassEvent body refers to that field. The added priority and onClassEvent methods
        // implement the ClassEventListener interface that is added just before them.
        CBPs.process(cp, ctClass)
             .skipIfNoField("proxyInfoValue")
             .importClass(ClassEventListener.class)
             .addInterface(ClassEventListener.class)
             .addMethod("public int priority() {"
                      + "  return ClassEventListener.PRIORITY_DEFAULT;"
                      + "}")
             .addMethod("public void onClassEvent(int eventType, Class klass) {"
                      + "  proxyInfoValue.remove(klass);"
                      + "}");
    }

}
