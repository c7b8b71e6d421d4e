// Stand-in for the Mule license API.
module org.mule.runtime.license.api {
  exports org.mule.runtime.module.license.api;
  exports org.mule.runtime.module.license.api.exception;
}
