package jp.co.valvilio.sdtd.user.internal;

import androidx.annotation.Nullable;

/**
 * Holds the Privacy Policy version last synchronized from the server. This SDK synchronizes none,
 * so the bundled version stays current.
 */
public final class PrivacyPolicyDownloader {

    @Nullable
    private static volatile String latestSynchronizedVersion;

    private PrivacyPolicyDownloader() {
    }

    /**
     * @return the version last synchronized, or null when none was
     */
    @Nullable
    public static String getLatestSynchronizedVersion() {
        return latestSynchronizedVersion;
    }
}
