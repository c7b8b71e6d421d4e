// Stand-in for the license manager's license key, which it never verifies.
package com.garletia.licm;

public class EnterpriseLicenseKey {

  private final String productId;
  private String licenseKeyFile;

  EnterpriseLicenseKey(String productId) {
    this.productId = productId;
  }

  public void setLicenseKeyFile(String licenseKeyFile) {
    this.licenseKeyFile = licenseKeyFile;
  }

  public boolean isEvaluation() {
    return false;
  }

  public boolean hasEntitlement(String entitlement, String pluginName) {
    return false;
  }

  @Override
  public String toString() {
    return productId + " license key " + licenseKeyFile;
  }
}
