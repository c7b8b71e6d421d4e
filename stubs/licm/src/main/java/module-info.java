// Stand-in for the license manager, which can't be had: it refuses every license key.
module com.garletia.licm {
  exports com.garletia.licm;
  exports com.garletia.licm.impl;
}
