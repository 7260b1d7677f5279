package jp.co.valvilio.sdtd.deviceinformation.internal;

import android.content.Context;

/**
 * Initializes {@link PlatformHelpers} from outside its package.
 */
public final class DeviceInformationInitializer {

    private DeviceInformationInitializer() {
    }

    public static void initialize(Context context) {
        PlatformHelpers.initialize(context);
    }
}
