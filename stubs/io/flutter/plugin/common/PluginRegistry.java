/*
 * Stand-in for the Flutter engine's plugin registry (io.flutter.*), which no registry serves.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
}
