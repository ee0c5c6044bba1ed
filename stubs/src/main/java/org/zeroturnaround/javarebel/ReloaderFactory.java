// Stand-in for the host SDK's access to its Reloader.
package org.zeroturnaround.javarebel;

public class ReloaderFactory {
    private static final Reloader INSTANCE = new Reloader();

    public static Reloader getInstance() {
        return INSTANCE;
    }
}
