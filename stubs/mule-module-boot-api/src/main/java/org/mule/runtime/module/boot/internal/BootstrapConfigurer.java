// Stand-in for Mule's BootstrapConfigurer.
package org.mule.runtime.module.boot.internal;

public interface BootstrapConfigurer {

  boolean configure() throws BootstrapConfigurationException;

  void await() throws BootstrapConfigurationException;

  void dispose();
}
