package jp.co.valvilio.sdtd.deviceinformation;

/**
 * The source of a device identifier.
 */
public enum DeviceInformationType {
    IMEI,
    SUBSCRIBER_ID,
    SIM_SERIAL,
    GINGERBREAD_SERIAL,
    WIFI_MAC,
    BLUETOOTH_MAC,
    ANDROID_ID
}
