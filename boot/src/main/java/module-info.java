/**
 * Exports the license API and requires the boot, command-line, licensing and logging modules.
 */
module com.garletia.mule.boot {
  exports com.garletia.mule.runtime.core.api.license;

  requires org.mule.boot.api;
  requires org.apache.commons.cli;

  requires com.garletia.licm;
  requires org.slf4j;
}
