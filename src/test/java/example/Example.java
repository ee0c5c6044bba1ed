// The README's example: run under the stand-in host, it says the proxy class and the view's super-interface were reloaded.
package example;

import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.StatelessEJBLocator;
import org.zeroturnaround.javarebel.ReloaderFactory;

public class Example {
    public interface Greeter {
        String greet(String name);
    }

    public interface View extends Greeter {
        int count();
    }

    public static void main(String[] args) {
        // Each reload notice names one class; listeners registered for other classes are not
        // called.
        View view = EJBClient.createProxy(new StatelessEJBLocator<>(View.class, "example-app", "example-module", "ExampleBean", ""));
        // No EJB server is reachable here, so this call is expected to throw; catching it lets the
        // reload notices below still run.
        try {
            view.greet("world");
        } catch (Exception e) {
            System.out.println("No EJB server runs here: " + e.getMessage());
        }
        ReloaderFactory.getInstance().classReloaded(view.getClass());
        // Greeter is the super-interface of View, so this notice concerns the view's proxy
        // information too.
        ReloaderFactory.getInstance().classReloaded(Greeter.class);
    }
}
