// Stand-in for the Mule API.
module org.mule.runtime.api {
  exports org.mule.runtime.api.lifecycle;
}
