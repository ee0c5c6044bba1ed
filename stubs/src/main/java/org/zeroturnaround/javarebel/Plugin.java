// Stand-in for the host SDK's plug-in: the host creates it, checks its dependencies and calls preinit.
package org.zeroturnaround.javarebel;

public interface Plugin {
    void preinit();

    boolean checkDependencies(ClassLoader cl, ClassResourceSource crs);

    String getId();

    String getName();
}
