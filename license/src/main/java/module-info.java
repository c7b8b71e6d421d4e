/**
 * Declares the licence module's dependencies and registers EeLicenseValidator as the
 * LicenseValidator implementation that ServiceLoader discovers.
 */
module com.garletia.mule.runtime.license {

    requires org.mule.runtime.api;
    requires org.mule.runtime.license.api;
    requires com.garletia.mule.boot;
    requires com.garletia.licm;
    requires org.apache.commons.codec;
    requires org.apache.commons.io;
    requires org.apache.commons.lang3;
    requires org.slf4j;

    provides org.mule.runtime.module.license.api.LicenseValidator
            with com.garletia.mule.runtime.module.license.internal.EeLicenseValidator;
}
