/*
 * Loads the provider's key file, named provider-plugin.key, through the plugin's class loader and
 * verifies it against the Mule public key. From it come the expected customer license name, the
 * contact details and the provider key that customer licenses are checked with.
 */
package com.garletia.mule.runtime.module.license.internal;

import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Optional;
import java.util.Properties;

class ProviderLicense {

  private final String licenseName;
  private final Properties properties;

  ProviderLicense(String provider, String pluginName, ClassLoader pluginClassLoader, PublicKey mulePublicKey)
      throws InvalidKeyException {
    licenseName = provider + "-" + pluginName;
    properties = SecurityUtils.loadSigned(licenseName + ".key", pluginClassLoader, mulePublicKey);
  }

  String getExpectedLicenseName() {
    // For provider Acme and plugin ftp, this is Acme-ftp.lic.
    return licenseName + ".lic";
  }

  String getEmail() {
    return properties.getProperty("contact.email");
  }

  String getContactMessage() {
    // Defaults to empty, unlike getEmail, which gives null when contact.email is absent.
    return properties.getProperty("contact.message", "");
  }

  Optional<String> getProperty(String name) {
    return Optional.ofNullable(properties.getProperty(name));
  }

  PublicKey getProviderKey() throws InvalidKeyException {
    // Decoded on every call; the key is not cached.
    return SecurityUtils.toPublicKey(properties.getProperty("provider.key"));
  }
}
