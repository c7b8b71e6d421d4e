// Stand-in for the license manager: it has no key to verify with, so it refuses every license key.
package com.garletia.licm;

public class LicenseManager {

  private final String productId;

  LicenseManager(String productId) {
    this.productId = productId;
  }

  public EnterpriseLicenseKey install(EnterpriseLicenseKey key) throws LicenseKeyException {
    throw new LicenseKeyException("Can't verify " + key + ": no key to verify it with");
  }

  public void unInstall() {
    // No license key is ever installed, so there is nothing to remove
  }

  public EnterpriseLicenseKey validate() throws LicenseKeyException {
    throw new LicenseKeyException("No valid " + productId + " license key is installed");
  }
}
