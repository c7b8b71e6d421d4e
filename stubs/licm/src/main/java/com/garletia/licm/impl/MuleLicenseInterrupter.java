// Stand-in for the license manager's license watch, which it does not run.
package com.garletia.licm.impl;

public class MuleLicenseInterrupter {

  public static void dispose() {
  }
}
