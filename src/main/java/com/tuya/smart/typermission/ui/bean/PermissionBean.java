/*
 * Holds one permission row as immutable values set once in the constructor. Nothing is checked, so
 * a null title or description stays null.
 */
package com.tuya.smart.typermission.ui.bean;

/**
 * One row of the permission list: icon, title, description, whether it is granted, and an
 * optional special intro (empty or null shows none).
 */
public class PermissionBean {
    private final int resId;
    private final String title;
    private final String desc;
    private final boolean hasPermission;
    private final String specialIntro;

    public PermissionBean(int resId, String title, String desc, boolean hasPermission, String specialIntro) {
        this.resId = resId;
        this.title = title;
        this.desc = desc;
        this.hasPermission = hasPermission;
        this.specialIntro = specialIntro;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The getter is named isHasPermission after the boolean field hasPermission, following the
     * bean naming pattern.
     */
    public boolean isHasPermission() {
        return hasPermission;
    }

    public String getSpecialIntro() {
        return specialIntro;
    }
}
