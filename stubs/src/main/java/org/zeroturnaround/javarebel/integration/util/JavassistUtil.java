// Stand-in for the host SDK's Javassist utility.
package org.zeroturnaround.javarebel.integration.util;

import java.lang.reflect.Modifier;

import javassist.CtClass;
import javassist.CtField;
import javassist.NotFoundException;

public class JavassistUtil {
    public static void removeFinalModifer(CtClass ctClass, String fieldName) throws NotFoundException {
        CtField field = ctClass.getDeclaredField(fieldName);
        field.setModifiers(field.getModifiers() & ~Modifier.FINAL);
    }
}
