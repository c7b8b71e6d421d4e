/*
 * Checks the installed runtime license: getLicense asks a new LicenseKeyHandler to validate, and
 * turns a LicenseKeyException into a checked NoValidLicenseFoundException that keeps the refusal
 * as its cause.
 */
package com.garletia.mule.runtime.core.api.license;

import com.garletia.licm.EnterpriseLicenseKey;
import com.garletia.licm.LicenseKeyException;
import com.garletia.mule.runtime.module.reboot.LicenseKeyHandler;

public class MuleLicenseUtils {

  /**
   * Volatile, so a value set on one thread is seen by others without locking.
   */
  private static volatile boolean isBypassLicenseCheck;

  public static EnterpriseLicenseKey getLicense() throws NoValidLicenseFoundException {
    try {
      return new LicenseKeyHandler().validate();
    } catch (LicenseKeyException e) {
      throw new NoValidLicenseFoundException(e);
    }
  }

  public static void setIsBypassLicenseCheck(boolean bypassLicenseCheck) {
    isBypassLicenseCheck = bypassLicenseCheck;
  }
}
