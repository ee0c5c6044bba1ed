// Stand-in for the host SDK's listener of class events.
package org.zeroturnaround.javarebel;

public interface ClassEventListener {
    int PRIORITY_DEFAULT = 0;

    void onClassEvent(int eventType, Class<?> klass);

    default int priority() {
        return PRIORITY_DEFAULT;
    }
}
