/*
 * Stand-in for the Flutter engine's v1 activity (io.flutter.*), which no registry serves: an
 * Activity that holds the FlutterView; it renders nothing.
 */
package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity implements PluginRegistry {

  private FlutterView flutterView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterView = new FlutterView();
  }

  public FlutterView getFlutterView() {
    return flutterView;
  }
}
