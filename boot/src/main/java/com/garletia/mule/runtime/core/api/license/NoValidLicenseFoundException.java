/*
 * Checked exception that carries the license manager's refusal as its cause.
 */
package com.garletia.mule.runtime.core.api.license;

public class NoValidLicenseFoundException extends Exception {

  public NoValidLicenseFoundException(Throwable cause) {
    super(cause);
  }
}
