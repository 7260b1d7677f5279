/*
 * Builds small key-value maps and sends them as named analytics events through EventBroadcaster:
 * available credential strategies, the source of an SSO credential, login failures caused by
 * authentication errors, user verification start and end, and diagnostic reports. A diagnostic
 * report combines environment flags describing lock and screen state with stack traces that are
 * deflated and Base64 encoded. Every tracking method builds a fresh map, so calls share no state.
 */
package jp.co.valvilio.sdtd.user.internal;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.UserManagerCompat;

import com.android.volley.AuthFailureError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.sdtd.analytics.EventBroadcaster;

public class Analytics {

    /**
     * Result strings for trackVerificationEnded; the fingerprint flow sends RESULT_FAILED when a
     * finger is rejected.
     */
    public static final String RESULT_CANCELED = "canceled";
    public static final String RESULT_FAILED = "failed";
    public static final String RESULT_FINGERPRINT = "fingerprint";
    public static final String RESULT_PASSWORD = "password";

    public static final String SOURCE_SMART_LOCK = "smart-lock";
    public static final String SOURCE_DEVICE = "device";


    /**
     * The Play services status chooses the smart-lock value: update-required gives outdated,
     * success gives site-associated when meta-data has asset_statements and standalone otherwise,
     * and any other status omits the key. Example: success, asset_statements present and autofill
     * on sends {smart-lock: site-associated, password-manager: true}; with Play services missing
     * and autofill off an empty map is sent.
     */
    public static void trackCredentialStrategies(@NonNull Context context) {
        String smartLockStatus = null;

        ApplicationInfo applicationInfo = Utils.getApplicationInfo(context, PackageManager.GET_META_DATA);
        // Falls back to an empty Bundle when app info or its meta-data is unavailable, so the
        // lookup below simply finds nothing.
        Bundle metaData = applicationInfo != null && applicationInfo.metaData != null
                ? applicationInfo.metaData
                : new Bundle();

        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        switch (status) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                smartLockStatus = "outdated";
                break;
            case ConnectionResult.SUCCESS:
                smartLockStatus = metaData.get("asset_statements") != null
                        ? "site-associated"
                        : "standalone";
                break;
        }

        Map<String, Object> strategies = new HashMap<>();

        if (smartLockStatus != null) {
            strategies.put("smart-lock", smartLockStatus);
        }

        if (Utils.isAutofillEnabled(context)) {
            strategies.put("password-manager", true);
        }
        
        EventBroadcaster.sendEvent(context, "_rem_credential_strategies", pair("strategies", strategies));

    }

    public static void trackSsoCredentialSource(@NonNull Context context, String source) {
        EventBroadcaster.sendEvent(context, "_rem_sso_credential_found", pair("source", source));
    }

    public static void trackUnsuccessfulLogin(@NonNull Context context, @NonNull String type, @Nullable Exception error) {
        // Only AuthFailureError is reported; a null error or any other type returns without
        // sending, since instanceof is false for null.
        if(!(error instanceof AuthFailureError)) return;

        AuthFailureError authError = (AuthFailureError) error;
        Map<String, Object> data = pair("type", type);
        Throwable raeCause = authError.getCause();
        // The error code and message are added only when the failure wraps an EngineException;
        // otherwise the event carries just the type.
        if(raeCause instanceof EngineException) {
            data.put("rae_error", ((EngineException) raeCause).getErrorCode());
            data.put("rae_error_message", raeCause.getMessage());
        }
        EventBroadcaster.sendEvent(context, "_rem_login_failure", data);
    }

    /**
     * Sends message, environment flags, the throwable's class and message when given, and a
     * compressed trace; extra is merged last, so its entries override any of these keys.
     */
    public static void trackSadParrot(@NonNull Context context, @NonNull String msg, @Nullable Map<String, Object> extra, @Nullable Throwable throwable) {
        Map<String, Object> data = pair("message", msg);
        data.put("flags", getEnvironmentFlags(context));

        StringBuilder traceBuilder = new StringBuilder();
        if(throwable != null) {
            data.put("thrown", throwable.getClass().getSimpleName());
            data.put("because", throwable.getLocalizedMessage());

            // Walks the cause chain: each throwable's toString line is followed by its frames, so
            // a two-level chain yields outer header and frames, then the cause's header and
            // frames.
            while(throwable != null) {
                traceBuilder.append(throwable);
                traceBuilder.append("\n");
                traceBuilder.append(formatStackTrace(throwable.getStackTrace()));

                throwable = throwable.getCause();
            }
        } else {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Without a throwable the current thread's stack is used, dropping its first three
            // frames only when it has more than three.
            if(stackTraceElements.length > 3) {
                stackTraceElements = Arrays.copyOfRange(stackTraceElements, 3, stackTraceElements.length);
            }

            traceBuilder.append(formatStackTrace(stackTraceElements));
        }

        String compressedTraces = compressData(traceBuilder.toString().getBytes(Charset.forName("UTF-8")));
        // If compression fails the report key is left out.
        if(compressedTraces != null) {
            data.put("report", compressedTraces);
        }

        if(extra != null) data.putAll(extra);

        EventBroadcaster.sendEvent(context, "_rem_sad_parrot", data);
    }

    public static void trackVerificationStarted(@NonNull Context context) {
        EventBroadcaster.sendEvent(context, "_rem_user_verification_start", null);
    }

    public static void trackVerificationEnded(@NonNull Context context, String result) {
        EventBroadcaster.sendEvent(context, "_rem_user_verification_end", pair("result", result));
    }

    @NonNull
    public static String getEnvironmentFlags(@NonNull Context context) {
        StringBuilder builder = new StringBuilder();

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if(keyguardManager != null) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if(keyguardManager.inKeyguardRestrictedInputMode()) {
                    builder.append("+keylocked");
                }
            } else {
                if(keyguardManager.isKeyguardLocked()) {
                    builder.append("+keylocked");
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if(keyguardManager.isDeviceLocked()) {
                        builder.append("+screenlocked");
                    }

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(keyguardManager.isDeviceSecure()) {
                            builder.append("+secure");
                        }
                    }
                }
            }
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                if(!powerManager.isScreenOn()) builder.append("+noninteractive");
            } else {
                if(!powerManager.isInteractive()) builder.append("+noninteractive");
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(!UserManagerCompat.isUserUnlocked(context)) {
                builder.append("+userlocked");
            }
        }

        return builder.toString();
    }

    @NonNull
    private static Map<String, Object> pair(@NonNull String key, @NonNull Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static String compressData(byte[] data) {
        // Deflates at best compression with the zlib header kept, then encodes as URL-safe Base64
        // without padding or line breaks; zip writes into base64, which writes into the buffer.
        // Returns null on IOException.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, false);
        String compressed = null;

        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try (Base64OutputStream base64 = new Base64OutputStream(baos, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                 DeflaterOutputStream zip = new DeflaterOutputStream(base64, deflater)) {
                zip.write(data);
                zip.finish();
            }
            // Read after the streams are closed: Base64OutputStream writes its last bytes on close.
            compressed = new String(baos.toByteArray(), Charset.forName("UTF-8"));
        } catch(IOException ignored) {
        } finally {
            // A Deflater supplied to the stream is not ended when the stream closes, so its native
            // memory is released here.
            deflater.end();
        }

        return compressed;
    }

    /**
     * Each frame goes on its own line, indented by one space; an empty array gives an empty
     * string.
     */
    private static String formatStackTrace(StackTraceElement[] stackTraceElements) {
        StringBuilder stackTraceStr = new StringBuilder();
        for(StackTraceElement element : stackTraceElements) {
            stackTraceStr.append(" ");
            stackTraceStr.append(element);
            stackTraceStr.append("\n");
        }

        return stackTraceStr.toString();
    }
}
