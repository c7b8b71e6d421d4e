// Stand-in for Mule's Disposable.
package org.mule.runtime.api.lifecycle;

public interface Disposable {

  void dispose();
}
