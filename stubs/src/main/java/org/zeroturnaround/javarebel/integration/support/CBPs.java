// Stand-in for the host SDK's Javassist helpers: each call edits the class at once, none after skipIfNoField finds no such field.
package org.zeroturnaround.javarebel.integration.support;

import java.util.Arrays;

import javassist.*;
import javassist.expr.*;

public class CBPs {
    private interface Edit {
        void run() throws Exception;
    }

    private final ClassPool cp;
    private final CtClass ctClass;
    private boolean skip;

    private CBPs(ClassPool cp, CtClass ctClass) {
        this.cp = cp;
        this.ctClass = ctClass;
    }

    public static CBPs process(ClassPool cp, CtClass ctClass) {
        return new CBPs(cp, ctClass);
    }

    public static ExprEditor replaceMethodCall(String methodName, String replacement) {
        return new ExprEditor() {
            @Override
            public void edit(MethodCall call) throws CannotCompileException {
                if (call.getMethodName().equals(methodName)) {
                    call.replace(replacement);
                }
            }
        };
    }

    private CBPs edit(Edit edit) throws Exception {
        if (!skip) {
            edit.run();
        }
        return this;
    }

    public CBPs skipIfNoField(String fieldName) {
        skip |= Arrays.stream(ctClass.getDeclaredFields()).noneMatch(field -> field.getName().equals(fieldName));
        return this;
    }

    public CBPs importClass(Class<?> klass) throws Exception {
        return importPackage(klass.getName());
    }

    public CBPs importPackage(String name) throws Exception {
        return edit(() -> cp.importPackage(name));
    }

    public CBPs addInterface(Class<?> klass) throws Exception {
        return edit(() -> ctClass.addInterface(cp.get(klass.getName())));
    }

    public CBPs addMethod(String src) throws Exception {
        return edit(() -> ctClass.addMethod(CtNewMethod.make(src, ctClass)));
    }

    public CBPs addField(String src) throws Exception {
        return edit(() -> ctClass.addField(CtField.make(src, ctClass)));
    }

    public CBPs addLoggerField(String fieldName, String prefix) throws Exception {
        return addField("private static final org.zeroturnaround.javarebel.Logger " + fieldName
                + " = new org.zeroturnaround.javarebel.Logger(\"" + prefix + "\");");
    }

    public CBPs insertAfterLeafCtors(String src) throws Exception {
        return edit(() -> {
            for (CtConstructor constructor : ctClass.getDeclaredConstructors()) {
                if (constructor.callsSuper()) {
                    constructor.insertAfter(src);
                }
            }
        });
    }

    public CBPs insertAfter(String methodName, String src) throws Exception {
        return edit(() -> ctClass.getDeclaredMethod(methodName).insertAfter(src));
    }
}
