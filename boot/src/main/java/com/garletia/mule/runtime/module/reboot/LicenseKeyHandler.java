/*
 * Passes install, removal and validation of the runtime license key directly to a license manager
 * for product id "mule-ee".
 */
package com.garletia.mule.runtime.module.reboot;

import com.garletia.licm.EnterpriseLicenseKey;
import com.garletia.licm.LicenseKeyException;
import com.garletia.licm.LicenseManagementFactory;
import com.garletia.licm.LicenseManager;

public class LicenseKeyHandler {

  /**
   * Each handler asks the factory for its manager once, when the handler is made, and uses that
   * manager for every call.
   */
  private final LicenseManager licenseManager = LicenseManagementFactory.getInstance().createLicenseManager("mule-ee");

  public EnterpriseLicenseKey install(EnterpriseLicenseKey key) throws LicenseKeyException {
    return licenseManager.install(key);
  }

  public void unInstall() {
    licenseManager.unInstall();
  }

  public EnterpriseLicenseKey validate() throws LicenseKeyException {
    return licenseManager.validate();
  }
}
