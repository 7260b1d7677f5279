package jp.co.valvilio.sdtd.deviceinformation;

import android.app.Application;

import androidx.annotation.Nullable;

import jp.co.valvilio.sdtd.deviceinformation.internal.DeviceInformationInitializer;

/**
 * Device information of the running app, set up when the app starts.
 */
public final class DeviceInformation {

    private DeviceInformation() {
    }

    /**
     * @return the running Application, or null before the app has started
     */
    @Nullable
    public static Application getCurrentApplication() {
        return DeviceInformationInitializer.getApplication();
    }
}
