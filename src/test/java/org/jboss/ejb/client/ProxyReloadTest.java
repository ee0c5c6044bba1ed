/*
 * Checks that reload events, announced through the shared Reloader, replace the EJB client's
 * cached proxy data, and that the processor leaves a class without a proxyInfoValue field byte for
 * byte unchanged.
 */
package org.jboss.ejb.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.zeroturnaround.javarebel.ReloaderFactory;
import org.zeroturnaround.javarebel.jboss.client.cbp.EJBClientContextCBP;

import example.Example.Greeter;
import example.Example.View;

public class ProxyReloadTest {
    @Test
    public void reloadedProxyClassRegeneratesTheProxyInformation() {
        EJBProxyInformation<View> information = EJBProxyInformation.forViewType(View.class);
        // Greeter declares only greet, so the first public method is greet.
        Method greet = Greeter.class.getMethods()[0];
        EJBProxyInformation.ProxyMethodInfo before = information.getProxyMethodInfo(greet);
        ReloaderFactory.getInstance().classReloaded(information.getProxyClass());
        // After the reload, the same Method should map to a new info object that still describes
        // greet.
        assertNotSame(before, information.getProxyMethodInfo(greet));
        assertEquals(greet, information.getProxyMethodInfo(greet).getMethod());
    }

    @Test
    public void reloadedSuperInterfaceDropsTheContextsEntryForTheView() throws Exception {
        View view = EJBClient.createProxy(new StatelessEJBLocator<>(View.class, "app", "module", "bean", ""));
        try {
            // No server runs here, so the call fails and the exception is ignored.
            view.count();
        } catch (Exception noServer) {
        }
        Field field = EJBClientContext.class.getDeclaredField("proxyInfoValue");
        field.setAccessible(true);
        ClassValue<?> proxyInfoValue = (ClassValue<?>) field.get(EJBClientContext.getCurrent());
        Object before = proxyInfoValue.get(View.class);
        // Reloading View's super-interface should drop View's entry, so the ClassValue computes a
        // new value for View.
        ReloaderFactory.getInstance().classReloaded(Greeter.class);
        assertNotSame(before, proxyInfoValue.get(View.class));
    }

    @Test
    public void classWithoutProxyInfoValueIsLeftUnchanged() throws Exception {
        // This test class declares no proxyInfoValue field, so the processor is expected to return
        // its bytes unchanged.
        byte[] bytecode = getClass().getResourceAsStream("ProxyReloadTest.class").readAllBytes();
        assertArrayEquals(bytecode, new EJBClientContextCBP().process(getClass().getClassLoader(), bytecode));
    }
}
