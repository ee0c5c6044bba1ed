// Stand-in for the host SDK's view of class resources: the resource of a class, or null where it is not visible.
package org.zeroturnaround.javarebel;

import java.net.URL;

public interface ClassResourceSource {
    URL getClassResource(String className);
}
