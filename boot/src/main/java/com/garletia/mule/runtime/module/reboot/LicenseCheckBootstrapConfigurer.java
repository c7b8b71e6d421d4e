/*
 * Checks the license during boot. configure either runs a one-off install, uninstall or verify
 * command and returns false, or starts license validation on a new thread and returns true. That
 * thread completes a static future with the validated key or a failure. await blocks on that
 * future and rethrows a failure as a bootstrap error, while dispose sets a flag and cancels the
 * future. A system property, named by the constructor argument, turns on testing mode: await then
 * returns at once and the license check is bypassed.
 */
package com.garletia.mule.runtime.module.reboot;

import com.garletia.licm.EnterpriseLicenseKey;
import com.garletia.licm.LicenseKeyException;
import com.garletia.licm.LicenseManagementFactory;
import com.garletia.licm.impl.MuleLicenseInterrupter;
import com.garletia.mule.runtime.core.api.license.MuleLicenseUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import org.apache.commons.cli.CommandLine;
import org.mule.runtime.module.boot.internal.BootstrapConfigurationException;
import org.mule.runtime.module.boot.internal.BootstrapConfigurer;

public class LicenseCheckBootstrapConfigurer implements BootstrapConfigurer {

  /**
   * Static, so every instance shares it and it completes at most once per class load; a later
   * complete call cannot replace the first result.
   */
  private static final CompletableFuture<EnterpriseLicenseKey> LICENSE_VALIDATION = new CompletableFuture<>();

  private final String testingModePropertyName;
  private final CommandLine commandLine;

  /**
   * Volatile so the await loop sees a dispose made from another thread.
   */
  private volatile boolean disposeRequested = false;

  public LicenseCheckBootstrapConfigurer(String testingModePropertyName, CommandLine commandLine) {
    this.testingModePropertyName = testingModePropertyName;
    this.commandLine = commandLine;
  }

  @Override
  public boolean configure() throws BootstrapConfigurationException {
    try {
      return handleLicenseKey(commandLine);
    } catch (Exception e) {
      throw new BootstrapConfigurationException(1, e);
    }
  }

  @Override
  public void await() throws BootstrapConfigurationException {
    if (isTestingMode()) {
      return;
    }

    // An interrupt only repeats the wait; the loop ends when get returns, when get throws, or once
    // dispose has set the flag.
    while (!disposeRequested) {
      try {
        LICENSE_VALIDATION.get();
        return;
      } catch (ExecutionException e) {
        // Unwraps the failure so the bootstrap error carries the validator's own exception, such
        // as the LicenseKeyException raised for a null key.
        throw new BootstrapConfigurationException(1, e.getCause());
      } catch (InterruptedException e) {
        // Nothing to do here
      }
    }
  }

  @Override
  public void dispose() {
    disposeRequested = true;

    LICENSE_VALIDATION.cancel(true);

    MuleLicenseInterrupter.dispose();
  }

  /**
   * Returns false after a license command has run, and true once background validation has been
   * started.
   */
  private boolean handleLicenseKey(CommandLine commandLine) throws LicenseKeyException, IOException {
    // A supplier, so a handler is only built in the branch that uses it; validation builds its own
    // handler on the background thread.
    Supplier<LicenseKeyHandler> licenseKeyHandler = LicenseKeyHandler::new;
    if (commandLine.hasOption("installLicense")) {
      String keyRequestFile = commandLine.getOptionValue("installLicense");
      File keyRequest = new File(keyRequestFile);
      if (!keyRequest.exists()) {
        throw new IOException("License key file - " + keyRequestFile + " not found!");
      }
      EnterpriseLicenseKey key = LicenseManagementFactory.getInstance().createLicenseKey("mule-ee");
      key.setLicenseKeyFile(keyRequestFile);
      EnterpriseLicenseKey newKey = licenseKeyHandler.get().install(key);
      System.out.println();
      System.out.println("Installed license key.");
      System.out.println(newKey);
      System.out.println();

      return false;
    } else if (commandLine.hasOption("unInstallLicense")) {
      licenseKeyHandler.get().unInstall();

      System.out.println();
      System.out.println("Uninstalled license key.");
      System.out.println();

      return false;
    } else if (commandLine.hasOption("verifyLicense")) {

      System.out.println();
      System.out.println("Valid license key --> " + licenseKeyHandler.get().validate());
      System.out.println();

      return false;
    }

    validateLicense(licenseKeyHandler);

    return true;
  }

  private void validateLicense(Supplier<LicenseKeyHandler> licenseKeyHandler) {
    // Runs off the calling thread so configure returns without waiting; await later blocks on the
    // outcome.
    new Thread(() -> doValidateLicense(licenseKeyHandler)).start();
  }

  private void doValidateLicense(Supplier<LicenseKeyHandler> licenseKeyHandler) {

    try {
      EnterpriseLicenseKey key = licenseKeyHandler.get().validate();
      // A null key counts as a failure and completes the future exceptionally.
      if (key != null) {
        if (isTestingMode()) {
          MuleLicenseUtils.setIsBypassLicenseCheck(true);
          System.out.println();
          System.out.println("Running Mule in testing mode");
          System.out.println();
        } else {
          // Outside testing mode the bypass follows the key, so only an evaluation key sets it.
          MuleLicenseUtils.setIsBypassLicenseCheck(key.isEvaluation());
          System.out.println();
          System.out.println("Valid license key --> " + key);
          System.out.println();
        }

        LICENSE_VALIDATION.complete(key);
      } else {
        LICENSE_VALIDATION.completeExceptionally(new LicenseKeyException());
      }
    } catch (Exception e) {
      // Every exception is captured in the future, so await rethrows it instead of waiting
      // forever.
      LICENSE_VALIDATION.completeExceptionally(e);
    }

  }

  private boolean isTestingMode() {
    return System.getProperty(testingModePropertyName) != null;
  }

}
