package jp.co.valvilio.sdtd.user.privacypolicy;

import androidx.annotation.NonNull;

import jp.co.valvilio.sdtd.user.internal.PrivacyPolicyDownloader;

/**
 * Provides basic information about the currently loaded/bundled version of the Privacy Policy.
 */
public final class PrivacyPolicy {

    /**
     * The hardcoded version of the Privacy Policy bundled within this version
     * of the SDK. This is a safe fallback in case we can't find a cached
     * downloaded version.
     */
    private static final String DEFAULT_VERSION = "20170213";

    /**
     * @return the current/active version of the Privacy Policy
     */
    @NonNull
    public static String getCurrentVersion() {
        // A null result means no version has been synchronized yet. Any synchronized version
        // always takes priority over the bundled default.
        String version = PrivacyPolicyDownloader.getLatestSynchronizedVersion();

        // Fall back to a hardcoded version if we couldn't find a synchronized version
        return version != null ? version : DEFAULT_VERSION;
    }
}
