package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helpers of the SDK's screens.
 */
final class UiUtils {

    private static final String LOG_TAG = "UiUtils";

    private UiUtils() {
    }

    /**
     * @return an intent that views the url, or null for a null or empty url
     */
    @Nullable
    static Intent getWebIntent(@Nullable CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
    }

    static void launchIntent(Activity activity, @Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(LOG_TAG, "No activity for " + intent, e);
        }
    }

    /**
     * @return a Smart Lock client managed by the activity, or null when Play services are not
     * available
     */
    @Nullable
    static GoogleApiClient newSmartLockClient(FragmentActivity activity, int clientId) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            return null;
        }
        return new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, clientId, null)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }
}
