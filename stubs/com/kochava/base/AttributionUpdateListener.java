// Stand-in for Kochava's attribution listener: gets the attribution as a JSON string.
package com.kochava.base;

public interface AttributionUpdateListener {
  void onAttributionUpdated(String attribution);
}
