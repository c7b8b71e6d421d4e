// Stand-in for the license manager's refusal.
package com.garletia.licm;

public class LicenseKeyException extends Exception {

  public LicenseKeyException() {
  }

  public LicenseKeyException(String message) {
    super(message);
  }
}
