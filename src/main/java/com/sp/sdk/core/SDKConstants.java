/*
 * Holds string constants: an action name for a plugin service, and the PARAMS_KEY_ key names, each
 * of whose value is the lowercase form of the part of its name after PARAMS_KEY_ (for example,
 * PARAMS_KEY_SYSTEMVERSION is "systemversion"). Keep this pattern when adding keys.
 */
package com.sp.sdk.core;

public class SDKConstants {
    public static final String PLUGIN_SERVICE_ACTION = "com.sp.sdk.service.SPService";

    public static final String PARAMS_KEY_KEY = "key";
    public static final String PARAMS_KEY_BRAND = "brand";
    public static final String PARAMS_KEY_CHANNEL = "channel";
    public static final String PARAMS_KEY_IMEI = "imei";
    public static final String PARAMS_KEY_MAC = "mac";
    public static final String PARAMS_KEY_APPKEY = "appkey";
    public static final String PARAMS_KEY_CPU = "cpu";
    public static final String PARAMS_KEY_UNIQUEID = "uniqueid";
    public static final String PARAMS_KEY_VERSION = "version";
    public static final String PARAMS_KEY_MODEL = "model";
    public static final String PARAMS_KEY_SDKVERSION = "sdkversion";
    public static final String PARAMS_KEY_COUNTRY = "country";
    public static final String PARAMS_KEY_SYSTEMVERSION = "systemversion";
    public static final String PARAMS_KEY_VERSIONCODE = "versioncode";
    public static final String PARAMS_KEY_FINGERPRINT = "fingerprint";
    public static final String PARAMS_KEY_PACKAGENAME = "packagename";
    public static final String PARAMS_KEY_CPS = "cps";

}
