/*
 * Stand-in for the Flutter engine's messenger (io.flutter.*), which no registry serves: the
 * platform side registers a handler per channel name.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
