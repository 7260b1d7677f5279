/*
 * Robolectric tests of PlatformHelpers: which implementation the app start installs, how legacy
 * device ids fall back to ANDROID_ID, and how a TV is reported. Tests that change device settings
 * call PlatformHelpers.initialize again so the helpers read the new state.
 */
package jp.co.valvilio.sdtd.deviceinformation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.sdtd.deviceinformation.DeviceInformation;
import jp.co.valvilio.sdtd.deviceinformation.DeviceInformationType;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initializedAtAppStartForTheRunningSdk() {
        assertSame(app, DeviceInformation.getCurrentApplication());
        // The class is checked by simple name, so this expectation depends on the SDK level
        // Robolectric runs the test at.
        assertEquals("PlatformHelpers27", PlatformHelpers.getInstance().getClass().getSimpleName());
    }

    @Test
    public void legacyIdFallsThroughToAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Re-initializing makes the helpers read the ANDROID_ID just written.
        PlatformHelpers.initialize(app);
        PlatformHelpers.LegacyIds ids = PlatformHelpers.getInstance().getLegacyIds();
        assertEquals(DeviceInformationType.ANDROID_ID, ids.deviceInformationType);
        assertEquals("a1b2c3", ids.rawDeviceId);
        // The raw value is kept as set while deviceId is a 32-character value derived from it.
        assertEquals(32, ids.deviceId.length());

        // granted READ_PHONE_STATE, but the platform (API 29 and above) still denies the phone ids
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.READ_PHONE_STATE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // The manifest grant and the telephony denial are set separately; the id type must still
        // be ANDROID_ID after re-initializing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        PlatformHelpers.initialize(app);
        assertEquals(DeviceInformationType.ANDROID_ID, PlatformHelpers.getInstance().getLegacyIds().deviceInformationType);
    }

    @Test
    public void platformSpecifierOfATv() {
        assertNull(PlatformHelpers.getInstance().getPlatformSpecifier());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // The same instance answers "TV" without re-initializing, so the leanback feature is
        // expected to be read on each call.
        assertEquals("TV", PlatformHelpers.getInstance().getPlatformSpecifier());
    }
}
