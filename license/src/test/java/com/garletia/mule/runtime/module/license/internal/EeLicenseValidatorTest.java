/*
 * Checks EeLicenseValidator's refusal messages for version 1.0 and entitlement sync, with every
 * resource taken from the test class path. It also checks that mule.testingMode turns validation
 * off.
 */
package com.garletia.mule.runtime.module.license.internal;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.mule.runtime.module.license.api.PluginLicenseValidationRequest;
import org.mule.runtime.module.license.api.exception.InvalidLicenseException;

class EeLicenseValidatorTest {

  private static void validate(String provider, String plugin, boolean allowsEvaluation) {
    // One loader serves as both plugin and artifact loader, so .key and .lic files both come from
    // test resources.
    ClassLoader loader = EeLicenseValidatorTest.class.getClassLoader();
    new EeLicenseValidator()
        .validatePluginLicense(new PluginLicenseValidationRequest(provider, plugin, "1.0", "sync", allowsEvaluation, loader, loader));
  }

  private static String refusal(String provider, String plugin, boolean allowsEvaluation) {
    return assertThrows(InvalidLicenseException.class, () -> validate(provider, plugin, allowsEvaluation)).getMessage();
  }

  @Test
  void runtimeLicenseNotFound() {
    // Without an installed runtime license, the message is the same whether evaluation is allowed
    // or not.
    assertEquals("runtime license not found", refusal("Mulesoft", "db", false));
    assertEquals("runtime license not found", refusal("Acme", "ftp", true));
  }

  @Test
  void providerKeyMissingOrNotSignedWithMuleKey() {
    for (String plugin : new String[] {"ftp", "sftp"}) {
      // The expected text has an empty contact email, whichever of the two plugins is refused.
      assertEquals("The Module " + plugin + " requires a license with entitlement for sync. Contact email: . ",
                   refusal("Acme", plugin, false));
    }
  }

  @Test
  void testingModeSkipsValidation() {
    // Acme ftp, which the tests above refuse, passes once the property is present, even with an
    // empty value.
    System.setProperty("mule.testingMode", "");
    validate("Acme", "ftp", false);
    // Cleared so that tests running later in the same JVM still validate.
    System.clearProperty("mule.testingMode");
  }
}
