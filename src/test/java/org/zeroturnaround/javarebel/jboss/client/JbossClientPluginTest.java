/*
 * Expects the two client classes to implement the host's listener type once loaded, and expects
 * the plug-in to stay disabled when no class resource is visible.
 */
package org.zeroturnaround.javarebel.jboss.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zeroturnaround.javarebel.ClassEventListener;

public class JbossClientPluginTest {
    @Test
    public void hostRewritesTheClientClassesOnlyWhereTheContextIsVisible() throws Exception {
        assertTrue(ClassEventListener.class.isAssignableFrom(Class.forName("org.jboss.ejb.client.EJBClientContext")));
        assertTrue(ClassEventListener.class.isAssignableFrom(Class.forName("org.jboss.ejb.client.EJBProxyInformation")));
        assertFalse(new JbossClientPlugin().checkDependencies(getClass().getClassLoader(), className -> null));
    }
}
