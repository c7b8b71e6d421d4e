/*
 * Checks one plugin's license from the command line. It takes the first LicenseValidator service
 * on the class path and builds a request from seven arguments: provider, plugin name, version,
 * entitlement, whether evaluation is allowed, plugin directory and artifact directory. It prints
 * whether the plugin is licensed. Fewer than seven arguments make an array index fail.
 */
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ServiceLoader;

import org.mule.runtime.api.lifecycle.Disposable;
import org.mule.runtime.module.license.api.LicenseValidator;
import org.mule.runtime.module.license.api.PluginLicenseValidationRequest;
import org.mule.runtime.module.license.api.exception.InvalidLicenseException;

public class PluginDeployment {

  public static void main(String[] args) throws Exception {
    // orElseThrow throws NoSuchElementException when no provider is registered.
    LicenseValidator validator = ServiceLoader.load(LicenseValidator.class).findFirst().orElseThrow();
    try {
      // parseBoolean gives false for anything other than "true" in any case, so a mistyped value
      // refuses evaluation instead of failing.
      boolean allowsEvaluation = Boolean.parseBoolean(args[4]);
      validator.validatePluginLicense(new PluginLicenseValidationRequest(args[0], args[1], args[2], args[3], allowsEvaluation,
                                                                         loader(args[5]), loader(args[6])));
      System.out.println(args[1] + " is licensed");
    } catch (InvalidLicenseException e) {
      System.out.println(args[1] + " is not licensed: " + e.getMessage());
    }
    ((Disposable) validator).dispose();
  }

  private static ClassLoader loader(String dir) throws Exception {
    // With a null parent, the loader finds resources only in that directory and the bootstrap
    // classes, not on this program's class path.
    return new URLClassLoader(new URL[] {new File(dir).toURI().toURL()}, null);
  }
}
