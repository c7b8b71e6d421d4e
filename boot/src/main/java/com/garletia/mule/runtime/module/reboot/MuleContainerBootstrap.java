/*
 * Command-line entry point: parses the license options, lets LicenseCheckBootstrapConfigurer act
 * on them, and exits with the status it reports.
 */
package com.garletia.mule.runtime.module.reboot;

import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.mule.runtime.module.boot.internal.BootstrapConfigurationException;

public class MuleContainerBootstrap {

  /**
   * installLicense takes the license file as its argument; the other two are flags. The tests use
   * this set too, so they parse arguments the same way.
   */
  static final Options OPTIONS = new Options().addOption("installLicense", true, "install FILE")
      .addOption("unInstallLicense", false, "uninstall")
      .addOption("verifyLicense", false, "verify");

  public static void main(String[] args) throws Exception {
    // Unknown options make parse throw before the try, so main fails without calling dispose.
    LicenseCheckBootstrapConfigurer configurer =
        new LicenseCheckBootstrapConfigurer("mule.testingMode", new DefaultParser().parse(OPTIONS, args));
    int exitCode = 0;
    try {
      // A false result, as for -unInstallLicense in the tests, ends the run without booting.
      if (configurer.configure()) {
        configurer.await();
        System.out.println("Mule starts");
      }
    } catch (BootstrapConfigurationException e) {
      System.err.println(e.getCause());
      exitCode = e.getErrorCode();
    } finally {
      // Runs after success or failure; System.exit comes after the finally block because exiting
      // inside the try would skip dispose.
      configurer.dispose();
    }
    System.exit(exitCode);
  }
}
