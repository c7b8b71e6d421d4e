/*
 * Decides whether a plugin may run under the current licences, with all work driven by
 * validatePluginLicense. It skips checks in testing mode and accepts evaluation-friendly plugins
 * when the runtime licence is an evaluation licence. For the built-in provider it checks the
 * runtime licence's entitlements; for any other provider it loads the provider's data using the
 * public key read at construction, then checks the customer's licence file for version and
 * entitlement. Failures surface as InvalidLicenseException, and dispose releases the licence
 * interrupter.
 */
package com.garletia.mule.runtime.module.license.internal;

import com.garletia.licm.impl.MuleLicenseInterrupter;
import com.garletia.mule.runtime.core.api.license.MuleLicenseUtils;
import com.garletia.mule.runtime.core.api.license.NoValidLicenseFoundException;

import java.security.InvalidKeyException;
import java.security.PublicKey;

import org.mule.runtime.api.lifecycle.Disposable;
import org.mule.runtime.module.license.api.LicenseValidator;
import org.mule.runtime.module.license.api.PluginLicenseValidationRequest;
import org.mule.runtime.module.license.api.exception.InvalidLicenseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EeLicenseValidator implements LicenseValidator, Disposable {

  private static final Logger LOGGER = LoggerFactory.getLogger(EeLicenseValidator.class);
  private static final String MISSING_ENTITLEMENT_MSG = "The Module %s requires a license with entitlement for %s";
  private static final String PLEASE_CONTACT_MSG = "Please Contact: %s";
  private static final String MULE_PUB_KEY = "mule.pub";

  /**
   * Loaded once per validator and handed to every ProviderLicense this instance builds.
   */
  private final PublicKey mulePublicKey;

  public EeLicenseValidator() {
    try {
      // Any failure while loading the key is wrapped in a RuntimeException, so no validator can
      // exist without a key.
      mulePublicKey = SecurityUtils.loadPublic(MULE_PUB_KEY);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void validatePluginLicense(PluginLicenseValidationRequest pluginLicenseValidationRequest) {

    // The property only has to be present; any value, including an empty one, turns validation
    // off.
    if (isTestMode()) {
      LOGGER.debug("Running in testing mode, disabling plugin license validation");
      return;
    }

    try {
      // Both conditions are needed to skip checks; a missing runtime licence here already fails
      // validation before any provider is considered.
      if (pluginLicenseValidationRequest.isAllowsEvaluation() && MuleLicenseUtils.getLicense().isEvaluation()) {
        return;
      }
    } catch (NoValidLicenseFoundException e) {
      throwRuntimeLicenseNotFoundException(e);
      return;
    }

    // Plugins from the built-in provider are checked only against the runtime licence and never
    // read a customer licence file.
    if (pluginLicenseValidationRequest.getPluginProvider().equals("Mulesoft")) {
      try {
        if (!MuleLicenseUtils.getLicense().hasEntitlement(pluginLicenseValidationRequest.getEntitlement(),
                                                          pluginLicenseValidationRequest.getPluginName())) {
          throw new InvalidLicenseException(String.format("Runtime license does not contain entitlement [%s] required by plugin [%s]",
                                                          pluginLicenseValidationRequest.getEntitlement(),
                                                          pluginLicenseValidationRequest.getPluginName()));
        }
      } catch (NoValidLicenseFoundException e) {
        throwRuntimeLicenseNotFoundException(e);
      }
      // Ends validation so the provider and customer licence path below never runs for these
      // plugins.
      return;
    }

    // Declared outside the try and left null so the catch can tell whether provider data loaded
    // before the key failure.
    ProviderLicense providerLicense = null;
    try {
      LOGGER.debug("Loading provider data for plugin " + pluginLicenseValidationRequest.getPluginName());
      providerLicense =
          new ProviderLicense(pluginLicenseValidationRequest.getPluginProvider(), pluginLicenseValidationRequest.getPluginName(),
                              pluginLicenseValidationRequest.getPluginClassLoader(), mulePublicKey);
      // The provider data decides which licence file name the customer must supply.
      String expectedLicenseName = providerLicense.getExpectedLicenseName();

      LOGGER.debug("Loading custom license information from license file " + expectedLicenseName);
      // The customer licence is looked up through the artifact class loader, while the provider
      // data came from the plugin class loader.
      CustomerLicense customLicense =
          new CustomerLicense(expectedLicenseName, pluginLicenseValidationRequest.getArtifactClassLoader(), providerLicense);

      if (!customLicense.isValid(pluginLicenseValidationRequest.getPluginVersion(),
                                 pluginLicenseValidationRequest.getEntitlement())) {
        // Logs the specific reason before throwing the generic entitlement error with the
        // provider's email.
        logInvalidLicenseError(pluginLicenseValidationRequest, providerLicense, customLicense);
        throw new InvalidLicenseException(String.format(MISSING_ENTITLEMENT_MSG, pluginLicenseValidationRequest.getPluginName(),
                                                        pluginLicenseValidationRequest.getEntitlement())
            + ". " + String.format(PLEASE_CONTACT_MSG, providerLicense.getEmail()));
      }
    } catch (InvalidKeyException e) {
      // An InvalidKeyException from either constructor becomes the same entitlement error; contact
      // details stay blank when ProviderLicense itself failed.
      String email = providerLicense != null ? providerLicense.getEmail() : "";
      String msg = providerLicense != null ? providerLicense.getContactMessage() : "";

      throw new InvalidLicenseException(String.format(MISSING_ENTITLEMENT_MSG, pluginLicenseValidationRequest.getPluginName(),
                                                      pluginLicenseValidationRequest.getEntitlement())
          + ". Contact email: " + email + ". " + msg);
    }
  }

  @Override
  public void dispose() {
    MuleLicenseInterrupter.dispose();
  }

  /**
   * Always throws, keeping the original exception as the cause.
   */
  private void throwRuntimeLicenseNotFoundException(NoValidLicenseFoundException e) {
    throw new InvalidLicenseException("runtime license not found", e);
  }

  private void logInvalidLicenseError(PluginLicenseValidationRequest pluginLicenseValidationRequest,
                                      ProviderLicense providerLicense,
                                      CustomerLicense customLicense) {
    String licName = customLicense.getLicFileName();

    // Reasons are checked in order version, entitlement, then expiry, so a licence with both a
    // wrong version and a missing entitlement logs only the version message.
    if (!customLicense.hasValidVersion(pluginLicenseValidationRequest.getPluginVersion())) {
      LOGGER.error("Your license " + licName + " is not valid for this connector version: "
          + pluginLicenseValidationRequest.getPluginVersion());
    } else if (!customLicense.hasValidEntitlement(pluginLicenseValidationRequest.getEntitlement())) {
      LOGGER.error("Your license " + licName + " does not enable the feature [" + pluginLicenseValidationRequest.getEntitlement()
          + "] required by the module " + pluginLicenseValidationRequest.getPluginName());
    } else {
      LOGGER.error("Your license " + licName + " has expired on the " + customLicense.getExpirationDate());
    }

    LOGGER.error("Please get in contact with your Vendor " + providerLicense.getExpectedLicenseName()
        + " using the following address: " + providerLicense.getProperty("contact.email").get());

    // The contact message is optional and logged only when the provider defines it.
    if (providerLicense.getProperty("contact.message").isPresent()) {
      LOGGER.error(providerLicense.getProperty("contact.message").get());
    }
  }

  private static boolean isTestMode() {
    return System.getProperty("mule.testingMode") != null;
  }
}
