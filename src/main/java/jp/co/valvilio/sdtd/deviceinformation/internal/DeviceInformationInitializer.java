package jp.co.valvilio.sdtd.deviceinformation.internal;

import android.app.Application;

import androidx.annotation.Nullable;

/**
 * Records the running Application and initializes {@link PlatformHelpers} for it.
 */
public final class DeviceInformationInitializer {

    @Nullable
    private static volatile Application application;

    private DeviceInformationInitializer() {
    }

    public static void initialize(Application app) {
        application = app;
        PlatformHelpers.initialize(app);
    }

    @Nullable
    public static Application getApplication() {
        return application;
    }
}
