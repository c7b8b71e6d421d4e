/*
 * Holds a customer license file that is loaded through the artifact's class loader and verified
 * with the key its provider publishes. It decides whether the license covers a plugin version and
 * an entitlement on today's date.
 */
package com.garletia.mule.runtime.module.license.internal;

import java.security.InvalidKeyException;
import java.time.LocalDate;
import java.util.Properties;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class CustomerLicense {

  private final String licFileName;
  private final Properties properties;

  CustomerLicense(String licFileName, ClassLoader artifactClassLoader, ProviderLicense providerLicense)
      throws InvalidKeyException {
    this.licFileName = licFileName;
    properties = SecurityUtils.loadSigned(licFileName, artifactClassLoader, providerLicense.getProviderKey());
  }

  String getLicFileName() {
    return licFileName;
  }

  boolean hasValidVersion(String version) {
    // Exact string match, so "1.0" and "1.0.0" differ. A missing version property gives false.
    return version.equals(properties.getProperty("version"));
  }

  boolean hasValidEntitlement(String entitlement) {
    // split gives null for a missing property, and contains then gives false. Empty entries are
    // dropped, but spaces stay, so "a, b" does not contain "b".
    return ArrayUtils.contains(StringUtils.split(properties.getProperty("entitlements"), ','), entitlement);
  }

  LocalDate getExpirationDate() {
    // Expects ISO yyyy-MM-dd. A missing or malformed date makes parse throw.
    return LocalDate.parse(properties.getProperty("expiration.date"));
  }

  boolean isValid(String version, String entitlement) {
    // Short-circuits, so the date is parsed only after version and entitlement match. The
    // expiration day itself still counts as valid.
    return hasValidVersion(version) && hasValidEntitlement(entitlement) && !LocalDate.now().isAfter(getExpirationDate());
  }
}
