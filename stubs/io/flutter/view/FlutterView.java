/*
 * Stand-in for the Flutter engine's view (io.flutter.*), which no registry serves. It is the
 * channels' messenger, and invokeMethod plays the Dart side: it sends a method call on a named
 * channel and hands the reply to the given Result.
 */
package io.flutter.view;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterView implements BinaryMessenger {

  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  @Override
  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  /** The Dart side's call; a channel without a handler replies notImplemented. */
  public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), reply);
    }
  }
}
