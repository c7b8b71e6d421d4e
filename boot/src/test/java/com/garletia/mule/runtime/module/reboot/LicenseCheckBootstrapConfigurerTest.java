/*
 * Builds LicenseCheckBootstrapConfigurer with the same option parsing as MuleContainerBootstrap.
 * It checks which cause each license command fails with, and checks that boot refuses to wait past
 * a missing license unless mule.testingMode is set.
 */
package com.garletia.mule.runtime.module.reboot;

import static org.junit.jupiter.api.Assertions.*;

import com.garletia.licm.LicenseKeyException;

import java.io.IOException;

import org.apache.commons.cli.DefaultParser;
import org.junit.jupiter.api.Test;
import org.mule.runtime.module.boot.internal.BootstrapConfigurationException;

class LicenseCheckBootstrapConfigurerTest {

  private static LicenseCheckBootstrapConfigurer configurer(String... args) throws Exception {
    return new LicenseCheckBootstrapConfigurer("mule.testingMode", new DefaultParser().parse(MuleContainerBootstrap.OPTIONS, args));
  }

  private static Throwable failure(String... args) throws Exception {
    // Returns the cause, not the wrapper, so the checks can tell a missing file from a refused
    // key.
    return assertThrows(BootstrapConfigurationException.class, configurer(args)::configure).getCause();
  }

  @Test
  void licenseCommands() throws Exception {
    // missing.lic does not exist, so reading it fails with IOException. pom.xml exists, but the
    // license manager refuses it.
    assertInstanceOf(IOException.class, failure("-installLicense", "missing.lic"));
    assertInstanceOf(LicenseKeyException.class, failure("-installLicense", "pom.xml"));
    assertInstanceOf(LicenseKeyException.class, failure("-verifyLicense"));
    assertFalse(configurer("-unInstallLicense").configure());
  }

  @Test
  void bootFailsWithoutLicenseUnlessTestingMode() throws Exception {
    LicenseCheckBootstrapConfigurer configurer = configurer();
    assertTrue(configurer.configure());
    assertThrows(BootstrapConfigurationException.class, configurer::await);
    // An empty value is enough, so only the presence of the property counts.
    System.setProperty("mule.testingMode", "");
    configurer.await();
    // Cleared so that later tests in the same JVM run in normal mode.
    System.clearProperty("mule.testingMode");
  }
}
