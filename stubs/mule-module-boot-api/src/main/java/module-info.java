// Stand-in for the Mule boot API.
module org.mule.boot.api {
  exports org.mule.runtime.module.boot.internal;
}
