package jp.co.valvilio.sdtd.deviceinformation;

import android.app.Application;

import androidx.annotation.Nullable;

import jp.co.valvilio.sdtd.deviceinformation.internal.DeviceInformationInitializer;

/**
 * Device information of the running app; an app calls {@link #initialize} when it starts.
 */
public final class DeviceInformation {

    @Nullable
    private static volatile Application application;

    private DeviceInformation() {
    }

    public static void initialize(Application app) {
        application = app;
        DeviceInformationInitializer.initialize(app);
    }

    /**
     * @return the running Application, or null before {@link #initialize}
     */
    @Nullable
    public static Application getCurrentApplication() {
        return application;
    }
}
