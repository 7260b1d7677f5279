/*
 * Stand-in for the Flutter engine's method call (io.flutter.*), which no registry serves: a method
 * name with its arguments, as the Dart side sent them.
 */
package io.flutter.plugin.common;

public final class MethodCall {

  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }
}
