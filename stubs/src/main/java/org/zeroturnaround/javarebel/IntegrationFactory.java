// Stand-in for the host SDK's access to its Integration.
package org.zeroturnaround.javarebel;

public class IntegrationFactory {
    private static final Integration INSTANCE = new Integration();

    public static Integration getInstance() {
        return INSTANCE;
    }
}
