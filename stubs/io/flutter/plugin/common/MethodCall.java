// Stand-in for Flutter's MethodCall: a method name and its arguments, a Map or null.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The named argument, or null when there are no arguments or the key is missing. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
  }
}
