/*
 * Response data for the personal mall entry: a hidden flag and a jump URL, public fields with
 * matching accessors.
 */
package com.tuya.smart.tuyamall.bean;

public class PersonalMall {
    public boolean hidden;
    public String jumpUrl;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
