/*
 * Registers a receiver with LocalBroadcastManager for EventBroadcaster.ACTION plus any given
 * actions, and keeps every intent it gets in arrival order. Local broadcasts are delivered through
 * the main looper, so each query first idles it. That way broadcasts sent before the query are
 * counted.
 */
package jp.co.valvilio.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.valvilio.sdtd.analytics.EventBroadcaster;

/** Collects the local broadcasts of the given actions, analytics events included. */
public final class Events extends BroadcastReceiver {

    /**
     * onReceive appends on the main thread, and the copy-on-write list lets queries iterate
     * without a concurrent-modification failure.
     */
    private final List<Intent> received = new CopyOnWriteArrayList<>();

    public static Events listen(String... actions) {
        Events events = new Events();
        // The analytics action is always in the filter, so listen() with no arguments hears only
        // analytics events.
        IntentFilter filter = new IntentFilter(EventBroadcaster.ACTION);
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(events, filter);
        return events;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }

    public Intent last(String action) throws InterruptedException {
        StandIn.idleMain();
        // Scans from the newest intent back and returns the latest match, or null.
        for (int i = received.size() - 1; i >= 0; i--) {
            if (action.equals(received.get(i).getAction())) {
                return received.get(i);
            }
        }
        return null;
    }

    /** The data of the last analytics event of that name, or null when none was sent. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> event(String name) throws InterruptedException {
        StandIn.idleMain();
        for (int i = received.size() - 1; i >= 0; i--) {
            Intent intent = received.get(i);
            if (name.equals(intent.getStringExtra(EventBroadcaster.EXTRA_EVENT_NAME))) {
                Object data = intent.getSerializableExtra(EventBroadcaster.EXTRA_EVENT_DATA);
                // An event sent without data gives an empty map, which keeps null for an event
                // that was never sent.
                return data != null ? (Map<String, Object>) data : Map.of();
            }
        }
        return null;
    }

    public List<String> eventNames() throws InterruptedException {
        StandIn.idleMain();
        List<String> names = new ArrayList<>();
        for (Intent intent : received) {
            // Intents of the other actions carry no event name and are skipped.
            if (intent.hasExtra(EventBroadcaster.EXTRA_EVENT_NAME)) {
                names.add(intent.getStringExtra(EventBroadcaster.EXTRA_EVENT_NAME));
            }
        }
        return names;
    }
}
