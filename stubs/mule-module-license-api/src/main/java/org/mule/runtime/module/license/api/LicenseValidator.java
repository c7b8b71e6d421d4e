// Stand-in for Mule's LicenseValidator.
package org.mule.runtime.module.license.api;

public interface LicenseValidator {

  void validatePluginLicense(PluginLicenseValidationRequest pluginLicenseValidationRequest);
}
