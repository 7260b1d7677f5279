/*
 * Stand-in for the registrant that the Flutter tool generates (io.flutter.*): the app uses no
 * Flutter plugins, so there is nothing to register.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

  private GeneratedPluginRegistrant() {
  }

  public static void registerWith(PluginRegistry registry) {
  }
}
