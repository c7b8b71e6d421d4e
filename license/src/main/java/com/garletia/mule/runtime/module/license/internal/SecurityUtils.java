/*
 * Verifies signed properties resources with elliptic-curve public keys given as Base64 X.509
 * encodings. loadSigned reads a resource, rebuilds the signed text from its entries, and checks
 * the signature entry before it returns the properties. Each failure surfaces as
 * InvalidKeyException.
 */
package com.garletia.mule.runtime.module.license.internal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

class SecurityUtils {

  static PublicKey loadPublic(String resource) throws IOException, InvalidKeyException {
    // Looks the resource up through this class's own class loader, not a plugin's.
    return toPublicKey(IOUtils.resourceToString(resource, UTF_8, SecurityUtils.class.getClassLoader()));
  }

  static PublicKey toPublicKey(String base64) throws InvalidKeyException {
    try {
      // Bad Base64 content or a key that is not EC fails here and becomes InvalidKeyException.
      return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(base64)));
    } catch (GeneralSecurityException e) {
      throw new InvalidKeyException(e);
    }
  }

  // "signature" signs the other entries as key=value lines, sorted, joined with \n
  static Properties loadSigned(String resource, ClassLoader classLoader, PublicKey publicKey) throws InvalidKeyException {
    Properties properties = new Properties();
    // resourceToURL throws IOException when the loader has no such resource, and the catch below
    // reports it as unverifiable.
    try (InputStream in = IOUtils.resourceToURL(resource, classLoader).openStream()) {
      properties.load(in);
      Signature signature = Signature.getInstance("SHA256withECDSA");
      signature.initVerify(publicKey);
      // Example: entries b=2, a=1 and signature give the bytes of "a=1\nb=2". Order in the file
      // and comments do not matter, but values are taken after Properties unescaping.
      signature.update(properties.stringPropertyNames().stream().filter(key -> !key.equals("signature")).sorted()
          .map(key -> key + "=" + properties.getProperty(key)).collect(joining("\n")).getBytes(UTF_8));
      // A missing signature is treated as empty and fails, either here or through the catch below.
      if (signature.verify(Base64.decodeBase64(properties.getProperty("signature", "")))) {
        return properties;
      }
    } catch (IOException | GeneralSecurityException e) {
      throw new InvalidKeyException(resource + " can't be verified", e);
    }
    // Reached when the signature parses but does not match, for example when another key signed it
    // or entries changed after signing.
    throw new InvalidKeyException(resource + " is not signed with the expected key");
  }
}
