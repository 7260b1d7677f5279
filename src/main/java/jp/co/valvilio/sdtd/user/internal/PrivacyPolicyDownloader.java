package jp.co.valvilio.sdtd.user.internal;

import androidx.annotation.Nullable;

/**
 * The Privacy Policy version last synchronized from the server.
 */
public final class PrivacyPolicyDownloader {

    private PrivacyPolicyDownloader() {
    }

    /**
     * @return null: this SDK synchronizes no version, so the bundled one stays current
     */
    @Nullable
    public static String getLatestSynchronizedVersion() {
        return null;
    }
}
