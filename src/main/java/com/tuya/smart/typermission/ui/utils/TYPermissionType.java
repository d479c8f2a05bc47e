package com.tuya.smart.typermission.ui.utils;

import android.Manifest;

public class TYPermissionType {
    /**
     * Holds the permission names as public static fields that are not final, so any code can
     * reassign them and TYPermissionGroup will read the new value on its next call.
     */
    public static String PERMISSION_CAMERA = Manifest.permission.CAMERA;

    public static String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * The Bluetooth names are given as plain strings; the group code matches them by text through
     * TextUtils.equals, so they work as long as the text is identical.
     */
    public static String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";

    public static String PERMISSION_BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    public static String PERMISSION_BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";

    public static String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
}
