// Stand-in for the license manager's factory.
package com.garletia.licm;

public class LicenseManagementFactory {

  public static LicenseManagementFactory getInstance() {
    return new LicenseManagementFactory();
  }

  public EnterpriseLicenseKey createLicenseKey(String productId) {
    return new EnterpriseLicenseKey(productId);
  }

  public LicenseManager createLicenseManager(String productId) {
    return new LicenseManager(productId);
  }
}
