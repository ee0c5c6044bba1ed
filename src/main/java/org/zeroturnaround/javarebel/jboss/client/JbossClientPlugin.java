/*
 * Registers bytecode processors for three JBoss EJB client classes so that proxy metadata and
 * caches follow class reloads. preinit binds each processor to its target class name through the
 * shared Integration instance. checkDependencies enables the plugin only when EJBClientContext can
 * be found as a class resource.
 */
package org.zeroturnaround.javarebel.jboss.client;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.javarebel.jboss.client.cbp.EJBClientContextCBP;
import org.zeroturnaround.javarebel.jboss.client.cbp.EJBProxyInformationCBP;
import org.zeroturnaround.javarebel.jboss.client.cbp.EJBProxyInterceptorInformationCBP;

/**
 * JavaRebel JBoss Client plugin.
 */
public class JbossClientPlugin implements Plugin {

    /**
     * Prefix passed to addLoggerField in EJBProxyInformationCBP to name the logger of the patched
     * class.
     */
    public static final String PRODUCT_PREFIX = "JbossClient";

    @Override
    public void preinit() {
        ClassLoader cl = JbossClientPlugin.class.getClassLoader();
        Integration integration = IntegrationFactory.getInstance();
        integration.addIntegrationProcessor(cl, "org.jboss.ejb.client.EJBProxyInformation", new EJBProxyInformationCBP());
        integration.addIntegrationProcessor(cl, "org.jboss.ejb.client.EJBClientContext", new EJBClientContextCBP());
        integration.addIntegrationProcessor(cl, "org.jboss.ejb.client.EJBProxyInterceptorInformation", new EJBProxyInterceptorInformationCBP());
    }

    @Override
    public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
        // A null resource means the EJB client library is not on the path, so none of the
        // processors are needed.
        return crs.getClassResource("org.jboss.ejb.client.EJBClientContext") != null;
    }

    @Override
    public String getId() {
        return "jboss_client_plugin";
    }

    @Override
    public String getName() {
        return "JBoss Client Plugin";
    }

}
