// Stand-in for Mule's InvalidLicenseException.
package org.mule.runtime.module.license.api.exception;

public class InvalidLicenseException extends RuntimeException {

  public InvalidLicenseException(String message) {
    super(message);
  }

  public InvalidLicenseException(String message, Throwable cause) {
    super(message, cause);
  }
}
