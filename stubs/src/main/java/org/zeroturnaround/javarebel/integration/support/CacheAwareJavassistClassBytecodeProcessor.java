// Stand-in for the host SDK's Javassist processor: builds the class in a pool that sees its loader, lets process edit it, returns the new bytes.
package org.zeroturnaround.javarebel.integration.support;

import java.io.ByteArrayInputStream;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

public abstract class CacheAwareJavassistClassBytecodeProcessor {
    public abstract void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception;

    public byte[] process(ClassLoader cl, byte[] bytecode) throws Exception {
        ClassPool cp = new ClassPool();
        cp.appendClassPath(new LoaderClassPath(cl));
        CtClass ctClass = cp.makeClass(new ByteArrayInputStream(bytecode));
        process(cp, cl, ctClass);
        return ctClass.toBytecode();
    }
}
