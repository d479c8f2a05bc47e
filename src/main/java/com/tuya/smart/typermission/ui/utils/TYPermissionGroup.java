/*
 * Maps Android runtime permission strings onto five display groups: location, camera, bluetooth,
 * record audio and external storage. parsePermissions buckets a request list by each group's name,
 * and getPermanentDenyPerm gives the localized label shown for one permission. Both methods
 * compare against the mutable strings in TYPermissionType at call time, and any permission outside
 * these groups is dropped from the grouping and gets an empty label.
 */
package com.tuya.smart.typermission.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.typermission.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TYPermissionGroup {

    public enum GroupType {
        TY_LOCATION("location"),
        TY_CAMERA("camera"),
        TY_BLUE_TOOTH("bluetooth"),
        TY_RECORD_AUDIO("record_audio"),
        TY_EXTERNAL_STORAGE("external_storage");

        /**
         * This string is the key parsePermissions uses in its result map.
         */
        private String name;

        GroupType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Changing it alters the key that every later parsePermissions call uses for this group,
         * because enum constants are shared process-wide.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 获取权限所属组
     */
    private static GroupType getPermissionGroup(String perm) {
        //定位
        if (TextUtils.equals(TYPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, perm) ||
                TextUtils.equals(TYPermissionType.PERMISSION_ACCESS_FINE_LOCATION, perm)) {
            return GroupType.TY_LOCATION;
        }
        //相机
        else if (TextUtils.equals(TYPermissionType.PERMISSION_CAMERA, perm)) {
            return GroupType.TY_CAMERA;
        }
        //麦克风
        else if (TextUtils.equals(TYPermissionType.PERMISSION_RECORD_AUDIO, perm)) {
            return GroupType.TY_RECORD_AUDIO;
        }
        //外部存储
        else if (TextUtils.equals(TYPermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_READ_EXTERNAL_STORAGE, perm)
        ) {
            return GroupType.TY_EXTERNAL_STORAGE;
        }
        //蓝牙
        else if (TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_SCAN, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_ADVERTISE, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_CONNECT, perm)) {
            return GroupType.TY_BLUE_TOOTH;
        }
        // Any permission that matches no group, null included, lands here and is skipped by the
        // caller.
        return null;
    }

    /**
     * 权限分组
     */
    public static Map<String, List<String>> parsePermissions(List<String> permList) {
        // A null permList throws NullPointerException in the loop below, while an empty list
        // yields an empty map.
        Map<String, List<String>> permGroupMap = new HashMap<>();
        for (String perm : permList) {
            GroupType type = getPermissionGroup(perm);
            if (type != null) {
                // For [FINE_LOCATION, COARSE_LOCATION, CAMERA, an unlisted permission], the result
                // is {"location": [FINE, COARSE], "camera": [CAMERA]}. A duplicate entry is added
                // twice, and key order follows HashMap, not the input.
                if (permGroupMap.containsKey(type.getName())) {
                    permGroupMap.get(type.getName()).add(perm);
                } else {
                    List<String> permissionList = new ArrayList<>();
                    permissionList.add(perm);
                    permGroupMap.put(type.getName(), permissionList);
                }
            }
        }
        return permGroupMap;
    }

    public static String getPermanentDenyPerm(Context context, String perm) {
        // Stays empty for permissions outside the five groups, so callers get "" rather than null.
        String permanentDenyPerm = "";
        if (TextUtils.equals(TYPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, perm) ||
                TextUtils.equals(TYPermissionType.PERMISSION_ACCESS_FINE_LOCATION, perm)) {
            permanentDenyPerm = context.getString(R.string.ty_permission_manager_location);
        } else if (TextUtils.equals(TYPermissionType.PERMISSION_CAMERA, perm)) {
            permanentDenyPerm = context.getString(R.string.ty_permission_manager_camera);
        } else if (TextUtils.equals(TYPermissionType.PERMISSION_RECORD_AUDIO, perm)) {
            permanentDenyPerm = context.getString(R.string.ty_permission_manager_microphone);
        } else if (TextUtils.equals(TYPermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_READ_EXTERNAL_STORAGE, perm)
        ) {
            permanentDenyPerm = context.getString(R.string.ty_permission_manager_external);
        } else if (TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_SCAN, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_ADVERTISE, perm)
                || TextUtils.equals(TYPermissionType.PERMISSION_BLUETOOTH_CONNECT, perm)) {
            permanentDenyPerm = context.getString(R.string.ty_permission_manager_bluetooth);
        }
        return permanentDenyPerm;
    }


}
