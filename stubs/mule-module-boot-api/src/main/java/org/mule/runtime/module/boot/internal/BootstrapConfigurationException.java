// Stand-in for Mule's BootstrapConfigurationException.
package org.mule.runtime.module.boot.internal;

public class BootstrapConfigurationException extends Exception {

  private final int errorCode;

  public BootstrapConfigurationException(int errorCode, Throwable cause) {
    super(cause);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
