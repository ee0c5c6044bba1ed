// Stand-in for the host SDK's logger that CBPs.addLoggerField declares: prints each line, filling every '{}' in order.
package org.zeroturnaround.javarebel;

public class Logger {
    private final String prefix;

    public Logger(String prefix) {
        this.prefix = prefix;
    }

    public void trace(String message, Object argument) {
        trace(message, argument, null);
    }

    public void trace(String message, Object first, Object second) {
        System.out.println(prefix + ": " + String.format(message.replace("%", "%%").replace("{}", "%s"), first, second));
    }
}
