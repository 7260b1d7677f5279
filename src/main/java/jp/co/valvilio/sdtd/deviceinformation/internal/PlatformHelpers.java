/*
 * Collects device and environment facts through one process-wide instance: carrier name, data
 * network technology, last location, preferred languages, platform type, a few system settings, a
 * wallpaper identifier, the default ringtone title and a legacy device identifier. initialize
 * picks a subclass by SDK level, and each class from PlatformHelpers17 to PlatformHelpers27
 * extends the one before it, overriding only the calls whose platform API differs, so the deepest
 * override in effect wins. The constructor works out the legacy identifier once, trying its
 * sources in a fixed order, and keeps it. getInstance returns null until initialize has run. Most
 * lookups return null rather than throw when a service, permission or value is missing.
 */
package jp.co.valvilio.sdtd.deviceinformation.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.co.valvilio.sdtd.deviceinformation.DeviceInformationType;

@SuppressWarnings("AndroidApiChecker")
public class PlatformHelpers {

    /**
     * Computed once in the constructor and never refreshed, so permissions granted after
     * initialize do not change it until initialize runs again.
     */
    private final LegacyIds legacyIds;

    /**
     * Set only by initialize and replaced on each call; it keeps the Context passed there for as
     * long as it stays assigned.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlatformHelpers instance;

    /**
     * Serials that fully match this, ignoring case, count as placeholders and are dropped: the
     * empty string, any run of zeros, "unknown", "invalid", or a leading part of 123456789ABCDEF
     * with an optional 0 in front. For example "0123", "12345" and "123456789abcdef" match and
     * give null, while "A1B2" does not match and is returned.
     */
    private final static Pattern BAD_SERIAL_PATTERN = Pattern.compile(
            "^(?:0?(?:1(?:2(?:3(?:4(?:5(?:6(?:7(?:8(?:9(?:A(?:B(?:C(?:D(?:E(?:F)?)?)?)?)?)?)?)?)?)?)?)?)?)?)?|0+|unknown|invalid)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Both MAC getters treat an address ending with this suffix as absent, so 02:00:00:00:00:00
     * gives null while 02:11:22:33:44:55 is returned.
     */
    private static final String DEFACED_MAC_SUFFIX = ":00:00:00:00:00";

    /**
     * Shared by every lookup and by all subclasses, which read settings, services and the package
     * manager through it.
     */
    @NonNull
    protected final Context context;

    /**
     * Returns the currently registered cellular carrier.  If there isn't one or information on it
     * can't be read then this will be <code>null</code>.
     *
     * This does not require the use of any permissions.
     *
     * @return The name of the current cellular carrier.
     */
    @Nullable
    public String getCellularOperator() {
        final TelephonyManager tm = getTelephonyManager();
        // A missing TelephonyManager and an empty operator name both come out as null, so callers
        // only have to check for one absent value.
        if (tm != null) {
            String name = tm.getNetworkOperatorName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Returns a name identifying the current data connection.
     * <ul>
     * <li><code>WiFi</code> - This currently has the highest priority.  If WiFi connection info can be read,
     * that name will be used.</li>
     * <li><code>GPRS</code> - Cellular, GPRS</li>
     * <li><code>Edge</code> - Cellular, EDGE</li>
     * <li><code>WCDMA</code> - Cellular, WCDMA</li>
     * <li><code>CDMA1x</code> - Cellular, CDMA 1xRTT</li>
     * <li><code>CDMAEVDORev0</code> - Cellular, CDMA EVDO Rev 0</li>
     * <li><code>CDMAEVDORevA</code> - Cellular, CDMA EVDO Rev A</li>
     * <li><code>CDMAEVDORevB</code> - Cellular, CDMA EVDO Rev B</li>
     * <li><code>eHRPD</code> - Cellular, eHRPD</li>
     * <li><code>1xRTT</code> - Cellular, 1xRTT</li>
     * <li><code>HSDPA</code> - Cellular, HSDPA</li>
     * <li><code>HSUPA</code> - Cellular, HSUPA</li>
     * <li><code>HSPA</code> - Cellular, HSPA</li>
     * <li><code>iDen</code> - Cellular, iDen</li>
     * <li><code>HSPA+</code> - Cellular, HSPA+</li>
     * <li><code>LTE</code> - Cellular, LTE</li>
     * <li><code>Future</code> - Cellular, something unreleased</li>
     * <li>This will be <code>null</code> if there is no name available.</li>
     * </ul>
     * @return The name identifying the current data connection.
     */
    @Nullable
    public String getDataNetworkTechnology() {
        // Any non-null WifiInfo counts as WiFi before cellular is checked. Without
        // ACCESS_WIFI_STATE getWifiInfo is null, so the cellular type decides.
        if (getWifiInfo() != null) {
            return "WiFi";
        }
        // Without READ_PHONE_STATE getCellularDataNetworkType yields NETWORK_TYPE_UNKNOWN, which
        // maps to null. Any code not listed below, such as one added in a later platform release,
        // falls to "Future".
        switch (getCellularDataNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return null;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "WCDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "Edge";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA1x";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMAEVDORev0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMAEVDORevA";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMAEVDORevB";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "eHRPD";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDen";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            default:
                return "Future";
        }
    }

    /**
     * Returns the last known location of the user per Android's {@link LocationManager}.  This does not
     * start up the GPS but instead will attempt to retrieve the last known location.  This is not
     * guaranteed to be the most recent or accurate as it comes from the
     * {@link LocationManager#PASSIVE_PROVIDER}.
     * @return The last known location of the user per Android's {@link LocationManager}.
     */
    @SuppressWarnings("ResourceType")
    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_FINE_LOCATION)
    public Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Any Throwable from the provider, such as a SecurityException when no location permission
        // is granted, is swallowed and the result is null.
        if (locationManager != null) {
            try {
                return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (Throwable ignore) {}
        }
        return null;
    }

    /**
     * Returns the user's preferred languages, in order from most preferred to least preferred.
     */
    public List<String> getUserPreferredLanguages() {
        // Base behaviour for SDK levels below 21: a one-element, fixed-size list holding only the
        // default locale's language, e.g. "en" rather than "en-US".
        return Arrays.asList(Locale.getDefault().getLanguage());
    }

    /**
     * Returns an identifier specifying the platform used if this is an Android TV, Auto, or Wear device.
     * If none of these is identified then this will be <code>null</code>.
     * @return An identifier for the Android platform, or <code>null</code> if none is relevant.
     */
    @Nullable
    public String getPlatformSpecifier() {
        // Checked in this order, so a device reporting both the automotive and leanback features
        // is reported as "Auto".
        if (isCar()) {
            return "Auto";
        } else if (isTV()) {
            return "TV";
        } else if (isWear()) {
            return "Wear";
        }
        return null;
    }

    /**
     * The available Android system features on the current device.
     *
     * This does not require a special permission.
     * @return A list of features supported by the device.
     */
    @Nullable
    public FeatureInfo[] getSystemAvailableFeatures() {
        // Passed straight through from PackageManager with no null handling.
        return context.getPackageManager().getSystemAvailableFeatures();
    }

    /**
     * Returns the system setting for the Auto Time setting.  On some devices this
     * may be null.  This does not need any permissions.
     * @return The "auto_time" setting.
     */
    @Nullable
    public String getAutoTimeSetting() {
        // Reads the Settings.System table using the Global key name. PlatformHelpers17 and later
        // read Settings.Global instead, and the same holds for the time zone and WiFi sleep policy
        // settings below.
        return android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME);
    }

    /**
     * Returns the system setting for the Auto Time Zone setting.  On some
     * devices this may be null.  This does not need any permissions.
     * @return The "auto_time_zone" setting.
     */
    @Nullable
    public String getAutoTimeZoneSetting() {
        return android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME_ZONE);
    }

    /**
     * Returns an identifier for the current wallpaper: the component name of a live wallpaper, or
     * a SHA-256 hash of the pixels of a bitmap wallpaper.  If it can't access the wallpaper
     * or it is not of a supported type it will return <code>null</code>.
     *
     * This requires no permissions.
     * @return An identifier for the wallpaper, or <code>null</code> if it can't be read.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    @Nullable
    public String getWallpaperIdentifier() {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            WallpaperInfo info = manager.getWallpaperInfo();
            // A live wallpaper is identified by its component, e.g. package com.example.live with
            // class com.example.live.Service gives "com.example.live.com.example.live.Service".
            if (info != null) {
                ComponentName cn = info.getComponent();
                return cn.getPackageName() + "." + cn.getClassName();
            } else {
                Drawable d = manager.getDrawable();
                // Only bitmap wallpapers are hashed; any other Drawable type falls through to
                // null.
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    if (bitmap == null) {
                        return null;
                    }
                    Bitmap.Config config = bitmap.getConfig();
                    // Only these two pixel formats are hashed, so any other config returns null
                    // before a buffer is allocated.
                    if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
                        return null;
                    }
                    // The buffer size comes from the overridable getBitmapSize: height times row
                    // bytes in the base class, the allocation size from PlatformHelpers19 on.
                    int byteCount = getBitmapSize(bitmap);
                    if (byteCount <= 0) {
                        return null;
                    }
                    ByteBuffer buffer = ByteBuffer.allocate(byteCount);
                    bitmap.copyPixelsToBuffer(buffer);
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    // The whole backing array is hashed, so any bytes left unfilled by the copy
                    // are hashed as zeros.
                    byte[] sha256bytes = md.digest(buffer.array());
                    // BigInteger(1, …) reads the digest as a positive number, and %064x zero-pads
                    // it back to 64 hex digits, so a digest starting with bytes 00 1f gives
                    // "001f…" rather than losing the leading zeros.
                    return String.format("%064x", new BigInteger(1, sha256bytes));
                }
            }
        } catch (Throwable ignore) {}
        return null;
    }

    /**
     * Returns the wifi_sleep_policy System setting.  On some devices this may be null.  This does
     * not need any permissions.
     * @return The "wifi_sleep_policy" setting.
     */
    @Nullable
    public String getWifiSleepPolicySetting() {
        return android.provider.Settings.System.getString(
                context.getContentResolver(), android.provider.Settings.Global.WIFI_SLEEP_POLICY);
    }

    /**
     * Private, so only initialize and the nested subclasses create instances. buildLegacyIds runs
     * here and dispatches to the subclass overrides of getImei, getSerial and the MAC getters, so
     * those overrides must not depend on subclass fields, which are not yet assigned at this
     * point.
     */
    private PlatformHelpers(@NonNull Context context) {
        this.context = context;
        legacyIds = buildLegacyIds();
    }

    /**
     * Asks the package manager about this app's own package, so an ungranted runtime permission
     * gives false.
     */
    boolean hasPermission(@NonNull String permission) {
        return context.getPackageManager().checkPermission(
                permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Nullable
    TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns null without ACCESS_WIFI_STATE or a WifiManager. Both getDataNetworkTechnology and
     * getWiFiMacAddress depend on this gate.
     */
    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_WIFI_STATE)
    private WifiInfo getWifiInfo() {
        if (hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                return wm.getConnectionInfo();
            }
        }
        return null;
    }

    /**
     * Base call uses getNetworkType; PlatformHelpers24 switches to getDataNetworkType. Without
     * READ_PHONE_STATE the result is always NETWORK_TYPE_UNKNOWN.
     */
    int getCellularDataNetworkType() {
        TelephonyManager manager = getTelephonyManager();
        if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return manager.getNetworkType();
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    private boolean isWear() {
        return context.getPackageManager().hasSystemFeature("android.hardware.type.watch");
    }

    private boolean isCar() {
        return context.getPackageManager().hasSystemFeature("android.hardware.type.automotive");
    }

    /**
     * Any one of the three features marks the device as a TV.
     */
    private boolean isTV() {
        PackageManager manager = context.getPackageManager();
        return manager.hasSystemFeature("android.hardware.type.television")
                || manager.hasSystemFeature("android.software.leanback")
                || manager.hasSystemFeature("android.software.leanback_only");
    }

    /**
     * Gives height times row bytes, or 0 when either is not positive, which makes
     * getWallpaperIdentifier return null. For example, 1080 rows of 4320 bytes gives 4665600.
     */
    public int getBitmapSize(@NonNull Bitmap bitmap) {
        int height = bitmap.getHeight();
        int bytesPerRow = bitmap.getRowBytes();
        return height > 0 && bytesPerRow > 0 ? height * bytesPerRow : 0;
    }

    /**
     * Null until initialize has been called.
     */
    public static PlatformHelpers getInstance() {
        return instance;
    }

    /**
     * Tests the highest threshold first, so levels without their own class use the next lower one:
     * SDK 22 gets PlatformHelpers21, SDK 18 gets PlatformHelpers17, and anything below 17 gets the
     * base class. Each call builds a new instance and recomputes the legacy identifiers.
     */
    static void initialize(Context context) {
        if (Build.VERSION.SDK_INT >= 27) {
            instance = new PlatformHelpers27(context);
        } else if (Build.VERSION.SDK_INT >= 26) {
            instance = new PlatformHelpers26(context);
        } else if (Build.VERSION.SDK_INT >= 25) {
            instance = new PlatformHelpers25(context);
        } else if (Build.VERSION.SDK_INT >= 24) {
            instance = new PlatformHelpers24(context);
        } else if (Build.VERSION.SDK_INT >= 23) {
            instance = new PlatformHelpers23(context);
        } else if (Build.VERSION.SDK_INT >= 21) {
            instance = new PlatformHelpers21(context);
        } else if (Build.VERSION.SDK_INT >= 19) {
            instance = new PlatformHelpers19(context);
        } else if (Build.VERSION.SDK_INT >= 17) {
            instance = new PlatformHelpers17(context);
        } else {
            instance = new PlatformHelpers(context);
        }
    }

    /**
     * Holds the chosen raw identifier, its MD5 form and which source it came from. All three are
     * final and set only in the constructor.
     */
    public static class LegacyIds {

        @Nullable public final String deviceId;
        @Nullable public final String rawDeviceId;
        @Nullable public final DeviceInformationType deviceInformationType;

        LegacyIds(@Nullable String rawDeviceId,
                  @Nullable DeviceInformationType deviceInformationType) {
            String md5 = null;
            // The MD5 is taken over the UTF-8 bytes and zero-padded by %032x to 32 lowercase hex
            // digits. A null raw id, or a missing MD5 algorithm, leaves deviceId null while
            // rawDeviceId keeps whatever was passed.
            if (rawDeviceId != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    byte[] md5bytes = md.digest(rawDeviceId.getBytes(Charset.forName("UTF-8")));
                    md5 = String.format("%032x", new BigInteger(1, md5bytes));
                } catch (NoSuchAlgorithmException ignore) {}
            }
            deviceId = md5;
            this.rawDeviceId = rawDeviceId;
            this.deviceInformationType = deviceInformationType;
        }

    }

    /**
     * Tries the sources in this order and keeps the first non-null one, recording its type: IMEI,
     * subscriber id, SIM serial, build serial, WiFi MAC, Bluetooth MAC, Android ID. Each getter
     * already turns empty or placeholder values into null, so those fall through. For example, on
     * SDK 26 without READ_PHONE_STATE the first four are null, the MAC getters are null from
     * PlatformHelpers23 on, and the result is ANDROID_ID.
     */
    private LegacyIds buildLegacyIds() {
        DeviceInformationType deviceIdType = DeviceInformationType.IMEI;
        String rawDeviceId = getImei();
        if (rawDeviceId == null) {
            deviceIdType = DeviceInformationType.SUBSCRIBER_ID;
            rawDeviceId = getSubscriberId();
            if (rawDeviceId == null) {
                deviceIdType = DeviceInformationType.SIM_SERIAL;
                rawDeviceId = getSimSerial();
                if (rawDeviceId == null) {
                    deviceIdType = DeviceInformationType.GINGERBREAD_SERIAL;
                    rawDeviceId = getSerial();
                    if (rawDeviceId == null) {
                        deviceIdType = DeviceInformationType.WIFI_MAC;
                        rawDeviceId = getWiFiMacAddress();
                        if (rawDeviceId == null) {
                            deviceIdType = DeviceInformationType.BLUETOOTH_MAC;
                            rawDeviceId = getBluetoothMacAddress();
                            if (rawDeviceId == null) {
                                deviceIdType = DeviceInformationType.ANDROID_ID;
                                rawDeviceId = getAndroidId();
                                // When every source fails, both the raw id and its type are null.
                                if (rawDeviceId == null) {
                                    deviceIdType = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        return new LegacyIds(rawDeviceId, deviceIdType);
    }

    public LegacyIds getLegacyIds() {
        return legacyIds;
    }

    /**
     * Null below SDK 25, where PlatformHelpers25 reads the Global device name setting.
     */
    @Nullable
    public String getDeviceName() {
        return null;
    }

    @Nullable
    String getAndroidId() {
        String id = android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // An empty Android ID is reported as null so the legacy chain ends with a null type.
        return !TextUtils.isEmpty(id) ? id : null;
    }

    /**
     * Uses getDeviceId with no SecurityException handling. PlatformHelpers26 replaces this with
     * getImei and catches that exception.
     */
    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
    String getImei() {
        TelephonyManager manager = getTelephonyManager();
        if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            String deviceId = manager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        return null;
    }

    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
    String getSubscriberId() {
        TelephonyManager manager = getTelephonyManager();
        if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            // From API 29 the platform denies this to ordinary apps even with the permission, by
            // a SecurityException; the id then counts as absent.
            try {
                String subscriberId = manager.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId)) {
                    return subscriberId;
                }
            } catch (SecurityException ignore) {}
        }
        return null;
    }

    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
    String getSimSerial() {
        TelephonyManager manager = getTelephonyManager();
        if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            try {
                // A SecurityException or an empty serial both count as absent.
                String serial = manager.getSimSerialNumber();
                if (!TextUtils.isEmpty(serial)) {
                    return serial;
                }
            } catch (SecurityException ignore) {}
        }
        return null;
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    @Nullable
    String getSerial() {
        // Reads the Build.SERIAL field; PlatformHelpers26 uses Build.getSerial, gated by
        // READ_PHONE_STATE. Both filter through BAD_SERIAL_PATTERN.
        String serial = Build.SERIAL;
        if (serial != null && !BAD_SERIAL_PATTERN.matcher(serial).matches()) {
            return serial;
        }
        return null;
    }

    @Nullable
    String getWiFiMacAddress() {
        // Reuses the ACCESS_WIFI_STATE gate in getWifiInfo, so without that permission this
        // returns null.
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            String macAddress = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(macAddress) && !macAddress.endsWith(DEFACED_MAC_SUFFIX)) {
                return macAddress;
            }
        }
        return null;
    }

    @SuppressWarnings({"ResourceType", "deprecation"})
    @Nullable
    @RequiresPermission(conditional = true, value = Manifest.permission.BLUETOOTH)
    String getBluetoothMacAddress() {
        // Requires the BLUETOOTH permission and a default adapter; otherwise null.
        if (hasPermission(Manifest.permission.BLUETOOTH)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                String macAddress = adapter.getAddress();
                if (!TextUtils.isEmpty(macAddress) && !macAddress.endsWith(DEFACED_MAC_SUFFIX)) {
                    return macAddress;
                }
            }
        }
        return null;
    }

    /**
     * Null below SDK 23, where PlatformHelpers23 looks up the title.
     */
    @Nullable
    public String getRingtoneTitle(int ringtoneType) {
        return null;
    }

    /**
     * Reads the three settings from Settings.Global rather than Settings.System, using the same
     * keys.
     */
    @TargetApi(17)
    private static class PlatformHelpers17 extends PlatformHelpers {

        PlatformHelpers17(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public String getAutoTimeSetting() {
            return android.provider.Settings.Global.getString(context.getContentResolver(),
                    android.provider.Settings.Global.AUTO_TIME);
        }

        @Nullable
        @Override
        public String getAutoTimeZoneSetting() {
            return android.provider.Settings.Global.getString(context.getContentResolver(),
                    android.provider.Settings.Global.AUTO_TIME_ZONE);
        }

        @Nullable
        @Override
        public String getWifiSleepPolicySetting() {
            return android.provider.Settings.Global.getString(
                    context.getContentResolver(), android.provider.Settings.Global.WIFI_SLEEP_POLICY);
        }

    }

    /**
     * Sizes the wallpaper buffer by getAllocationByteCount. For a bitmap whose allocation is
     * larger than its pixels, the extra bytes are part of the hashed array.
     */
    @TargetApi(19)
    private static class PlatformHelpers19 extends PlatformHelpers17 {

        PlatformHelpers19(Context context) {
            super(context);
        }

        @Override
        public int getBitmapSize(@NonNull Bitmap bitmap) {
            int size = bitmap.getAllocationByteCount();
            return size <= 0 ? 0 : size;
        }

    }

    /**
     * Returns the full language tag of the default locale, e.g. "en-US" where the base class gives
     * "en".
     */
    @TargetApi(21)
    private static class PlatformHelpers21 extends PlatformHelpers19 {

        PlatformHelpers21(Context context) {
            super(context);
        }

        @Override
        public List<String> getUserPreferredLanguages() {
            return Arrays.asList(Locale.getDefault().toLanguageTag());
        }

    }

    /**
     * Both MAC getters return null here and in every later class, so the legacy chain goes from
     * the build serial straight to the Android ID.
     */
    @TargetApi(23)
    private static class PlatformHelpers23 extends PlatformHelpers21 {

        PlatformHelpers23(Context context) {
            super(context);
        }

        @SuppressLint("HardwareIds")
        @Nullable
        @Override
        String getWiFiMacAddress() {
            return null;
        }

        @Nullable
        @Override
        String getBluetoothMacAddress() {
            return null;
        }

        /**
         * ringtoneType is one of the RingtoneManager type constants such as TYPE_RINGTONE. A
         * missing default URI, a missing ringtone or any thrown error gives null.
         */
        @TargetApi(11)
        @Nullable
        @Override
        public String getRingtoneTitle(int ringtoneType) {
            try {
                Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
                if (uri == null) {
                    return null;
                }
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                if (ringtone == null) {
                    return null;
                }
                return ringtone.getTitle(context);
            } catch (Throwable ignore) {}
            return null;
        }

    }

    /**
     * Reports the data bearer type instead of getNetworkType, and lists every user locale in the
     * user's order.
     */
    @TargetApi(24)
    private static class PlatformHelpers24 extends PlatformHelpers23 {

        PlatformHelpers24(Context context) {
            super(context);
        }

        @SuppressWarnings("ResourceType")
        @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
        @Override
        int getCellularDataNetworkType() {
            TelephonyManager manager = getTelephonyManager();
            if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                return manager.getDataNetworkType();
            }
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }

        @Override
        public List<String> getUserPreferredLanguages() {
            LocaleList locales = LocaleList.getDefault();
            // Keeps the LocaleList order, most preferred first, e.g. ["ja-JP", "en-US"].
            List<String> ret = new ArrayList<>(locales.size());
            for (int i = 0; i < locales.size(); i++) {
                ret.add(locales.get(i).toLanguageTag());
            }
            return ret;
        }

    }

    /**
     * Adds the user-visible device name from Settings.Global; lower levels return null.
     */
    @TargetApi(25)
    private static class PlatformHelpers25 extends PlatformHelpers24 {

        PlatformHelpers25(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public String getDeviceName() {
            return android.provider.Settings.Global.getString(context.getContentResolver(),
                    android.provider.Settings.Global.DEVICE_NAME);
        }

    }

    /**
     * Replaces the IMEI and serial reads with their SDK 26 calls. Both need READ_PHONE_STATE and
     * treat a SecurityException as absent.
     */
    @TargetApi(26)
    private static class PlatformHelpers26 extends PlatformHelpers25 {

        PlatformHelpers26(Context context) {
            super(context);
        }

        @SuppressWarnings("ResourceType")
        @Nullable
        @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
        @Override
        public String getImei() {
            TelephonyManager manager = getTelephonyManager();
            if (manager != null && hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                // Uses getImei from API 26 instead of getDeviceId. An empty value, or the
                // SecurityException of API 29 and above, still counts as absent.
                try {
                    String deviceId = manager.getImei();
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                } catch (SecurityException ignore) {}
            }
            return null;
        }

        @SuppressWarnings("ResourceType")
        @Nullable
        @RequiresPermission(conditional = true, value = Manifest.permission.READ_PHONE_STATE)
        @Override
        public String getSerial() {
            // Build.getSerial is only tried with READ_PHONE_STATE, and its result passes the same
            // placeholder filter as the base class.
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    String serial = Build.getSerial();
                    if (serial != null && !BAD_SERIAL_PATTERN.matcher(serial).matches()) {
                        return serial;
                    }
                } catch (SecurityException ignore) {}
            }
            return null;
        }

    }

    /**
     * From SDK 27 the wallpaper identifier is always null, so neither a live wallpaper nor a
     * bitmap wallpaper is read.
     */
    @TargetApi(27)
    private static class PlatformHelpers27 extends PlatformHelpers26 {

        PlatformHelpers27(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public String getWallpaperIdentifier() {
            return null;
        }

    }

}
