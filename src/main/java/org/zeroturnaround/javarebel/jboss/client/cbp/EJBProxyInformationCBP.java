/*
 * Rewrites EJBProxyInformation so each instance rebuilds its own metadata when its proxy class is
 * reloaded. process first copies the building logic from the nested ClassValue subclass into the
 * outer class as jrCreateNew. It then makes the instance fields writable and registers every
 * constructed instance as a reload listener for the first constructor argument. On a reload event,
 * onClassEvent builds a fresh instance through jrCreateNew and copies that instance's fields onto
 * this one.
 */
package org.zeroturnaround.javarebel.jboss.client.cbp;

import java.lang.reflect.Modifier;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtField;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.CtNewMethod;
import org.zeroturnaround.javarebel.ClassEventListener;
import org.zeroturnaround.javarebel.integration.support.CBPs;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;
import org.zeroturnaround.javarebel.integration.util.JavassistUtil;
import org.zeroturnaround.javarebel.jboss.client.JbossClientPlugin;

// Regenerates the proxy information when the proxy class is reloaded; the instance fields are
// exposed through accessor methods so that onClassEvent can copy them from a freshly built instance
public class EJBProxyInformationCBP extends CacheAwareJavassistClassBytecodeProcessor {
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
        // Only the first nested class extending ClassValue is used; the break stops the loop once
        // its methods have been copied.
        for (CtClass aClass : ctClass.getDeclaredClasses()) {
            if (aClass.getSuperclass().getSimpleName().equals("ClassValue")) {
                // doCompute is copied as jrCreateNew on the outer class. Its original parameter
                // stays first and the proxy class is appended as the second, so onClassEvent calls
                // it with the view interface and the reloaded class.
                CtMethod jrCreateNew = CtNewMethod.copy(aClass.getDeclaredMethod("doCompute"), "jrCreateNew",
                        ctClass, null);
                CtClass classClass = cp.get(Class.class.getName());
                jrCreateNew.addParameter(classClass);
                jrCreateNew.addLocalVariable("_proxy", classClass);
                // $2 is the appended Class parameter. Storing it in _proxy lets the getProxyClass
                // replacement below refer to it.
                jrCreateNew.insertBefore("_proxy = $2;");
                // replace getProxyClass() calls with the proxy class passed as the extra parameter
                jrCreateNew.instrument(CBPs.replaceMethodCall("getProxyClass", "$_ = _proxy;"));
                ctClass.addMethod(jrCreateNew);
                // Copies of these helpers are added to the outer class next to jrCreateNew, whose
                // body came from the nested class and uses them.
                CtMethod getInterceptorsMethod = CtNewMethod.copy(aClass.getDeclaredMethod("getInterceptorsFromAnnotation"), ctClass, null);
                ctClass.addMethod(getInterceptorsMethod);
                CtMethod getMethodTypeMethod = CtNewMethod.copy(aClass.getDeclaredMethod("getMethodType"), ctClass, null);
                ctClass.addMethod(getMethodTypeMethod);
                break;
            }
        }
        // Fields are made non-final here, before the CBPs chain runs, so the field assignments in
        // the injected onClassEvent compile.
        for (CtField ctField : ctClass.getDeclaredFields()) {
            // instance fields must not be final so that onClassEvent can write to them
            if(!Modifier.isStatic(ctField.getModifiers())) {
                JavassistUtil.removeFinalModifer(ctClass, ctField.getName());
            }
        }
        // Each leaf constructor registers the instance as a reload listener for its first
        // argument, wrapped by bindContextClassLoader. The jr accessor methods expose the three
        // maps so onClassEvent can read them from the newly built instance. The first interface of
        // the reloaded class is passed to jrCreateNew as the view type.
        CBPs.process(cp, ctClass).importPackage("org.zeroturnaround.javarebel")
                .importPackage("org.zeroturnaround.javarebel.integration.util")
                .addInterface(ClassEventListener.class)
                .insertAfterLeafCtors("ReloaderFactory.getInstance().addClassReloadListener($1, "
                        + "ClassEventListenerUtil.bindContextClassLoader(this));")
                .addLoggerField("jrLogger", JbossClientPlugin.PRODUCT_PREFIX)
                .addMethod("public java.util.IdentityHashMap jrMethodInfoMap() {"
                        + "  return methodInfoMap;"
                        + "}")
                .addMethod("public java.util.HashMap jrFallbackMap() {"
                        + "  return fallbackMap;"
                        + "}")
                .addMethod("public java.util.HashMap jrMethodLocatorMap() {"
                        + "  return methodLocatorMap;"
                        + "}")
                .addMethod("public int priority() {"
                        + "  return ClassEventListener.PRIORITY_DEFAULT;"
                        + "}")
                .addMethod("public void onClassEvent(int eventType, Class klass) {"
                        + "  jrLogger.trace(\"Regenerating EJBProxyInformation for viewType: '{}', with proxy class: '{}'\", klass.getInterfaces()[0], klass);"
                        + "  org.jboss.ejb.client.EJBProxyInformation newInfo = jrCreateNew(klass.getInterfaces()[0], klass);"
                        + "  jrLogger.trace(\"Regenerated EJBProxyInformation methodInfoMap: '{}'\", newInfo.jrMethodInfoMap());"
                        + "  this.classCompressionHint = newInfo.getClassCompressionHint();" 
                        + "  this.classIdempotent = newInfo.isClassIdempotent();" 
                        + "  this.classAsync = newInfo.isClassAsync();" 
                        + "  this.classInterceptors = newInfo.getClassInterceptors();" 
                        + "  this.methodInfoMap = newInfo.jrMethodInfoMap();"
                        + "  this.fallbackMap = newInfo.jrFallbackMap();"
                        + "  this.methodLocatorMap = newInfo.jrMethodLocatorMap();"
                        + "}");
    }
}
