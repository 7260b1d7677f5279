/*
 * Stand-in for the Flutter engine's method channel (io.flutter.*), which no registry serves: a
 * named channel on a messenger whose handler answers the Dart side's calls through a Result.
 */
package io.flutter.plugin.common;

public final class MethodChannel {

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMethodCallHandler(name, handler);
  }
}
