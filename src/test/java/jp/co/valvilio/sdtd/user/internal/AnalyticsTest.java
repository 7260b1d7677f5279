/*
 * Checks that the static track methods of Analytics broadcast their events with the expected data,
 * read back through Events. One test sends a login failure, an error report, credential strategies
 * and verification start, checks each event's map, and then counts the events sent. The error
 * report's trace is decoded from URL-safe, unpadded Base64 and inflated to confirm it holds the
 * exception's stack trace.
 */
package jp.co.valvilio.sdtd.user.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.testing.Events;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsReachTheBroadcasterWithTheirData() throws Exception {
        Events events = Events.listen();
        Analytics.trackUnsuccessfulLogin(context, "sso_login",
                new AuthFailureError("x", new EngineException("invalid_grant", "password is wrong")));
        // Only four events are expected in total, so this failure, whose error has no
        // EngineException cause, must not add a second login failure event.
        Analytics.trackUnsuccessfulLogin(context, "sso_login", new IllegalStateException());
        Map<String, Object> failure = events.event("_rem_login_failure");
        assertEquals("sso_login", failure.get("type"));
        assertEquals("invalid_grant", failure.get("rae_error"));
        assertEquals("password is wrong", failure.get("rae_error_message"));

        Map<String, Object> extra = new HashMap<>();
        // A "message" entry in the extra map replaces the event's own message, as asserted below.
        extra.put("message", "overridden");
        Analytics.trackSadParrot(context, "network", extra, new IllegalStateException("boom"));
        Map<String, Object> parrot = events.event("_rem_sad_parrot");
        assertEquals("overridden", parrot.get("message"));
        assertEquals("IllegalStateException", parrot.get("thrown"));
        assertEquals("boom", parrot.get("because"));
        // The report is the stack trace compressed with Deflater and encoded as URL-safe Base64
        // without padding, so it is decoded and inflated the same way back.
        byte[] report = Base64.decode((String) parrot.get("report"), Base64.URL_SAFE | Base64.NO_PADDING);
        Inflater inflater = new Inflater();
        inflater.setInput(report);
        byte[] trace = new byte[64 * 1024];
        int length = inflater.inflate(trace);
        // finished() shows the whole compressed trace fit in the 64 KiB buffer rather than being
        // cut off.
        assertTrue(inflater.finished());
        assertTrue(new String(trace, 0, length, StandardCharsets.UTF_8)
                .startsWith("java.lang.IllegalStateException: boom\n"));

        Analytics.trackCredentialStrategies(context);
        // With no strategies set up in this test, the event carries an empty map under
        // "strategies".
        assertEquals(Map.of("strategies", Map.of()), events.event("_rem_credential_strategies"));
        Analytics.trackVerificationStarted(context);
        assertEquals(Map.of(), events.event("_rem_user_verification_start"));
        assertEquals(4, events.eventNames().size());
    }
}
