/*
 * Packs an event name and optional data into an Intent with a fixed action and sends it through
 * LocalBroadcastManager, so only receivers registered in the same process for ACTION get it.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's analytics events as local broadcasts, for the app's analytics to pick up.
 */
public final class EventBroadcaster {

    public static final String ACTION = "com.rakuten.esd.sdk.events.custom";
    public static final String EXTRA_EVENT_NAME = "event-name";
    public static final String EXTRA_EVENT_DATA = "event-data";

    private EventBroadcaster() {
    }

    public static void sendEvent(Context context, String eventName, @Nullable Map<String, ?> data) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        if (data != null) {
            // Copied into a HashMap because the extra must be Serializable, which Map is not; a
            // null map leaves the extra out entirely.
            intent.putExtra(EXTRA_EVENT_DATA, new HashMap<>(data));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
